package unnamed;

import java.util.concurrent.Executor;

/**
 * Executor that hands its tasks to the disk I/O executor.
 */
public final class DiskIOExecutor implements Executor {
    /**
     * Queues nothing itself; every task goes straight to TaskExecutorHolder's disk I/O executor.
     */
    @Override
    public void execute(Runnable command) {
        TaskExecutorHolder.getInstance().executeOnDiskIO(command);
    }
}
