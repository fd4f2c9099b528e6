/*
 * Runs one holder's task. A task whose validator has stopped is cancelled, and a cancelled task
 * does nothing. Otherwise doInBackground runs under the adapter's lock if the database validates,
 * followed by a TaskPostRunnable posted to the agent's main handler. A database that fails
 * validation cancels the task.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAgent;

/**
 * The runnable which runs the actual queries on a task.
 */
public class TaskRunnable implements Runnable {
    public final TaskHolder holder;

    public TaskRunnable(final TaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.validator != null && !holder.validator.isRunning()) {
            holder.task.cancel();
        }
        if (holder.task.isCanceled())
            return;
        if (((DatabaseAgent.DatabaseTask) holder.task).agent.adapter.validateDatabase()) {
            ((DatabaseAgent.DatabaseTask) holder.task).agent.adapter.lockDoInBackground();
            // The finally releases the lock even if doInBackground throws, and in that case the
            // post step is skipped.
            try {
                holder.task.doInBackground(((DatabaseAgent.DatabaseTask) holder.task).agent.adapter);
            } finally {
                ((DatabaseAgent.DatabaseTask) holder.task).agent.adapter.unlockDoInBackground();
            }
            ((DatabaseAgent.DatabaseTask) holder.task).agent.mainHandler.post(new TaskPostRunnable(TaskRunnable.this));
        } else {
            holder.task.cancel();
        }
    }
}
