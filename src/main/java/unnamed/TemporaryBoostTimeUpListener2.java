package unnamed;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Class that listens for the time on a temporary boost to complete, clearing the time left in our
 * local model and reloading the building info.
 */
public class TemporaryBoostTimeUpListener2 implements TimerTextView.OnTimeUpListener {
    public final TemporaryBoostBuildingActivity activity;
    public final AcGuildUpgradeBuilding upgradeBuilding;

    public TemporaryBoostTimeUpListener2(TemporaryBoostBuildingActivity activity, AcGuildUpgradeBuilding upgradeBuilding) {
        this.activity = activity;
        this.upgradeBuilding = upgradeBuilding;
    }

    @Override
    public void onTimeUp() {
        // Time left is zeroed first, so the reload below sees the boost as expired.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(upgradeBuilding, 0L);
        activity.loadBuildingInfo(activity.mapId, true);
    }
}
