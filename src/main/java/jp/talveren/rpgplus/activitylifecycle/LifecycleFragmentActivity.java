package jp.talveren.rpgplus.activitylifecycle;

import android.support.v4.app.FragmentActivity;

import unnamed.ActivityLifecycleRegistry;

/**
 * All activities that support lifecycle callbacks (onResume and onPause)
 * must extend this class.
 *
 */
public abstract class LifecycleFragmentActivity extends FragmentActivity {

	public static ActivityLifecycleRegistry lifecycleHandlers = ActivityLifecycleRegistry.SingletonHolder.INSTANCE;

    @Override
    public void onPause() {
        // Handlers run after the framework call in both methods, so each one sees the activity
        // already paused or already resumed.
        super.onPause();
        for (ActivityLifecycleHandler lifecycleHandler : lifecycleHandlers.mHandlerList) {
            lifecycleHandler.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ActivityLifecycleHandler lifecycleHandler : lifecycleHandlers.mHandlerList) {
            lifecycleHandler.onResume(this);
        }
    }
}
