/*
 * Runnable that asks the given map view activity to check its server time sync each time it runs.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewUpdateRunnable implements Runnable {
    public final MapViewActivity activity;

    public MapViewUpdateRunnable(MapViewObserver2 mapViewObserver2, MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.checkServerTimeSync();
    }
}
