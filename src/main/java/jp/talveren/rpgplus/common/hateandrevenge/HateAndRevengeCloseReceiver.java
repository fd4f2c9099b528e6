/*
 * Lets any code close the event activity: sendCloseBroadcast sends the shared intent through
 * LocalBroadcastManager, and every registered instance whose filter matches that action finishes
 * its activity.
 */
package jp.talveren.rpgplus.common.hateandrevenge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public class HateAndRevengeCloseReceiver extends BroadcastReceiver {
    public static final Intent closeIntent = new Intent("jp.talveren.rpgplus.common.HateAndRevengeCloseAction");
    public static final IntentFilter closeFilter = new IntentFilter("jp.talveren.rpgplus.common.HateAndRevengeCloseAction");

    /**
     * A weak reference, so being registered with the app-wide broadcast manager does not keep a
     * destroyed activity in memory.
     */
    public final WeakReference<Activity> activityRef;

    public static void sendCloseBroadcast(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(closeIntent);
    }

    public HateAndRevengeCloseReceiver(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void register(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this, closeFilter);
    }

    public void unregister(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Activity activity = activityRef.get();
        // Does nothing if the activity has been collected or is already finishing, so finish is
        // not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
