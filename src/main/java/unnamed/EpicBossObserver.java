/*
 * Watches for epic boss notifications and, when the map activity is still available, posts a map
 * view refresh to its UI thread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Refreshes the map view on the UI thread when an epic boss update arrives.
 */
public class EpicBossObserver implements Observer {
    public final MapStartupController owner;

    public EpicBossObserver(MapStartupController mapStartupController) {
        owner = mapStartupController;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Notifications with any other argument type are ignored.
        if (arg != null && arg instanceof EpicBoss) {
            final MapViewActivity activity = owner.getActivity();
            if (activity != null) {
                // The Observable may notify on any thread, so the refresh is posted to the UI
                // thread.
                activity.runOnUiThread(new MapViewRefreshRunnable2(this, activity));
            }
        }
    }
}
