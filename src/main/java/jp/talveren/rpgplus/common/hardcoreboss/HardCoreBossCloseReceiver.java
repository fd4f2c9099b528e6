/*
 * Lets code anywhere in the process close an open hard core boss activity. sendCloseBroadcast
 * posts the shared closeIntent through LocalBroadcastManager, and each registered receiver then
 * finishes the activity it holds. The activity calls register and later unregister with a context.
 */
package jp.talveren.rpgplus.common.hardcoreboss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public class HardCoreBossCloseReceiver extends BroadcastReceiver
{

    public final static Intent closeIntent = new Intent("jp.talveren.rpgplus.common.HardCoreBossCloseAction");

    public final static IntentFilter closeFilter = new IntentFilter("jp.talveren.rpgplus.common.HardCoreBossCloseAction");

    /**
     * A weak reference, so a receiver that is still registered does not keep a destroyed activity
     * in memory.
     */
    public final WeakReference<Activity> activityRef;

    public HardCoreBossCloseReceiver(final Activity context)
    {
        this.activityRef = new WeakReference<Activity>(context);
    }

    public static void sendCloseBroadcast(Context context)
    {
        LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent);
    }

    public void register(Context context)
    {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, closeFilter);
    }

    public void unregister(Context context)
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Activity act = this.activityRef.get();
        // Skips the call when the activity is gone or already finishing, for example when a second
        // close broadcast arrives.
        if (act != null && !act.isFinishing())
        {
            act.finish();
        }
    }
}
