/*
 * Channel group listener that passes each log's before-sending, failure and success events to
 * Crashes.a. Each event wraps the log in a CrashLogRunnable with its own callback processor.
 */
package unnamed;

import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.ingestion.models.Log;

public class CrashesGroupListener implements Channel.GroupListener {

    public final Crashes crashes;

    public CrashesGroupListener(Crashes instance) {
        this.crashes = instance;
    }

    @Override
    public void onBeforeSending(Log log) {
        Crashes.a(crashes, new CrashLogRunnable(this, log, new CrashCallbackProcessor(this)));
    }

    @Override
    public void onFailure(Log log, Exception e) {
        // Only the failure path hands the exception to its processor along with the log.
        Crashes.a(crashes, new CrashLogRunnable(this, log, new CrashFailureCallbackProcessor(this, e)));
    }

    @Override
    public void onSuccess(Log log) {
        Crashes.a(crashes, new CrashLogRunnable(this, log, new CrashCallbackProcessor2(this)));
    }
}
