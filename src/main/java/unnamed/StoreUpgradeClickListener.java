/*
 * Shows a dialog saying the store building can't be upgraded further, on the given activity, each
 * time the upgrade view is clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;

public class StoreUpgradeClickListener implements View.OnClickListener {
    public final StoreBuildingActivity activity;

    public StoreUpgradeClickListener(StoreBuildingActivity fragment){
        this.activity = fragment;
    }

    @Override
    public void onClick(View view) {
        new ShowDialogBuilder(this.activity).setMessageResId(ResourceIds.getString("ac_cant_upgrade_building_max_level")).showDialog();
    }
}
