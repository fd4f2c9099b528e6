/*
 * Observer that, on each notification, posts a RefreshTimerRunnable built with this observer to
 * the activity's UI thread. refreshTimer restarts the activity's timer view using the upgrading
 * building's remaining seconds.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

public class ResourceBuildingObserver implements Observer {

    public final ResourceBuildingActivity activity;

    public ResourceBuildingObserver(ResourceBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // runOnUiThread runs the runnable at once when called on the UI thread, and otherwise
        // queues it there.
        activity.runOnUiThread(new RefreshTimerRunnable(this));
    }

    public static void refreshTimer(ResourceBuildingObserver observer) {
        AcGuildUpgradeBuilding upgradeBuilding = ResourceBuildingActivity.getUpgradeBuilding(observer.activity);
        // Nothing happens when there is no building upgrade or no timer view.
        if (upgradeBuilding != null && ResourceBuildingActivity.getTimerView(observer.activity) != null) {
            // The remaining seconds are set before startTimer, so the countdown starts from the
            // latest value.
            ResourceBuildingActivity.getTimerView(observer.activity).setSecondsToComplete(upgradeBuilding.seconds_to_upgrade);
            ResourceBuildingActivity.getTimerView(observer.activity).startTimer();
        }
    }

}
