package unnamed;

import android.view.View;
import android.widget.AdapterView;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Refresh the timers of this adapter.
 */
public class TimerRefreshTask implements Runnable {
    /**
     * The AdapterRefresher whose stuff is getting refreshed.
     */
    public final TimerTextView.AdapterRefresher timerHolder;

    /**
     * Creates a new TimerRefreshTask with the given AdapterRefresher.
     *
     * @param timerHolder The AdapterRefresher holding the timers and stuff that needs to be refreshed.
     */
    @SuppressWarnings("WeakerAccess")
    public TimerRefreshTask(TimerTextView.AdapterRefresher timerHolder) {
        this.timerHolder = timerHolder;
    }

    /**
     * Refresh the AdapterRefresher.
     */
    @Override
    public void run() {
        AdapterView<?> view = timerHolder.adapterRef.get();
        // When the adapter view is gone nothing is reposted, so refreshing stops unless started
        // again.
        if (view != null) {
            // The next refresh is posted before ticking, with itemType as the delay in
            // milliseconds.
            timerHolder.handler.postDelayed(timerHolder.refreshRunnable, timerHolder.itemType);
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                for (int id : timerHolder.ids) {
                    // Only the view's current children are ticked; ids missing from a row are
                    // skipped.
                    TimerTextView timerText = child.findViewById(id);
                    if (timerText != null) {
                        timerText.tick();
                    }
                }
            }
        }
    }
}
