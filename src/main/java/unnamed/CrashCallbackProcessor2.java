/*
 * Callback processor that passes each result holder to onSendingSucceeded on the object reached
 * from the host's crashes field. Its shouldDeleteThrowable always answers true.
 */
package unnamed;

import com.microsoft.appcenter.crashes.Crashes;

public class CrashCallbackProcessor2 implements Crashes.CallbackProcessor {
    public final CrashesGroupListener host;

    public CrashCallbackProcessor2(CrashesGroupListener host) {
        this.host = host;
    }


    @Override
    public void onCallBack(ResultHolder resultHolder) {
        Crashes.c(host.crashes).onSendingSucceeded(resultHolder);

    }

    @Override
    public boolean shouldDeleteThrowable() {
        return true;
    }

}
