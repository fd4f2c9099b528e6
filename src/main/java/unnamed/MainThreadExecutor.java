package unnamed;

import java.util.concurrent.Executor;

/**
 * Dispatch the task on the main thread.
 */
public final class MainThreadExecutor implements Executor {

    /**
     * Hands every command to TaskExecutorHolder's main-thread poster.
     */
    @Override
    public void execute(Runnable command) {
        // Post to the main thread task executor.
        TaskExecutorHolder.getInstance().postToMainThread(command);
    }

}
