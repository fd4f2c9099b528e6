/*
 * Click listener for the research building screen that shows a dialog whose message is the string
 * resource named "ac_cant_upgrade_building_max_level".
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;

public class MaxLevelClickListener implements View.OnClickListener {
    public final ResearchBuildingActivity activity;

    public MaxLevelClickListener(ResearchBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ShowDialogBuilder(this.activity).setMessageResId(ResourceIds.getString("ac_cant_upgrade_building_max_level")).showDialog();
    }
}
