package unnamed;

import android.os.SystemClock;
import android.view.View;

/** click debounce mechanism to prevent too-fast multiple clicks */
public class ThrottledClickListener2 implements View.OnClickListener {
    public static final String TAG = "dZ";

    public final long intervalMillis;
    public final View.OnClickListener delegate;
    public long lastClickTime;

    /**
     * @param clickIntervalMillisLatency
     *            the minimum interval in milliseconds between two clicks.
     * @param delegate
     *            the {@link View.OnClickListener} you would normally use.
     */
    public ThrottledClickListener2(final long clickIntervalMillisLatency, final View.OnClickListener delegate) {
        this.intervalMillis = clickIntervalMillisLatency;
        this.delegate = delegate;
        // Seeding with construction time drops only a click in that same millisecond, not a whole
        // interval.
        this.lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onClick(final View v) {
        if (null == this.delegate) {
            return;
        }
        final long currentTime = SystemClock.elapsedRealtime();
        // lastClickTime marks the end of the blocked window. A click at 1000 with interval 500
        // blocks until 1500, and dropped clicks do not extend it.
        if (currentTime > (this.lastClickTime)) {
            this.lastClickTime = currentTime + this.intervalMillis;
            this.delegate.onClick(v);
        }
        else {
            new StringBuilder("click too fast: click after:").append(this.lastClickTime - currentTime).toString();
        }
    }
}
