/*
 * Observer that, on any notification, posts a MapViewUpdateRunnable to the UI thread. It does so
 * only while the activity weakly held by its manager still exists.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewObserver2 implements Observer {
    public final MapObserverManager owner;

    public MapViewObserver2(MapObserverManager mapObserverManager) {
        owner = mapObserverManager;
    }

    @Override
    public void update(Observable observable, Object o) {
        MapViewActivity activity = owner.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new MapViewUpdateRunnable(this, activity));
        }
    }
}
