/*
 * Closes the activity held by the given command handler whenever the view this listener is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;

public class ActivityFinishClickListener implements View.OnClickListener {
    public final TemporaryBoostBuildingActivity.CommandHandler handler;

    public ActivityFinishClickListener(TemporaryBoostBuildingActivity.CommandHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.finish();
    }

}
