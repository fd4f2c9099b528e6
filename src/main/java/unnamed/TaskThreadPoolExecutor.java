package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool behind a ThreadPoolTaskExecutor; it keeps a reference to the task executor that
 * owns it.
 */
public class TaskThreadPoolExecutor extends ThreadPoolExecutor {

    public final ThreadPoolTaskExecutor owner;

    public TaskThreadPoolExecutor(ThreadPoolTaskExecutor owner, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.owner = owner;
    }
}
