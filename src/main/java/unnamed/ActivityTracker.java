package unnamed;

import android.app.Activity;

/**
 * Marks in the timing profile when an activity starts its game session.
 */
public final class ActivityTracker {

    public static final ActivityTracker instance = new ActivityTracker();

    private ActivityTracker() {
    }

    public void onActivityStart(Activity activity) {
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Session started: " + activity.getClass().getSimpleName()));
    }
}
