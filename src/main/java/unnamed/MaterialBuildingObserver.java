/*
 * Observer for the material building screen that posts a DeferredRunnable2 to the UI thread on
 * each notification. updateSecondsToComplete restarts the activity's timer view from the
 * building's seconds to upgrade, and only does so when both the building and the timer view are
 * present.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;

public class MaterialBuildingObserver implements Observer {

    public final MaterialBuildingActivity activity;

    public MaterialBuildingObserver(MaterialBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observable notifies on the caller's thread, so view work is moved to the UI thread here.
        activity.runOnUiThread(new DeferredRunnable2(this));
    }

    public static void updateSecondsToComplete(final MaterialBuildingObserver observer) {
        if (observer.activity.guildUpgradeBuilding != null && observer.activity.timerView != null) {
            observer.activity.timerView.setSecondsToComplete(observer.activity.guildUpgradeBuilding.seconds_to_upgrade);
            observer.activity.timerView.startTimer();
        }
    }
}
