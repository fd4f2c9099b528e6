package unnamed;

import jp.talveren.databasesdk.DatabaseAgent;

/**
 * Runnable that calls the task's onPreExecute and then hands the rest of the
 * work to the DatabaseAgent's executor, unless the task was canceled.
 */
public class DatabaseTaskRunnable2 implements Runnable {
    public final DatabaseAgent.DatabaseTask task;

    public DatabaseTaskRunnable2(DatabaseAgent.DatabaseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A task canceled before this runs gets neither onPreExecute nor the queued background
        // step.
        if (this.task.isCanceled()) {
            return;
        }
        this.task.onPreExecute();
        // Queued only after onPreExecute has returned.
        this.task.getAgent().executor.execute(new TaskRunnable2(this));
    }
}
