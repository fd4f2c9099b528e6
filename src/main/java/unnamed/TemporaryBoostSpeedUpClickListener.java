/*
 * Click handler that holds one activity and one upgrade building; each click passes both to the
 * activity's static startBuildingSpeedUp, so the speed-up always starts for the building fixed
 * when the listener was made.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

/**
 * Opens the speed-up flow in the given activity for one specific upgrade.
 */
public class TemporaryBoostSpeedUpClickListener implements View.OnClickListener {
    public final TemporaryBoostBuildingActivity activity;
    public final AcGuildUpgradeBuilding upgradeBuilding;

    public TemporaryBoostSpeedUpClickListener(TemporaryBoostBuildingActivity activity, AcGuildUpgradeBuilding upgradeBuilding) {
        this.activity = activity;
        this.upgradeBuilding = upgradeBuilding;
    }

    @Override
    public void onClick(View v) {
        TemporaryBoostBuildingActivity.startBuildingSpeedUp(activity, upgradeBuilding);
    }
}
