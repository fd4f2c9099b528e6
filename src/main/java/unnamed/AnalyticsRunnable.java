/*
 * Runnable that, when run, calls the static Analytics.a with the stored Analytics instance and a
 * null WeakReference.
 */
package unnamed;

import com.microsoft.appcenter.analytics.Analytics;

import java.lang.ref.WeakReference;

public class AnalyticsRunnable implements Runnable {
    public final Analytics analytics;

    public AnalyticsRunnable(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void run() {
        Analytics.a(analytics, (WeakReference) null);
    }
}
