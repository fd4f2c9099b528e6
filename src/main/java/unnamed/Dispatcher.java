package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches HTTP requests to a thread pool. Uses an unbounded pool to execute calls right away
 * or paces asynchronous calls within per-host limits.
 */
public final class Dispatcher {

    /**
     * Total async limit. Only checked when enqueuing or promoting, so lowering it never stops
     * calls already running.
     */
    public int maxRequests = 64;

    public int maxRequestsPerHost = 5;

    public Runnable idleCallback;

    /**
     * Executes calls. Created lazily.
     */
    public ExecutorService executorService;

    /**
     * Ready async calls in the order they'll be run.
     */
    public final Deque<HttpCall.AsyncCall> readyAsyncCalls = new ArrayDeque();

    /**
     * Running asynchronous calls. Includes canceled calls that haven't finished yet.
     */
    public final Deque<HttpCall.AsyncCall> runningAsyncCalls = new ArrayDeque();

    /**
     * Running synchronous calls. Includes canceled calls that haven't finished yet.
     */
    public final Deque<HttpCall> runningSyncCalls = new ArrayDeque();

    /**
     * Returns the executor, creating it on first use.
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // A pool with no core threads and a SynchronousQueue: each execute starts or reuses a
            // thread at once, and idle threads end after 60 s. All limits come from the
            // dispatcher, not the pool.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue(), SourceDrainer.threadFactory("OkHttp Dispatcher", false));
        }
        return executorService;
    }

    /**
     * Moves ready calls to the running calls while the total and per-host limits allow.
     */
    public final void promoteCalls() {
        // Not synchronized itself; callers must hold the dispatcher lock, as finished does.
        if (this.runningAsyncCalls.size() >= this.maxRequests) return; // Already running max capacity.
        if (this.readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator i = this.readyAsyncCalls.iterator(); i.hasNext(); ) {
            HttpCall.AsyncCall call = (HttpCall.AsyncCall) i.next();

            if (this.runningCallsForHost(call) < this.maxRequestsPerHost) {
                // Iterates in queue order. A call whose host is at its limit is skipped, not
                // blocking later calls for other hosts.
                i.remove();
                this.runningAsyncCalls.add(call);
                this.executorService().execute( call);
            }

            if (this.runningAsyncCalls.size() >= this.maxRequests) { // Reached max capacity.
                return;
            }
        }
    }

    /**
     * Returns the number of calls currently running, asynchronous and synchronous.
     */
    public synchronized int runningCallsCount() {
        return this.runningAsyncCalls.size() + this.runningSyncCalls.size();
    }

    public synchronized void enqueue(HttpCall.AsyncCall call) {
        // Runs immediately only if both limits allow; otherwise waits in readyAsyncCalls until
        // finished promotes it.
        if (this.runningAsyncCalls.size() < this.maxRequests
                && this.runningCallsForHost(call) < this.maxRequestsPerHost) {
            this.runningAsyncCalls.add(call);
            this.executorService()
                    .execute( call);
        } else {
            this.readyAsyncCalls.add(call);
        }
    }

    /**
     * Records a running synchronous call.
     */
    public synchronized void executed(HttpCall call) {
        this.runningSyncCalls.add(call);
    }

    /**
     * Counts by host equality over running async calls only; synchronous calls never count toward
     * a host. Caller must hold the lock.
     */
    public final int runningCallsForHost(HttpCall.AsyncCall call) {
        int result = 0;
        Iterator i$ = this.runningAsyncCalls.iterator();

        while (i$.hasNext()) {
            HttpCall.AsyncCall c = (HttpCall.AsyncCall) i$.next();

            if (c.host().equals(call.host())) {
                ++result;
            }
        }

        return result;
    }

    public final <T> void finished(Deque<T> calls, T call, boolean promote) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            if (!calls.remove(call)) {
                // A call finishing twice, or in the wrong deque, ends here.
                throw new AssertionError("Call wasn\'t in-flight!");
            }
            if (promote) {
                this.promoteCalls();
            }
            runningCallsCount = this.runningCallsCount();
            idleCallback = this.idleCallback;
        }

        // The idle callback runs outside the lock, so it may call back into the dispatcher.
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }
}
