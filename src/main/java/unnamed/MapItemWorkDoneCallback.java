/*
 * Work-done callback that first ends the activity's travel state, then selects the map item whose
 * id and type were carried as extras on the stored intent.
 */
package unnamed;

import android.content.Intent;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapItemWorkDoneCallback implements WorkDoneCallback {
    public final MapViewActivity activity;
    public final Intent intent;

    public MapItemWorkDoneCallback(MapViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onWorkDone() {
        activity.onTravelComplete();

        String itemId = intent.getStringExtra("jp.talveren.rpgplus.extras.itemId");
        // The type defaults to -1 when the intent has no such extra.
        int itemType = intent.getIntExtra("jp.talveren.rpgplus.extras.itemType", -1);
        MapViewActivity.selectMapItem(activity, itemId, itemType);
    }
}
