package jp.talveren.rpgplus.activitylifecycle;

import android.content.Context;

/**
 * Receives an activity's pause and resume, with the activity as the context.
 */
public interface ActivityLifecycleHandler {
    void onPause(Context context);

    void onResume(Context context);
}
