/*
 * Holds a one-shot result that another thread fills in. One of returnSuccess, returnFailure or
 * cancel sets the state and releases a one-count latch. The get methods wait on that latch and
 * then hand off to result, which returns the value or throws according to the state.
 */
package jp.talveren.rpgplus.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.ResultState;

public class FutureResult<T> implements Future<T> {
    /**
     * A count of one means the first countDown releases every waiter; later countDowns have no
     * effect.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Volatile lets isDone and isCancelled read the state without taking the lock.
     */
    private volatile ResultState state = ResultState.WORKING;
    private volatile T value;
    private volatile Throwable failureCause;
    private volatile String failureMessage;

    /**
     * The state changes and the latch is counted down, so a blocked get() returns after
     * cancel. mayInterruptIfRunning is not
     * read.
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        switch (state) {
            case SUCCEEDED: // fall through
            case FAILED:
                return false;
            case WORKING:
                state = ResultState.CANCELLED;
                latch.countDown();
                return true;
            default:
                // Reached when the state is already CANCELLED, so cancelling twice still returns
                // true.
                return true;
        }
    }

    public synchronized void returnSuccess(T value) {
        // The state is set without checking it first, so a call after cancel or failure replaces
        // that outcome with SUCCEEDED.
        this.value = value;
        this.state = ResultState.SUCCEEDED;
        latch.countDown();
    }

    public synchronized void returnFailure(String message, Throwable cause) {
        this.failureMessage = message;
        this.failureCause = cause;
        this.state = ResultState.FAILED;
        latch.countDown();
    }

    public T get() throws InterruptedException, ExecutionException {
        // Waits with no time limit, so the state is never WORKING afterwards and the timeout
        // branch is only a formality.
        latch.await();
        try {
            return result();
        } catch (TimeoutException e) {
            throw new ExecutionException(e);
        }
    }

    public T get(long timeout, TimeUnit units)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The boolean from await is ignored; if time runs out, result sees WORKING and throws
        // TimeoutException.
        latch.await(timeout, units);
        return result();
    }

    /**
     * @precondition {@code state != ResultState.WORKING}
     * @postcondition {@code state} is one of {@link ResultState#FAILED},
     *            {@link ResultState#SUCCEEDED}, or {@link ResultState#CANCELLED}.
     * @throws TimeoutException
     *             If {@code state == ResultState.WORKING}
     */
    public synchronized T result() throws ExecutionException, TimeoutException {
        // Callable without waiting; while the state is still WORKING it throws TimeoutException.
        switch (state) {
            case SUCCEEDED:
                return value;
            case FAILED:
                throw new ExecutionException(failureMessage, failureCause);
            case CANCELLED:
                throw new ExecutionException("Task was cancelled.", null);
            default:
                throw new TimeoutException("Task timed out.");
        }
    }

    public boolean isCancelled() {
        return state == ResultState.CANCELLED;
    }

    public boolean isDone() {
        // A cancelled result counts as done here.
        return state == ResultState.FAILED || state == ResultState.SUCCEEDED
                || state == ResultState.CANCELLED;
    }
}
