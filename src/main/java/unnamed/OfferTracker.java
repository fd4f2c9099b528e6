package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Tracks the offer screen that is open and logs how long its offer checks (the video offer
 * provider and the game data future) took once both have finished.
 */
public final class OfferTracker {
    private static final String TAG = OfferTracker.class.getSimpleName();

    private static WeakReference<Activity> screen = new WeakReference<Activity>(null);
    private static long registeredAt;

    private OfferTracker() {
    }

    /** Starts tracking a newly created offer screen; a previous one is forgotten. */
    public static synchronized void register(Activity activity) {
        screen = new WeakReference<Activity>(activity);
        registeredAt = SystemClock.elapsedRealtime();
    }

    /** The tracked screen's offer checks have both finished. */
    public static synchronized void notifyReady() {
        Activity activity = screen.get();
        if (activity != null) {
            Log.d(TAG, activity.getClass().getSimpleName() + " offers ready after "
                    + (SystemClock.elapsedRealtime() - registeredAt) + " ms");
        }
    }
}
