package unnamed;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Runs on a Timer's thread and hands the switch to the activity's UI thread, unless the activity is
 * finishing.
 */
public class DelayedSwitchTask extends TimerTask {

    public final Activity activity;
    public final Activity owner;
    public final Runnable switcher;

    public DelayedSwitchTask(Activity activity, Activity owner, Runnable switcher) {
        this.activity = activity;
        this.owner = owner;
        this.switcher = switcher;
    }

    @Override
    public void run() {
        if (!owner.isFinishing()) {
            activity.runOnUiThread(switcher);
        }
    }
}
