/*
 * Reacts to a building's countdown reaching zero in ResourceBuildingActivity. It zeroes that
 * building's remaining time in the shared alliance city info held by GameDataManager, then has the
 * activity refresh its building display.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Listens for timer expiration in {@link ResourceBuildingActivity}
 */
public class BuildingTimeUpListener2 implements TimerTextView.OnTimeUpListener {

    public final ResourceBuildingActivity activity;
    public final AcGuildUpgradeBuilding building;

    public BuildingTimeUpListener2(ResourceBuildingActivity activity, AcGuildUpgradeBuilding building) {
        this.activity = activity;
        this.building = building;
    }

    @Override
    public void onTimeUp() {
        // Time left is set to 0 before refreshBuilding runs, so the refresh happens after the
        // stored timer has ended.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(building, 0L);
        activity.refreshBuilding();
    }
}
