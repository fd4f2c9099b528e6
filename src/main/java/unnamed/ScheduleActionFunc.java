/*
 * Turns each Action0 into work on a fresh worker of the given scheduler: the action is scheduled
 * wrapped in an UnsubscribingAction with that worker, and the worker is returned to the caller.
 */
package unnamed;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;

public class ScheduleActionFunc implements Func1 {

        public final Scheduler scheduler;

        public ScheduleActionFunc(SchedulerHolder schedulerHolder, Scheduler scheduler) {
                this.scheduler = scheduler;
        }

        @Override
        public Object call(Object o) {
                Action0 action0 = (Action0) o;
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(new UnsubscribingAction(this, action0, worker));
                return worker;
        }
}
