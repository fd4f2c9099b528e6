/*
 * Timer callback for the command center: when a building's countdown runs out, it records zero
 * time left for that building in the shared alliance city data and reloads the activity's building
 * info.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.uilib.text.TimerTextView;

public class BuildingTimeUpListener3 implements TimerTextView.OnTimeUpListener {
    public final CommandCenterActivity activity;
    public final AcGuildUpgradeBuilding building;

    public BuildingTimeUpListener3(CommandCenterActivity activity, AcGuildUpgradeBuilding building) {
        this.activity = activity;
        this.building = building;
    }

    @Override
    public void onTimeUp() {
        // Zeroing the stored time first means the reload on the next line reads the finished
        // state.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(this.building, 0L);
        this.activity.loadBuildingInfo();
    }
}
