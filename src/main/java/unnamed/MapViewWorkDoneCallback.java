/*
 * Bridges a WorkDoneCallback to the map screen: when the work finishes, it calls onTravelComplete
 * on the activity passed to the constructor.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewWorkDoneCallback implements WorkDoneCallback {
    public final MapViewActivity activity;

    public MapViewWorkDoneCallback(DialogButtonClickListener dialogButtonClickListener, MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    @Override
    public void onWorkDone() {
        this.activity.onTravelComplete();
    }
}
