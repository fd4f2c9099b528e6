/*
 * Adapts an ActionScheduler to Func1: each call casts its argument to Action0, so any other type
 * throws ClassCastException, and returns what schedule returns.
 */
package unnamed;

import rx.functions.Action0;
import rx.functions.Func1;

public class ActionCallFunc implements Func1 {
    public final ActionScheduler target;

    public ActionCallFunc(SchedulerHolder adapter, ActionScheduler actionScheduler) {
        target = actionScheduler;
    }

    @Override
    public Object call(Object arg) {
        Action0 action = (Action0) arg;
        return target.schedule(action);
    }
}
