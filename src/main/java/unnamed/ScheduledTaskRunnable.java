/*
 * Runs a scheduled task: it clears pending before calling runTask on the owning scheduler, so
 * pending is already false while the task runs.
 */
package unnamed;

public class ScheduledTaskRunnable implements Runnable {

    public final TaskScheduler.ScheduledTask Task;

    public ScheduledTaskRunnable(TaskScheduler.ScheduledTask Task) {
        this.Task = Task;
    }

    @Override
    public void run() {
        this.Task.pending = false;
        this.Task.outer.runTask(this.Task);
    }

}
