package unnamed;

import jp.talveren.databasesdk.DatabaseAgent;

/**
 * Starts a database task only while its parent (an activity, a fragment...) is still valid; a task
 * whose parent has gone is canceled, so neither its background work nor its onPostExecute runs.
 */
public class ValidatedTaskRunner implements Runnable {
    public final DatabaseAgent.DatabaseTask task;
    public final DatabaseAgent.ParentValidator parent;

    public ValidatedTaskRunner(DatabaseAgent.DatabaseTask task, DatabaseAgent.ParentValidator parent) {
        this.task = task;
        this.parent = parent;
    }

    @Override
    public void run() {
        if (task.isCanceled()) {
            return;
        }
        if (parent != null && !parent.isRunning()) {
            task.cancel();
            return;
        }
        new DatabaseTaskRunnable2(task).run();
    }
}
