/*
 * A single-use Future that complete fills in by storing the result, marking it succeeded and
 * releasing a one-count latch that both get methods wait on. Both get methods read through
 * getResult, which maps the state to an outcome. SUCCEEDED returns the result, FAILED or CANCELLED
 * throws ExecutionException, and a still-WORKING state throws TimeoutException.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BasicFuture<T> implements Future<T> {
    /**
     * Count of one; complete counts it down so every thread blocked in get wakes.
     */
    public final CountDownLatch latch;
    public volatile T result;
    public volatile State state = State.WORKING;
    public volatile Throwable cause;
    public volatile String errorMessage;

    private enum State {
        WORKING,
        SUCCEEDED,
        FAILED,
        CANCELLED,
    }

    public BasicFuture() {
        this.latch = new CountDownLatch(1);
    }

    public synchronized void complete(T result) {
        this.result = result;
        // The state is set before countDown, so a waiter woken by the latch reads SUCCEEDED rather
        // than WORKING.
        this.state = State.SUCCEEDED;
        this.latch.countDown();
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // Repeated cancels stay true and a finished future refuses with false;
        // mayInterruptIfRunning is not consulted.
        switch (this.state) {
            case WORKING: {
                this.state = State.CANCELLED;
                return true;
            }
            case CANCELLED: {
                return true;
            }
            case FAILED:
            case SUCCEEDED: {
                return false;
            }
        }
        // Should never reach here.
        return false;
    }

    public T get() throws InterruptedException, ExecutionException {
        this.latch.await();
        try {
            return getResult();
        } catch (TimeoutException e) {
            // The untimed get cannot declare TimeoutException, so the WORKING case from getResult
            // is wrapped here.
            throw new ExecutionException(e);
        }
    }

    public boolean isCancelled() {
        return this.state == State.CANCELLED;
    }

    public boolean isDone() {
        return this.state == State.FAILED || this.state == State.SUCCEEDED;
    }

    public T get(long l, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The boolean from await is ignored; if time ran out the state is still WORKING and
        // getResult throws TimeoutException.
        this.latch.await(l, timeUnit);
        return getResult();
    }

    public final synchronized T getResult() throws ExecutionException, TimeoutException {
        switch (this.state) {
            case SUCCEEDED:
                return result;
            case FAILED:
                throw new ExecutionException(errorMessage, cause);
            case CANCELLED:
                throw new ExecutionException("Task was cancelled.", null);
            // Only WORKING reaches this branch.
            default: {
                throw new TimeoutException("Task timed out.");
            }
        }
    }
}
