package jp.talveren.assetloader.concurrent;

/**
 * Runs asset loading tasks in the background.
 */
public interface ITaskExecutor {

    /** Starts the task with the given parameters and returns it. */
    <Params, Progress, Result> Task<Params, Progress, Result> execute(Task<Params, Progress, Result> taskInstance,
                                                                     Params... params);

    /** Number of tasks waiting to run. */
    int getQueueSize();

    /** Drops the tasks still waiting to run. */
    void interrupt();

    void execute(Runnable runnable);
}
