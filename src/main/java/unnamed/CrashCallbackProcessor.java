/*
 * Passes each crash result holder to the onBeforeSending callback reached through Crashes.c, using
 * the listener's Crashes instance.
 */
package unnamed;

import com.microsoft.appcenter.crashes.Crashes;

public class CrashCallbackProcessor implements Crashes.CallbackProcessor {
    public final CrashesGroupListener context;
    public CrashCallbackProcessor(CrashesGroupListener context){
        this.context = context;
    }
    @Override
    public boolean shouldDeleteThrowable() {
        // Always answers false for every throwable.
        return false;
    }

    @Override
    public void onCallBack(ResultHolder holder) {
        Crashes crashes = context.crashes;
        Crashes.c(crashes)
                .onBeforeSending(holder);
    }
}
