/*
 * Opens BuildingUpgradeActivity from the temporary boost building screen. The intent is filled
 * with the map id, the next upgrade, the display name, the current level and the boost reward
 * rows, all taken from the activity's current state. The result comes back to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;

public class BuildingUpgradeClickListener implements View.OnClickListener {

    public final TemporaryBoostBuildingActivity activity;

    public BuildingUpgradeClickListener(TemporaryBoostBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent showBuildingUpgradeScreen = new Intent(activity.getApplicationContext(), BuildingUpgradeActivity.class);
        showBuildingUpgradeScreen.putExtra("map_id", this.activity.mapId);
        showBuildingUpgradeScreen.putExtra("next_upgrade", this.activity.building.nextUpgrade);
        // The "building_name" extra is filled from the activity's allianceName field.
        showBuildingUpgradeScreen.putExtra("building_name", this.activity.allianceName);
        showBuildingUpgradeScreen.putExtra("building_level", this.activity.building.buildingLevel);
        showBuildingUpgradeScreen.putExtra("building_upgrade_reward_items", TemporaryBoostBuildingActivity.getBoostRows(this.activity));
        // Request code 1337 is the value the activity's result callback receives, which lets it
        // tell that the result came from this upgrade screen.
        this.activity.startActivityForResult(showBuildingUpgradeScreen, 1337);
    }
}
