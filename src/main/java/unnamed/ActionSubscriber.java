package unnamed;

import rx.functions.Action0;

/**
 * Wraps the given {@link Action0} and calls it only if the given {@link ActionScheduler.Subscriber2} is not unsubscribed when
 * {@link #call()} is called.
 */
public class ActionSubscriber implements Action0 {
    public final ActionScheduler.Subscriber2 subscriber;
    public final Action0 action;

    public ActionSubscriber(ActionScheduler.Subscriber2 subscriber, Action0 action) {
        this.subscriber = subscriber;
        this.action = action;
    }

    @Override
    public void call() {
        // Checked when the action runs, not when it is wrapped, so an unsubscribe in between skips
        // the action.
        if (!subscriber.isUnsubscribed()) {
            action.call();
        }
    }
}
