package unnamed;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Offers static methods for creating {@link Scheduler}s.
 */
public class RxSchedulers2 {

    /**
     * Shared instance whose hooks supply no scheduler and leave actions unchanged.
     */
    public static final RxSchedulers2 INSTANCE = new RxSchedulers2();

    /**
     * Always returns null.
     */
    public Scheduler getScheduler() {
        return null;
    }

    /**
     * Returns the given action itself, not a wrapper.
     */
    public Action0 wrapAction(Action0 action) {
        return action;
    }

    /**
     * Returns a new instance of a Scheduler for IO-bound work.
     */
    public static Scheduler ioScheduler() {
        // Every call builds a new scheduler with its own thread factory.
        return new IoWorkScheduler(new PrefixedThreadFactory("RxIoScheduler-"));
    }

    /**
     * Returns a new instance of a Scheduler for computation-bound work.
     */
    public static Scheduler computationScheduler() {
        return new SubscriptionHolder(new PrefixedThreadFactory("RxComputationScheduler-"));
    }

    /**
     * Returns a new instance a Scheduler
     */
    public static Scheduler newThreadScheduler() {
        return new ThreadSpawningScheduler(new PrefixedThreadFactory("RxNewThreadScheduler-"));
    }
}
