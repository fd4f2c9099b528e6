/*
 * Runs the wrapped RxJava action and then unsubscribes its worker; because of the finally block,
 * the worker is unsubscribed even if the action throws.
 */
package unnamed;

import rx.Scheduler;
import rx.functions.Action0;

public class UnsubscribingAction implements Action0 {

    public final Action0 action;
    public final Scheduler.Worker worker;

    public UnsubscribingAction(ScheduleActionFunc parentFunc, Action0 action, Scheduler.Worker worker) {
        this.action = action;
        this.worker = worker;
    }

    @Override
    public void call() {
        try {
            action.call();
        } finally {
            worker.unsubscribe();
        }
    }

}
