package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.activitylifecycle.ActivityLifecycleHandler;

/**
 * Unregisters the helper on pause and registers it again on resume.
 */
public class ActivityLifecycleTracker implements ActivityLifecycleHandler {

    /**
     * One helper per tracker, so pause and resume unregister and re-register the same instance.
     */
    public final EpicBossApproachHelper tracker = new EpicBossApproachHelper();

    @Override
    public void onPause(Context context) {
        tracker.unregister();
    }

    @Override
    public void onResume(Context context) {
        tracker.register(context);
    }
}
