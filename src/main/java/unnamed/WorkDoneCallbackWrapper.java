/*
 * Forwards `onWorkDone` to the wrapped callback, and does nothing when that callback is null.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class WorkDoneCallbackWrapper implements WorkDoneCallback {

    public final WorkDoneCallback callback;

    public WorkDoneCallbackWrapper(MapCharacter character, WorkDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onWorkDone() {
        if (callback != null)
            callback.onWorkDone();
    }

}
