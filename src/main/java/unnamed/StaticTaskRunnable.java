package unnamed;

/**
 * Runs {@link DeferredWork#run()} when posted.
 */
public final class StaticTaskRunnable implements Runnable {

    @Override
    public void run() {
        // Holds no state; every instance runs the same static DeferredWork.run.
        DeferredWork.run();
    }
}
