package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future whose value another thread sets once; get() blocks until then.
 */
public class ResultFuture<T> implements Future<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T result;
    private volatile Throwable failure;

    /** Sets the value and wakes the waiting threads; later calls are ignored. */
    public synchronized void set(T value) {
        if (done.getCount() > 0) {
            result = value;
            done.countDown();
        }
    }

    /** Makes get() throw an ExecutionException with the given cause. */
    public synchronized void setException(Throwable cause) {
        if (done.getCount() > 0) {
            failure = cause;
            done.countDown();
        }
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        done.await();
        return report();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return report();
    }

    private T report() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }
}
