package unnamed;

public class TaskRunnable2 implements Runnable {
    public final DatabaseTaskRunnable2 task;

    public TaskRunnable2(DatabaseTaskRunnable2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.task.isCanceled()) {
            // A database that fails validation cancels the task instead of running it.
            if (task.task.agent.adapter.validateDatabase()) {
                task.task.agent.adapter.lockDoInBackground();
                try {
                    task.task.doInBackground(task.task.agent.adapter);
                } finally {
                    task.task.agent.adapter.unlockDoInBackground();
                }
                // Post-execute work is posted only after the background work and the unlock.
                task.task.agent.mainHandler.post(new PostExecuteTask(this));
            } else {
                task.task.cancel();
            }
        }
    }
}
