/*
 * UI command that resets AreaViewHelper at once, then posts a DeferredActivityRunnable for the
 * given activity to the network manager's handler with a delay.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.ui.UICommand;

public final class PostDelayedCommand implements UICommand {

    @Override
    public void run(Activity activity) {
        AreaViewHelper.reset();
        // Run the deferred action after 250 ms
        GameServices.getNetworkManager().handler.postDelayed(new DeferredActivityRunnable(this, activity), TimeUnit.MILLISECONDS.convert(250, TimeUnit.MILLISECONDS));
    }
}
