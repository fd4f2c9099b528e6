/*
 * One-shot ready latch plus start and end times, initially -1.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class FrameSignal {
    public final CountDownLatch ready = new CountDownLatch(1);

    public long startTime = -1L;

    public long endTime = -1L;
}
