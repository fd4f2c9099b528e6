/*
 * Shuts down the executor held by an ExecutorHolder and then releases the semaphore, so a thread
 * waiting on it continues only after shutdown was called.
 */
package unnamed;

import java.util.concurrent.Semaphore;

public class ExecutorShutdownTask implements Runnable {
    public final ExecutorHolder executorOwner;
    public final Semaphore semaphore;

    public ExecutorShutdownTask(ExecutorHolder executorOwner, Semaphore semaphore) {
        this.executorOwner = executorOwner;
        this.semaphore = semaphore;
    }

    @Override // java.lang.Runnable
    public void run() {
        ExecutorHolder.getExecutor(this.executorOwner).shutdown();
        this.semaphore.release();
    }
}
