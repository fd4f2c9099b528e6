/*
 * Click listener that opens BuildingUpgradeActivity for the research building shown by the given
 * activity, passing map id, next upgrade, building name, level and upgrade reward items as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;

public class ResearchBuildingUpgradeListener implements View.OnClickListener
{
    public final ResearchBuildingActivity activity;

    public ResearchBuildingUpgradeListener(ResearchBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.getApplicationContext(), BuildingUpgradeActivity.class);
        intent.putExtra("map_id", activity.mapId);
        intent.putExtra("next_upgrade", activity.researchBuilding.nextUpgrade);
        intent.putExtra("building_name", activity.buildingName);
        intent.putExtra("building_level", activity.researchBuilding.buildingLevel);
        intent.putExtra("building_upgrade_reward_items", ResearchBuildingActivity.getUpgradeItems(activity));
        // The result comes back to the research activity's onActivityResult under request code
        // 1337.
        activity.startActivityForResult(intent, 1337);
    }
}
