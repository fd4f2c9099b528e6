package unnamed;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

/**
 * When the alliance city info changes, copies the remaining time of the upgrade the fragment shows
 * onto it and restarts its timer, on the UI thread.
 */
public class UpgradeObserver implements Observer {
    public final ConstructBuildingFragment fragment;

    public UpgradeObserver(ConstructBuildingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the update is dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUpgrade();
                }
            });
        }
    }

    public final void refreshUpgrade() {
        AcGuildUpgradeBuilding current = fragment.upgradeBuilding;
        if (current == null || GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings == null) {
            return;
        }
        for (AcGuildUpgradeBuilding upgrade : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
            if (upgrade.ac_building_id == current.ac_building_id) {
                current.seconds_to_upgrade = upgrade.seconds_to_upgrade;
                if (fragment.timerView != null) {
                    fragment.timerView.setSecondsToComplete(current.seconds_to_upgrade);
                    fragment.timerView.restartTimer();
                }
                break;
            }
        }
    }
}
