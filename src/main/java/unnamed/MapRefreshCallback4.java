/*
 * Work-done callback that tells the map activity its travel has completed.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapRefreshCallback4 implements WorkDoneCallback {

    public final MapViewActivity activity;

    public MapRefreshCallback4(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        this.activity.onTravelComplete();
    }
}
