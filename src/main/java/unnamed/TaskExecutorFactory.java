/*
 * Lazily creates and caches one ITaskExecutor per type code, so repeated calls with the same type
 * return the same instance. The queue types use a LinkedBlockingQueue and the stack types a
 * LifoBlockingQueue. The parallel and downloader types get a ThreadPoolTaskExecutor created with
 * 4, and the serial types get a SerialTaskExecutor.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.talveren.assetloader.concurrent.ITaskExecutor;

public class TaskExecutorFactory {

    /**
     * Type codes 0 to 4 select the executor in getExecutor.
     */
    public static final int TYPE_QUEUE_PARALLEL = 0;
    public static final int TYPE_QUEUE_SERIAL = 1;
    public static final int TYPE_STACK_PARALLEL = 2;
    public static final int TYPE_STACK_SERIAL = 3;
    public static final int TYPE_DOWNLOADER = 4;

    public ITaskExecutor parallelQueueExecutor;
    public ITaskExecutor downloaderExecutor;
    public ITaskExecutor serialQueueExecutor;
    public ITaskExecutor serialStackExecutor;
    public ITaskExecutor parallelStackExecutor;

    public ITaskExecutor getExecutor(int type) {
        switch (type) {
            // default is placed before TYPE_QUEUE_PARALLEL, so an unknown code such as 7 also gets
            // the parallel queue executor.
            default:
            case TYPE_QUEUE_PARALLEL: {
                if (parallelQueueExecutor == null) {
                    BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
                    // Each thread-pool executor takes the count 4, its task queue and a name, here
                    // "ParallelQueue".
                    ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor(4, taskQueue, "ParallelQueue");

                    parallelQueueExecutor = executor;
                }

                return parallelQueueExecutor;
            }

            case TYPE_QUEUE_SERIAL: {
                if (serialQueueExecutor == null) {
                    BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
                    serialQueueExecutor = new SerialTaskExecutor(taskQueue);
                }

                return serialQueueExecutor;
            }

            case TYPE_STACK_PARALLEL: {
                if (parallelStackExecutor == null) {
                    // Same setup as the parallel queue executor, but with a LIFO queue and the
                    // name "ParallelStack".
                    BlockingQueue<Runnable> taskQueue = new LifoBlockingQueue<Runnable>();
                    ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor(4, taskQueue, "ParallelStack");

                    parallelStackExecutor = executor;
                }

                return parallelStackExecutor;
            }

            case TYPE_STACK_SERIAL: {
                if (serialStackExecutor == null) {
                    BlockingQueue<Runnable> taskQueue = new LifoBlockingQueue<Runnable>();
                    serialStackExecutor = new SerialTaskExecutor(taskQueue);
                }

                return serialStackExecutor;
            }

            case TYPE_DOWNLOADER: {
                if (downloaderExecutor == null) {
                    // Configured like the parallel queue executor, but kept as a separate cached
                    // instance named "Downloader".
                    BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
                    ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor(4, taskQueue, "Downloader");

                    downloaderExecutor = executor;
                }

                return downloaderExecutor;
            }
        }
    }
}
