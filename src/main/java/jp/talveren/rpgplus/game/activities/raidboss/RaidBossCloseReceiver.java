/*
 * Closes screens through one shared local broadcast. Every screen that creates and registers a
 * receiver is finished when sendCloseBroadcast is called, and the receiver holds its screen only
 * through a weak reference.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public class RaidBossCloseReceiver extends BroadcastReceiver {

    /**
     * The static intent and filter use the same action, so one send reaches every registered
     * instance.
     */
    private static final Intent closeIntent = new Intent("gree.modernwar.RaidBossCloseAction");
    private static final IntentFilter closeFilter = new IntentFilter("gree.modernwar.RaidBossCloseAction");

    private final WeakReference<Activity> activityRef;

    public RaidBossCloseReceiver(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public static void sendCloseBroadcast(final Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent);
    }

    public void register(final Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, closeFilter);
    }

    public void unregister(final Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Activity activity = activityRef.get();
        // Does nothing if the screen has been collected or is already finishing.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }
}
