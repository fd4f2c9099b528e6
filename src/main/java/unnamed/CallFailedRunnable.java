/*
 * Holds a ServiceCallback and a RejectedExecutionException and, when run, hands that exception to
 * the callback through onCallFailed.
 */
package unnamed;

import com.microsoft.appcenter.http.ServiceCallback;

import java.util.concurrent.RejectedExecutionException;

public class CallFailedRunnable implements Runnable {
    public final ServiceCallback callback;
    public final RejectedExecutionException exception;

    public CallFailedRunnable(final HttpClientHolder scope, ServiceCallback callback, RejectedExecutionException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The failure reaches the callback on whichever thread runs this, not the thread that
        // built it.
        callback.onCallFailed(exception);
    }
}
