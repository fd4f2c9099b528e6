/*
 * Abstract base activity that forwards its pause and resume to every handler in the shared
 * ActivityLifecycleRegistry singleton list, and reports its start and stop to
 * ApplicationStateMonitor. A subclass that overrides these callbacks keeps this behaviour only if
 * it calls the super method.
 */
package jp.talveren.rpgplus.activitylifecycle;

import android.support.v4.app.FragmentActivity;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import unnamed.ActivityLifecycleRegistry;

/**
 * Activity that calls necessary application state listeners
 */
@Deprecated
@Instrumented
public abstract class LifecycleActivity extends FragmentActivity implements TraceFieldInterface {

	@Override
	public void onPause() {
		super.onPause();

		// The superclass runs first, so handlers see an activity that is already paused; they are
		// called in list order.
		for (ActivityLifecycleHandler handler : ActivityLifecycleRegistry.SingletonHolder.INSTANCE.mHandlerList) {
			handler.onPause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		for (ActivityLifecycleHandler handler : ActivityLifecycleRegistry.SingletonHolder.INSTANCE.mHandlerList) {
			handler.onResume(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
