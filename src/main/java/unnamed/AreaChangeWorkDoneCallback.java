/*
 * Forwards the work-done callback to the delegate held by the target task's controller, so that
 * delegate receives the notification.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class AreaChangeWorkDoneCallback implements WorkDoneCallback {
    public final AreaChangeTask target;

    public AreaChangeWorkDoneCallback(AreaChangeTask target) {
        this.target = target;
    }

    @Override
    public void onWorkDone() {
        this.target.controller.delegate.onWorkDone();
    }
}
