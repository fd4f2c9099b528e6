/*
 * Lets a thread block until an asynchronous asset task reports back. The observer callbacks record
 * the outcome in volatile fields and release a one-count latch. awaitAsset waits on that latch and
 * turns a failed or unavailable outcome into an AssetException.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

import jp.talveren.rpgplus.common.callbacks.TaskObserver;
import jp.talveren.rpgplus.common.model.AssetException;

/**
 * Task observer that waits until an asset is loaded or unavailable
 */
public class AssetLoadWaiter implements TaskObserver {

    public final CountDownLatch loadedLatch = new CountDownLatch( 1 );
    public volatile boolean succeeded;
    public volatile boolean unavailable;
    public volatile String failureReason;

    @Override
    public void onFailed(String reason) {
        this.succeeded = false;
        this.failureReason = reason;
        // The latch is counted down only after the fields are written, so a thread released from
        // await sees this outcome.
        loadedLatch.countDown();
    }

    @Override
    public void onSucceeded(String reason) {
        this.succeeded = true;
        this.failureReason = reason;
        loadedLatch.countDown();
    }

    public void awaitAsset() throws AssetException {
        try {
            this.loadedLatch.await();
            if (!this.succeeded || this.unavailable) {
                throw new AssetException( "Asset unavailable: " + this.failureReason );
            }
        } catch (InterruptedException e) {
            throw new AssetException( "Thread interrupted while waiting for asset", e );
        }
    }
}
