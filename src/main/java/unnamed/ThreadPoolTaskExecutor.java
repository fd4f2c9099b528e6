package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

/**
 * This task executor will execute tasks in a thread pool. The number of thread pool workers are based on the ctor argument.
 */
public class ThreadPoolTaskExecutor implements ITaskExecutor {
    /**
     * Tag value used as given; it is not referenced elsewhere in this class.
     */
    public static final String TAG = "Jg";

    public Executor executor = null;
    public BlockingQueue<Runnable> workQueue = null;

    /**
     * Construct a new thread pool task executor.
     * @param maxPoolSize Pool size handed to the underlying pool; the pool may grow up to 128 threads.
     * @param workQueue Shared work queue to be used by the internal thread pool.
     * @param prefix Prefix for the names of the pool's threads.
     */
    public ThreadPoolTaskExecutor(int maxPoolSize, BlockingQueue<Runnable> workQueue, final String prefix) {
        this.workQueue = workQueue;
        // The same queue object is handed to the pool and kept here, so getQueueSize and interrupt
        // see the pool's pending work. Threads are named through PrefixedThreadFactory with the
        // given prefix.
        executor =
                new TaskThreadPoolExecutor(this, maxPoolSize, 128, 1000L, TimeUnit.MILLISECONDS, this.workQueue, new PrefixedThreadFactory(this, prefix));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <Params, Progress, Result> Task<Params, Progress, Result> execute(Task<Params, Progress, Result> taskInstance,
                                                                            Params... params) {
        // The task is given this pool's executor and the params, and its return value is passed
        // back unchanged.
        return taskInstance.executeOnExecutor(executor, params);
    }

    @Override
    public int getQueueSize() {
        // A null queue counts as empty instead of throwing.
        return workQueue != null ? workQueue.size() : 0;
    }

    @Override
    public void interrupt() {
        // Only tasks still waiting in the queue are dropped; tasks already running keep going.
        if (null != workQueue) {
            workQueue.clear();
        }
    }

    @Override
    public void execute(Runnable runnable) { executor.execute(runnable); }
}
