package unnamed;

import java.util.concurrent.CountDownLatch;

import jp.talveren.rpgplus.common.callbacks.TaskObserver;

/**
 * A TaskObserver that counts down a latch for each finished task
 * and records whether any task failed.
 */
public class TaskLatchObserver implements TaskObserver {
    // -- Data members --
    public final CountDownLatch latch;
    // Marker for whether a failure has occurred, for use throughout
    // the events that we're tracking.
    public volatile boolean failed;

    /**
     * The count must equal the number of tasks; each onFailed or onSucceeded counts down once.
     * Calls past zero have no effect.
     */
    public TaskLatchObserver(final int tasks) {
        this.latch = new CountDownLatch(tasks);
    }

    @Override
    public synchronized void onFailed(final String message) {
        // Set before the count down, so a waiter released by the latch already sees the failure.
        this.failed = true;
        latch.countDown();
    }

    @Override
    public synchronized void onSucceeded(final String message) {
        this.latch.countDown();
    }
}
