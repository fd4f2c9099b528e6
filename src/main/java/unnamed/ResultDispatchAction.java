/*
 * RxJava action that dispatches each emitted CallbackHost.PendingAction with the owner's result
 * and extra, both read at call time.
 */
package unnamed;

import rx.functions.Action1;

public final class ResultDispatchAction implements Action1 {

    public final CallbackHost owner;

    public ResultDispatchAction(CallbackHost host) {
        owner = host;
    }

    @Override
    public void call(Object o) {
        ((CallbackHost.PendingAction) o).dispatch(owner.result, owner.extra);
    }
}
