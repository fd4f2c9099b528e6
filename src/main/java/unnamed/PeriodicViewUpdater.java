package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * A generic timer that can be used with any AdapterView to update the views periodically
 * with new data. The time interval is fixed and internal. Only a WeakReference to the
 * AdapterView is held so that the view can be garbage collected even if this updater
 * is not stopped properly.
 */

public class PeriodicViewUpdater {
    public final static int timerTextId = ResourceIds.getId("timer_text");
    public final static int timerId = ResourceIds.getId("timer");

    public final WeakReference<AdapterView> viewRef;
    /**
     * This is built before the constructor body runs, so it must not read this updater's fields
     * while it is being built; they are still null or 0.
     */
    public final Runnable refreshTask = new TimerRefreshTask2(this);
    public final int[] viewIds;
    public final int intervalMillis;
    public final Handler handler;


    /**
     * @param view  the AdapterView whose views are updated
     * @param views the ids of the Views you want to be updated
     */
    public PeriodicViewUpdater(AdapterView view, int... views) {
        this.viewRef = new WeakReference<AdapterView>(view);
        // A fixed interval of 1000 ms gives one refresh per second and cannot be changed.
        this.intervalMillis = 1000;
        this.viewIds = views;
        // Posting to the main looper runs refreshes on the UI thread, where views may be touched,
        // whichever thread built the updater.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static WeakReference<AdapterView> getViewRef(PeriodicViewUpdater updater) {
        return updater.viewRef;
    }

    public static Runnable getRefreshTask(PeriodicViewUpdater updater) {
        return updater.refreshTask;
    }

    public static int getIntervalMillis(PeriodicViewUpdater updater) {
        return updater.intervalMillis;
    }

    public static Handler getHandler(PeriodicViewUpdater updater) {
        return updater.handler;
    }

    public static int[] getViewIds(PeriodicViewUpdater updater) {
        return updater.viewIds;
    }

    /**
     * Starts or restarts the updater
     */
    public void start() {
        // Removing first keeps at most one pending post, so calling start() twice does not double
        // the refresh rate.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Stops the updater
     */
    public void stop() {
        // When nothing is queued this has no effect.
        handler.removeCallbacks(refreshTask);
    }
}
