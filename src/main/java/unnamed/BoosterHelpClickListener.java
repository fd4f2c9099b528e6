/*
 * Click listener for the booster screen that opens HelpActivity and passes it the booster help
 * page URL from the shared game properties under the "url_key" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.activity.Booster.BoosterActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;

public class BoosterHelpClickListener implements View.OnClickListener {

    public final BoosterActivity activity;

    public BoosterHelpClickListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = GameDataManager.INSTANCE.sharedGameProperty.boosterHelpPageUrl;
        // A null or empty URL from the game properties is replaced before the intent is built, so
        // the extra never holds null.
        if (url == null || url.length() == 0) {
            url = "url_key";
        }
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("url_key", url);
        activity.startActivity(intent);
    }
}
