package unnamed;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.ingestion.models.Log;

/**
 * Group listener that forwards channel events to the analytics listener if one is set.
 */
public class AnalyticsGroupListener implements Channel.GroupListener {

    /**
     * Analytics service.
     */
    public final Analytics analytics;

    /**
     * Create listener.
     *
     * @param analytics analytics
     */
    public AnalyticsGroupListener(Analytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Each channel callback maps to a sending callback (before, succeeded, failed); nothing
     * happens while Analytics.d returns null.
     */
    @Override
    public void onBeforeSending(Log log) {
        if (Analytics.d(analytics) != null) {
            Analytics.d(analytics).onBeforeSending(log);
        }
    }

    @Override
    public void onSuccess(Log log) {
        if (Analytics.d(analytics) != null) {
            Analytics.d(analytics).onSendingSucceeded(log);
        }
    }

    @Override
    public void onFailure(Log log, Exception e) {
        if (Analytics.d(analytics) != null) {
            Analytics.d(analytics).onSendingFailed(log, e);
        }
    }
}
