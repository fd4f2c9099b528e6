package unnamed;

/**
 * Runnable posted to detect if a wait has timed out or not.
 */
public class TimedRetryRunnable implements Runnable {
    public final String key;
    public final DelayedWaitDialogTimer holder;

    /**
     * Constructor.
     */
    public TimedRetryRunnable(DelayedWaitDialogTimer timerHolder, String key) {
        this.holder = timerHolder;
        this.key = key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Polls every second. Once 20000 ms have passed since the holder's start, it reports with
        // the saved stack trace and stops polling.
        if ((GameServices.messageCenter.nowMillis() - this.holder.startTime) >= 20000L) {
            LockoutLogger.reportDetection(this.key, this.holder.stackTrace);
            this.holder.handler.removeCallbacks(this.holder.timeoutRunnable);
        } else {
            // Continue waiting for a timeout.
            this.holder.handler.postDelayed(this.holder.timeoutRunnable, 1000L);
        }
    }
}
