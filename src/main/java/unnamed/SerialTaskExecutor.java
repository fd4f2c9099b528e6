package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

/**
 * Runs tasks one at a time on a single worker thread, in the order the given queue hands them out
 * (first in first out for a LinkedBlockingQueue, last in first out for a LifoBlockingQueue).
 */
public class SerialTaskExecutor implements ITaskExecutor {

    public final BlockingQueue<Runnable> workQueue;
    public final Executor executor;

    public SerialTaskExecutor(BlockingQueue<Runnable> workQueue) {
        this.workQueue = workQueue;
        this.executor = new ThreadPoolExecutor(1, 1, 1000L, TimeUnit.MILLISECONDS, workQueue);
    }

    @Override
    public <Params, Progress, Result> Task<Params, Progress, Result> execute(Task<Params, Progress, Result> taskInstance,
                                                                            Params... params) {
        return taskInstance.executeOnExecutor(executor, params);
    }

    @Override
    public int getQueueSize() {
        return workQueue != null ? workQueue.size() : 0;
    }

    @Override
    public void interrupt() {
        if (workQueue != null) {
            workQueue.clear();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
