/*
 * A task that completes the held result with the absolute path of the crash directory. The Crashes
 * argument is not kept.
 */
package unnamed;

import com.microsoft.appcenter.crashes.Crashes;

public class CrashDirectoryRunnable implements Runnable {
    public final ResultHolder consumer;

    public CrashDirectoryRunnable(Crashes crashes, ResultHolder resultHolder) {
        this.consumer = resultHolder;
    }

    @Override
    public void run() {
        consumer.complete(CrashFiles.getCrashDirectory().getAbsolutePath());
    }
}
