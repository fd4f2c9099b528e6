/*
 * A Subscription that runs its stored Action0 once, the first time it is unsubscribed, and then
 * reports itself as unsubscribed. The AtomicReference holds the action until the UNSUBSCRIBED
 * sentinel replaces it. The no-argument constructor stores null, so unsubscribing only marks it as
 * done.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class ActionSubscription implements Subscription {

    public static final Action0 UNSUBSCRIBED = new UnsubscribedAction();
    public final AtomicReference<Action0> action;

    public ActionSubscription(Action0 action) {
        this.action = new AtomicReference<>(action);
    }

    public ActionSubscription() {
        this.action = new AtomicReference<>();
    }

    @Override
    public boolean isUnsubscribed() {
        return action.get() == UNSUBSCRIBED;
    }

    @Override
    public final void unsubscribe() {
        if (action.get() != UNSUBSCRIBED) {
            // getAndSet hands the real action to just one caller. When two threads both pass the
            // check above, the second one gets the sentinel back, and the next check makes it skip
            // the call.
            Action0 oldAction = action.getAndSet(UNSUBSCRIBED);
            if (oldAction != null && oldAction != UNSUBSCRIBED) {
                // dispose eagerly
                oldAction.call();
            }
        }
    }
}
