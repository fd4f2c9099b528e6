package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Refreshes the map screen. The observer argument is not kept, and a null activity makes this a
 * no-op.
 */
public class MapViewRefreshRunnable2 implements Runnable {
    public final MapViewActivity activity;

    public MapViewRefreshRunnable2(EpicBossObserver observer, MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MapViewActivity mapViewActivity = this.activity;
        if (mapViewActivity != null) {
            mapViewActivity.refreshButtons();
        }
    }
}
