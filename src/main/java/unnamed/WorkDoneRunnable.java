/*
 * Runnable that forwards run() to the stored WorkDoneCallback's onWorkDone, so the callback can be
 * passed wherever a Runnable is accepted.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.map.MapViewRendererBase;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class WorkDoneRunnable implements Runnable {
    public final WorkDoneCallback callback;

    public WorkDoneRunnable(MapViewRendererBase activity, WorkDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onWorkDone();
    }
}
