/*
 * Click handler bound to one research activity and one guild upgrade building. Any click ignores
 * the view and passes both to ResearchBuildingActivity.startSpeedUp.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

public class ResearchClickListener implements View.OnClickListener {
    public final ResearchBuildingActivity activity;
    public final AcGuildUpgradeBuilding building;

    public ResearchClickListener(ResearchBuildingActivity activity, AcGuildUpgradeBuilding building) {
        this.activity = activity;
        this.building = building;
    }

    @Override
    public void onClick(View view) {
        ResearchBuildingActivity.startSpeedUp(activity, building);
    }
}
