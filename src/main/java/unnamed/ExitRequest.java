package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandQueue;

/**
 * Leaving the map: sends the commands still queued to the server, then hands over to the callback,
 * which shuts the session down (exit) or loads the next map (travel). Nothing happens once the
 * activity is gone.
 */
public class ExitRequest implements Runnable {
    public final WeakReference<MapViewActivity> activityRef;
    public final WorkDoneCallback callback;

    public ExitRequest(MapViewActivity activity, WorkDoneCallback callback) {
        this.activityRef = new WeakReference<MapViewActivity>(activity);
        this.callback = callback;
    }

    @Override
    public void run() {
        if (activityRef.get() == null) {
            return;
        }
        CommandQueue.getInstance().flushCommands();
        callback.onWorkDone();
    }
}
