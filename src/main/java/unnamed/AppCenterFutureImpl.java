/*
 * A one-shot future. complete stores a value once and releases a single-count latch, get blocks on
 * that latch, and isDone polls it without waiting. Consumers that thenAccept registers before
 * completion are queued, and complete hands them to a ConsumerDispatchTask; consumers registered
 * later are posted directly with a ResultConsumerRunnable. Both complete and thenAccept are
 * synchronized, so each consumer is either queued before completion or posted after it.
 */
package unnamed;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;
import com.microsoft.appcenter.utils.async.AppCenterFuture;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppCenterFutureImpl<T> implements AppCenterFuture<T> {

    public final CountDownLatch latch = new CountDownLatch(1);

    public T value;

    public Collection<AppCenterConsumer<T>> consumers;

    /**
     * Stores the result once and dispatches it to the consumers registered so far.
     */
    public synchronized void complete(T result) {
        // Interrupted zero-timeout checks are retried, and a second complete call finds the latch
        // already open and is ignored.
        while (true) {
            boolean done;
            try {
                done = latch.await(0L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                continue;
            }
            if (!done) {
                // The value is written before countDown, so a thread that returns from await in
                // get sees it.
                value = result;
                latch.countDown();
                if (consumers != null) {
                    AsyncExecutor.post(new ConsumerDispatchTask(this, result));
                }
            }
            return;
        }
    }

    @Override
    public T get() {
        while (true) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                continue;
            }
            return value;
        }
    }

    @Override
    public boolean isDone() {
        while (true) {
            try {
                return latch.await(0L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // retry until the wait is not interrupted
            }
        }
    }

    @Override
    public synchronized void thenAccept(AppCenterConsumer<T> consumer) {
        while (true) {
            boolean done;
            try {
                done = latch.await(0L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                continue;
            }
            if (done) {
                AsyncExecutor.post(new ResultConsumerRunnable(this, consumer));
            } else {
                if (consumers == null) {
                    consumers = new LinkedList<>();
                }
                consumers.add(consumer);
            }
            return;
        }
    }
}
