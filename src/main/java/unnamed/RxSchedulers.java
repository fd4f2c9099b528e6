package unnamed;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Shared instance that supplies no scheduler and leaves actions unchanged.
 */
public class RxSchedulers {
    public static final RxSchedulers INSTANCE = new RxSchedulers();

    /**
     * Always returns null, so callers must handle having no scheduler.
     */
    public Scheduler getScheduler() {
        return null;
    }

    /**
     * Returns the same action unchanged.
     */
    public Action0 wrapAction(Action0 action) {
        return action;
    }

}
