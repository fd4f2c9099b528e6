package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Lets the MapViewActivity observe changes and handle them on its UI thread.
 */
public class MapViewObserver implements Observer {

    /**
     * Responsible for managing the activity holder.
     */
    public final MapObserverManager holder;

    /**
     * Initialize a new MapViewObserver object.
     *
     * @param holder The holder of the activity reference.
     */
    public MapViewObserver(MapObserverManager holder) {
        this.holder = holder;
    }

    @Override
    public void update(Observable observable, final Object data) {
        // The reference may already be cleared, in which case the update is dropped. Otherwise
        // handling moves to the activity's UI thread, because observers may be notified from any
        // thread.
        final MapViewActivity activity = this.holder.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new SpeedUpRunnable(this, data, activity));
        }
    }
}
