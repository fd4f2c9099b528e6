/*
 * Action that cancels a scheduled test action by removing it from the queue of the test scheduler
 * that encloses the inner scheduler.
 */
package unnamed;

import rx.functions.Action0;
import rx.schedulers.TestScheduler;

public class UnscheduleAction implements Action0 {
    public final TestScheduler.InnerTestScheduler owner;
    public final TestScheduler.TimedAction scheduledAction;

    public UnscheduleAction(TestScheduler.InnerTestScheduler owner, TestScheduler.TimedAction scheduledAction) {
        this.owner = owner;
        this.scheduledAction = scheduledAction;
    }

    @Override
    public void call() {
        owner.this$0.queue.remove(scheduledAction);
    }
}
