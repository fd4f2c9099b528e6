package jp.talveren.uilib.adapter;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AssetTaskFactory.LaggedRunnable;

/**
 * LagManager class is used to maintain a Map of lagged Runnables.
 */
public class LagManager {
    private static final String TAG = LagManager.class.getSimpleName();
    /**
     * The default delay is 1500 ms, or 1.5 seconds.
     */
    private static int DEFAULT_LAG_MS = (1500); //determines for how long should we lag the execution of a Runnable
    /**
     * Shared by all callers, keyed by index, so at most one runnable is mapped per index.
     */
    private static ConcurrentHashMap<Integer, LaggedRunnable> pendingRunnables = new ConcurrentHashMap<Integer, LaggedRunnable>();

    /**
     * Remove a LagRunnable from the Map using the index.
     * @param index to the LagRunnable to remove from the Map
     */
    public static void remove(int index) {
        // This only drops the map entry; a runnable already posted still runs unless it is
        // cancelled.
        removeEntry(index);
    }

    /**
     * Cancel a LagRunnable from the Map using the index.
     * @param index to the LagRunnable to cancel
     */
    public static void cancel(int index) {
        // Cancelling leaves the entry in the map; remove(index) must be called to drop it.
        LaggedRunnable runnable = pendingRunnables.get(index);
        if (runnable != null) {
            Log.v(TAG, "cancel:" + index);
            runnable.cancel();
        }
    }

    /**
     * Remove the LagRunnable entry from the Map
     * @param index to remove from the Map
     */
    private static void removeEntry(int index) {
        pendingRunnables.remove(index);
        Log.v(TAG, "removed:" + index + ", " + pendingRunnables.size() + " items remaining in map");
    }


    /**
     * Start a Lagged Runnable.
     * @param index key of the Runnable.
     * @param runnable the work to run after the lag.
     */
    public static void startLagged(int index, Runnable runnable) {
        startLagged(index, runnable, DEFAULT_LAG_MS);
    }

    /**
     * Start a Lagged Runnable.
     * @param index key of the Runnable.
     * @param runnable the work to run after the lag.
     * @param lagTime when to run the Runnable after now.
     */
    public static void startLagged(int index, Runnable runnable, long lagTime) {
        LaggedRunnable newRunnable = new LaggedRunnable(index, runnable);
        // An earlier runnable under the same index is cancelled before the new one is posted.
        LaggedRunnable currentRunnable = pendingRunnables.put(index, newRunnable);
        if (currentRunnable != null) {
            Log.v(TAG, "startLagged() ... cancel old runnable on index " + index);
            currentRunnable.cancel();
        }

        Log.v(TAG, "Start Runnable delayed:index:" + index);
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread, and the runnable later runs on that thread.
        new Handler().postDelayed(newRunnable, lagTime);
    }
}
