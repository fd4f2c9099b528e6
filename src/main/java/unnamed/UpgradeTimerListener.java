/*
 * When a research building's countdown expires, zeroes that building's remaining time in the
 * shared alliance city info and asks the activity to request building info again.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.uilib.text.TimerTextView;

public class UpgradeTimerListener implements TimerTextView.OnTimeUpListener {
    public final ResearchBuildingActivity activity;
    public final AcGuildUpgradeBuilding building;

    public UpgradeTimerListener(ResearchBuildingActivity activity, AcGuildUpgradeBuilding building) {
        this.activity = activity;
        this.building = building;
    }

    @Override
    public void onTimeUp() {
        // Zeroing locally first means the cached state already reads as finished before the
        // request below is made.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(this.building, 0L);
        this.activity.requestBuildingInfo(true);
    }
}
