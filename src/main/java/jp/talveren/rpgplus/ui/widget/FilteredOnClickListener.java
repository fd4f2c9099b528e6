package jp.talveren.rpgplus.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes clicks on to the wrapped listener, but drops a click that comes within FILTER_MILLIS of the
 * last one passed on, so a double tap does not run the action (open a dialog, send a command)
 * twice.
 */
public class FilteredOnClickListener implements View.OnClickListener {
    public static final long FILTER_MILLIS = 1000L;

    private final View.OnClickListener listener;
    /** elapsedRealtime of the last click passed on; none yet at first. */
    private long lastClickTime = -1;

    public FilteredOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < FILTER_MILLIS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
