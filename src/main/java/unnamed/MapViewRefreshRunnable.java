/*
 * Runnable that, each time it runs, calls updateAllianceCityButton on the map activity passed to
 * its constructor.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewRefreshRunnable implements Runnable {
    public final MapViewActivity activity;

    public MapViewRefreshRunnable(ActivityObserver activityObserver, MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    @Override
    public void run() {
        this.activity.updateAllianceCityButton();
    }
}
