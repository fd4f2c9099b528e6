package unnamed;

import rx.functions.Action0;

/**
 * A wrapper action around other Action0 implementations which ensures that they will not
 * execute if the subscriber has been unsubscribed.
 *
 */
public class UnsubscribingAction2 implements Action0  {
    public final ActionScheduler.Subscription2 subscriber;
    public final Action0 action;

    public UnsubscribingAction2(ActionScheduler.Subscription2 s, Action0 a) {
        subscriber = s;
        action = a;
    }

    @Override
    public void call() {
        // Checked when the action runs, so unsubscribing at any point before then skips the
        // action.
        if (subscriber.isUnsubscribed()) {
            return;
        }

        action.call();
    }
}
