/*
 * Adapts a pending action to an RxJava Action0, so that calling it hands the stored action to its
 * owner's execute method.
 */
package unnamed;

import rx.functions.Action0;

public class ActionCallAction implements Action0 {
    public final CallbackHost owner;
    public final CallbackHost.PendingAction action;

    public ActionCallAction(CallbackHost owner, CallbackHost.PendingAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void call() {
        owner.execute(action);
    }
}
