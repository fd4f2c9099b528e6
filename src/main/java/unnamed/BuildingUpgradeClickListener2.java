/*
 * Opens the building upgrade screen from the store building screen on a click. It passes the map
 * id, next upgrade, building key, level and reward items, all read from the store activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;

/**
 * A click listener that starts the {@link BuildingUpgradeActivity}.
 */
public class BuildingUpgradeClickListener2 implements View.OnClickListener {
    public final StoreBuildingActivity activity;

    public BuildingUpgradeClickListener2(StoreBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), BuildingUpgradeActivity.class);
        intent.putExtra("map_id", this.activity.mapId);
        intent.putExtra("next_upgrade", this.activity.storeBuilding.nextUpgrade);
        intent.putExtra("building_name", this.activity.cityKey);
        intent.putExtra("building_level", this.activity.storeBuilding.buildingLevel);
        intent.putExtra("building_upgrade_reward_items", StoreBuildingActivity.getBuildingList(this.activity));
        // The screen is started for a result with request code 1337, so the store activity's
        // result handler can tell this launch apart from others by that code.
        this.activity.startActivityForResult(intent, 1337);
    }
}
