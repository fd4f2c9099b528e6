/*
 * Click listener that opens the guild screen from the feature tray activity for a result, using
 * request code 1337 so that the returning result can be matched to this request.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

public class GuildButtonListener implements View.OnClickListener {

    public final FeatureTrayActivitiy activity;

    public GuildButtonListener(FeatureTrayActivitiy ftActivity) {

        activity = ftActivity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, MWGuildActivity.class);
        activity.startActivityForResult(intent, 1337);
    }
}
