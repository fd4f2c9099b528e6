/*
 * Lets a thread block until the work it started calls onWorkDone enough times, by counting down a
 * shared CountDownLatch; the other constructors wait for a single call.
 */
package jp.talveren.rpgplus.util;

import java.util.concurrent.CountDownLatch;

/**
 * Counts down when work is done.
 */
public class WaitForWorkDone implements WorkDoneCallback {

    private final String debugString;
    private final CountDownLatch latch;

    public WaitForWorkDone() {
        this.latch = new CountDownLatch(1);
        debugString = null;
    }
    
    public WaitForWorkDone(String debugString) {
        this.latch = new CountDownLatch(1);
        this.debugString = debugString;
    }
    
    /**
     * With latchCount 3, await returns only after the third onWorkDone; a negative count makes
     * CountDownLatch throw IllegalArgumentException.
     */
    public WaitForWorkDone(int latchCount) {
        this.latch = new CountDownLatch(latchCount);
        debugString = null;
    }
    
    public void await() throws InterruptedException {
        latch.await();
        if (debugString != null) {
        }
    }

    @Override
    public void onWorkDone() {
        latch.countDown();
        if (debugString != null) {
        }
    }
}
