/*
 * Runnable that shows the startup dialog over the captured activity via
 * DialogHelper.showStartupDialog; the PostDelayedCommand argument is not kept.
 */
package unnamed;

import android.app.Activity;

public class DeferredActivityRunnable implements Runnable{
    public final Activity activity;

    public DeferredActivityRunnable(PostDelayedCommand outerPostDelayedCommand, Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogHelper.showStartupDialog(activity);
    }
}
