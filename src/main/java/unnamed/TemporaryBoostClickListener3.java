/*
 * Click handler that reloads the temporary boost building screen for its mapId, switches it to the
 * ac_temporary_boost_tab_active tab and then dismisses all open BaseDialogs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;

public class TemporaryBoostClickListener3 implements View.OnClickListener {
    public final Activity activity;

    public TemporaryBoostClickListener3(TemporaryBoostDialog dialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the stored Activity to be a TemporaryBoostBuildingActivity; any other
        // activity throws ClassCastException here.
        TemporaryBoostBuildingActivity newActivity = (TemporaryBoostBuildingActivity)this.activity;

        newActivity.loadBuildingInfo(newActivity.mapId, true);
        newActivity.setCurrentTab("ac_temporary_boost_tab_active");
        BaseDialog.dismissAll();
    }
}
