package unnamed;

import jp.talveren.databasesdk.DatabaseAgent;

/**
 * Starts a database task unless it has been canceled.
 */
public class DatabaseTaskRunnable implements Runnable {

    public final DatabaseAgent.DatabaseTaskWithResult task;

    public DatabaseTaskRunnable(DatabaseAgent.DatabaseTaskWithResult task) {
        this.task = task;
    }

    @Override
    public void run() {

        // A task canceled before this runs skips onPreExecute and never reaches the executor.
        if (task.isCanceled2()) {
            return;
        }

        // Runs on the thread running this runnable, before the background part is queued.
        task.onPreExecute2();

        // Run the rest of the task on the agent's executor
        task.owner.executor.execute(new BackgroundTaskRunnable(this));
    }
}
