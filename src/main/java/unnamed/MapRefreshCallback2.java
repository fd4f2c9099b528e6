/*
 * Work-done callback that tells the map activity its travel has finished by calling
 * onTravelComplete.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapRefreshCallback2 implements WorkDoneCallback {
    public final MapViewActivity activity;

    public MapRefreshCallback2(MapViewActivity mapViewActivity) {
        activity = mapViewActivity;
    }

    @Override
    public void onWorkDone() {
        activity.onTravelComplete();
    }
}
