/*
 * Handles one crash-reporting log by looking up the crash report for a managed error log and
 * queuing a callback with it on the async executor. Error attachment and handled error logs are
 * accepted with no action, and any other log type only has a message built.
 */
package unnamed;

import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.ingestion.models.Log;

import java.util.UUID;

public class CrashLogRunnable implements Runnable {
    public final CrashesGroupListener crashesOwner;
    public final Log log;
    public final Crashes.CallbackProcessor callbackProcessor;

    public CrashLogRunnable(CrashesGroupListener crashesOwner, Log log, Crashes.CallbackProcessor callbackProcessor) {
        this.crashesOwner = crashesOwner;
        this.log = log;
        this.callbackProcessor = callbackProcessor;
    }

    @Override
    public void run() {
        if (log instanceof ManagedErrorLog) {
            ManagedErrorLog errorLog = (ManagedErrorLog) log;
            // A null holder means no crash report matches this error log.
            ResultHolder errorReportHolder = crashesOwner.crashes.a(errorLog);
            UUID id = errorLog.id;
            if (errorReportHolder != null) {
                // Crashes.b runs with the id only when the processor asks for it, and always
                // before the callback is queued.
                if (callbackProcessor.shouldDeleteThrowable()) {
                    Crashes.b(crashesOwner.crashes, id);
                }
                AsyncExecutor.execute(new CallbackRunnable(this, errorReportHolder));
            } else {
                CommonUtils.concatObjectNoop("Cannot find crash report for the error log: ", id);
                int logLevel = LogConfig.level;
            }
        } else if (log instanceof ErrorAttachmentLog || log instanceof HandledErrorLog) {
            // expected log types, nothing to do
        } else {
            String message = CommonUtils.newStringBuilder("A different type of log comes to crashes: ").append(log.getClass().getName()).toString();
            int logLevel = LogConfig.level;
        }
    }
}
