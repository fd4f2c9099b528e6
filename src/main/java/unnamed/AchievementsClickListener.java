/*
 * Opens the Google Play Games achievements screen when the bound view is clicked, using the shared
 * GooglePlayHelper instance. Only the activity passed to the constructor is kept, and it launches
 * the screen for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.game.activities.MenuActivity;

public class AchievementsClickListener implements View.OnClickListener {

    public final Activity activity;

    public AchievementsClickListener(MenuActivity.SignInListener signInListener, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.activity;
        GameHelper googlePlayServicesClient = GooglePlayHelper.instance;
        // Both checks must pass before the API client is used. With no helper or a disconnected
        // client, the click does nothing.
        if (googlePlayServicesClient != null && googlePlayServicesClient.isClientConnected()) {
            Intent intent = Games.Achievements.getAchievementsIntent(googlePlayServicesClient.getApiClient());
            activity.startActivityForResult(intent, GooglePlayHelper.REQUEST_ACHIEVEMENTS);
        }
    }
}
