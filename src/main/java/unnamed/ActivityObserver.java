/*
 * Forwards each Observable update to the map screen's UI thread. It reads the map activity through
 * the manager's reference and, if one is still there, queues a refresh runnable on it.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class ActivityObserver implements Observer {
    public final MapObserverManager activityRef;

    public ActivityObserver(MapObserverManager observer) {
        this.activityRef = observer;
    }

    @Override
    public void update(Observable observable, Object data) {
        MapViewActivity mapViewActivity = this.activityRef.activityRef.get();
        // A null result means there is no activity left to refresh, so the notification is
        // dropped.
        if (mapViewActivity != null) {
            mapViewActivity.runOnUiThread(new MapViewRefreshRunnable(this, mapViewActivity));
        }
    }
}
