package unnamed;

/**
 * Runs a database task off the main thread and posts its result back to the owner's main handler.
 */
public class BackgroundTaskRunnable implements Runnable {

    public final DatabaseTaskRunnable task;

    public BackgroundTaskRunnable(DatabaseTaskRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A task cancelled before it starts never touches the database.
        if (task.task.isCanceled2()) {
            return;
        }
        // If the database does not validate, the task is cancelled instead of run.
        if (task.task.owner.adapter.validateDatabase()) {
            task.task.owner.adapter.lockDoInBackground();
            Object result;
            try {
                result = task.task.doInBackground(task.task.owner.adapter);
            } finally {
                task.task.owner.adapter.unlockDoInBackground();
            }
            task.task.owner.mainHandler.post(new ObjectQueueRunnable(this, result));
        } else {
            task.task.cancel2();
        }
    }
}
