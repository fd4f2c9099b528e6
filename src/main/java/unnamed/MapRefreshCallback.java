/*
 * Forwards a finished-work signal to the map activity's onTravelComplete, so any work that reports
 * done through this callback ends the travel on the map.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapRefreshCallback implements WorkDoneCallback {
    public final MapViewActivity mapActivity;

    public MapRefreshCallback(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onWorkDone() {
        mapActivity.onTravelComplete();
    }
}
