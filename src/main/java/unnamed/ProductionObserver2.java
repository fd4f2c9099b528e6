/*
 * Keeps a construct-building fragment's upgrade timer in step with an observed Observable. update
 * posts a DelegatingRunnable to the UI thread only while the fragment has an activity. updateTimer
 * resets the timer view to the upgrade building's seconds_to_upgrade and restarts it, but only
 * when both the building and the timer view exist.
 */
package unnamed;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

public class ProductionObserver2 implements Observer {
    public final ConstructBuildingFragment model;

    public ProductionObserver2(final ConstructBuildingFragment model) {
        this.model = model;
    }

    public static void updateTimer(ProductionObserver2 observer) {
        if(ConstructBuildingFragment.getUpgradeBuilding(observer.model) != null && ConstructBuildingFragment.getTimerView(observer.model) != null) {
            ConstructBuildingFragment.getTimerView(observer.model).setSecondsToComplete(ConstructBuildingFragment.getUpgradeBuilding(observer.model).seconds_to_upgrade);
            ConstructBuildingFragment.getTimerView(observer.model).restartTimer();
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        Activity activity = this.model.getActivity();
        // A detached fragment has no activity, so the notification is dropped and nothing is
        // posted.
        if(activity != null) {
            activity.runOnUiThread(new DelegatingRunnable(this));
        }

    }
}
