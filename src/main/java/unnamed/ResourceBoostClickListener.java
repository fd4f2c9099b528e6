/*
 * Click listener that starts a speed-up for one building upgrade in a ResourceBuildingActivity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

public class ResourceBoostClickListener implements View.OnClickListener {
    public final ResourceBuildingActivity activity;
    public final AcGuildUpgradeBuilding upgradeBuilding;

    public ResourceBoostClickListener(ResourceBuildingActivity activity, AcGuildUpgradeBuilding upgradeBuilding) {
        this.activity = activity;
        this.upgradeBuilding = upgradeBuilding;
    }

    @Override
    public void onClick(View v) {
        // The activity and upgrade are fixed at construction, so each button needs its own
        // listener.
        ResourceBuildingActivity.startSpeedUp(activity, upgradeBuilding);
    }
}
