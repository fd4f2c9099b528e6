/*
 * Timer callback for a store building upgrade. When the countdown ends it zeroes the building's
 * remaining time in the shared alliance city data, then asks the activity to reload the building
 * info.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.uilib.text.TimerTextView;

public class StoreUpgradeTimerListener implements TimerTextView.OnTimeUpListener {
    public final StoreBuildingActivity activity;
    public final AcGuildUpgradeBuilding building;

    public StoreUpgradeTimerListener(StoreBuildingActivity storeBuildingActivity, AcGuildUpgradeBuilding building) {
        this.activity = storeBuildingActivity;
        this.building = building;
    }

    @Override
    public void onTimeUp() {
        // Once the timer runs out, clear the time left and reload the building info.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(building, 0L);
        // Runs after the time is zeroed, so the reload reads the cleared value.
        activity.loadBuildingInfo(true);
    }
}
