package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Forwards work completion to the map activity's onTravelComplete. The activity is held strongly.
 */
public class MapWorkDoneCallback implements WorkDoneCallback {
    public final MapViewActivity activity;

    public MapWorkDoneCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        activity.onTravelComplete();
    }

}
