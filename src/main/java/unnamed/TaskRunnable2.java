/*
 * Runs a wrapped database task unless it is canceled. If the database fails validation, the task
 * is canceled; otherwise doInBackground runs under the adapter lock, and a PostExecuteTask is then
 * posted to the agent's main handler.
 */
package unnamed;

public class TaskRunnable2 implements Runnable {
    public final DatabaseTaskRunnable2 task;

    public TaskRunnable2(DatabaseTaskRunnable2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.task.isCanceled()) {
            if (task.task.getAgent().adapter.validateDatabase()) {
                task.task.getAgent().adapter.lockDoInBackground();
                try {
                    task.task.doInBackground(task.task.getAgent().adapter);
                } finally {
                    task.task.getAgent().adapter.unlockDoInBackground();
                }
                task.task.getAgent().mainHandler.post(new PostExecuteTask(this));
            } else {
                task.task.cancel();
            }
        }
    }
}
