/*
 * Runs a timeout runnable on the main looper one second after start, unless stop removes it first.
 * Start also records the start time and the caller's stack trace for that runnable to use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.talveren.uilib.utils.WaitDialogTimer;

public class DelayedWaitDialogTimer implements WaitDialogTimer {
    public long startTime;
    public Runnable timeoutRunnable;
    public String stackTrace;
    public Handler handler;

    /**
     * The message goes only to the timeout runnable.
     */
    public DelayedWaitDialogTimer(String message) {
        this.timeoutRunnable = new TimedRetryRunnable(this, message);
    }

    @Override
    public void stop() {
        // This must follow start, because the handler is created only there.
        handler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public void start() {
        startTime = GameServices.messageCenter.nowMillis();
        // Captures the stack at the point where start was called.
        stackTrace = Log.getStackTraceString(new Throwable());
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this.timeoutRunnable, 1000L);
    }
}
