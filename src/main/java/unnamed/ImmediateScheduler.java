/*
 * RxJava Scheduler whose workers run each action synchronously on the calling thread at the moment
 * it is scheduled. A delayed schedule computes an absolute due time, wraps the action in a
 * ScheduledAction2 and runs it the same way. Each worker's unsubscribe state is delegated to its
 * own ActionSubscription.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Scheduler that runs actions immediately on the calling thread.
 */
public final class ImmediateScheduler extends Scheduler {

    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    @Override
    public Worker createWorker() {
        return new ImmediateWorker();
    }

    private class ImmediateWorker extends Worker implements Subscription {

        public final ActionSubscription compositeSubscription = new ActionSubscription();

        public ImmediateWorker() {
            super();
        }

        @Override
        public void unsubscribe() {
            compositeSubscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return compositeSubscription.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action) {
            action.call();
            // The action has already returned by now, so there is nothing left for the caller to
            // cancel.
            return NoopSubscriptions.EMPTY;
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // Due time in milliseconds: with now() at 1000 and a 2-second delay this gives 3000.
            final long execTime = ImmediateScheduler.this.now() + unit.toMillis(delayTime);

            return schedule(new ScheduledAction2(action, this, execTime));
        }
    }

}
