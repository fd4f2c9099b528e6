package unnamed;

import android.util.SparseArray;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Reacts to the boss-loading future, finishing either by loading the bosses or by showing an
 * error.
 */
public class MapViewBossConsumer extends NonBlockingFuture<SparseArray<PlayerBoss>>.PostConsumer {
    public final MapViewActivity mapActivity;
    public final MapConstants.MapType filter;
    public final String key;
    public final WorkDoneCallback callback;

    public MapViewBossConsumer(MapViewActivity activity, NonBlockingFuture future, String source, MapConstants.MapType filter, String key, WorkDoneCallback callback) {
        future.super(source);
        this.mapActivity = activity;
        this.filter = filter;
        this.key = key;
        this.callback = callback;
    }

    // a task that is run on the UI thread after Future task complete
    @Override
    public void consume(SparseArray<PlayerBoss> result) {
        // The result is not passed on; the travel that waited for the bosses goes on with the
        // stored filter, key and callback.
        MapViewActivity.startTravel(this.mapActivity, this.filter, this.key, this.callback);
    }

    @Override
    public void onError() {
        // On failure, the callback is not invoked: the travel ends with the travel-failed message.
        this.mapActivity.onAreaLoadFailure(R.string.mapview_traveling_failed_generic);
    }
}
