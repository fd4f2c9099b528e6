package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;

/**
 * Opens the speed-up screen for the building the guild is constructing, from the construct tab.
 */
public class ConstructionSpeedUpClickListener implements View.OnClickListener {
    public final ConstructBuildingFragment fragment;
    public final BuildingConstructionActivity activity;

    public ConstructionSpeedUpClickListener(ConstructBuildingFragment fragment, BuildingConstructionActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSpeedUp(activity.upgradeBuilding, fragment.getTag());
    }
}
