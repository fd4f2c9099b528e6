package jp.talveren.rpgplus.game.services.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.GameServices;
import unnamed.ItemUtils;
import unnamed.PrefKeys;

/**
 * TimeChangedReceiver responds to changes of the system time. It flags notifications to stop and cancels the
 * scheduled alarms.
 */
public class TimeChangedReceiver extends BroadcastReceiver {

    // Constants for storing the should stop notification flag on Shared Preferences
    public static final String STOP_NOTIFICATION = "TimeChangedReceiver.STOP_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until game services are initialized the broadcast is ignored: no flag is set and no
        // alarm is cancelled.
        if (!GameServices.isServicesInitialized()) {
            return;
        }

        // Update the flag to stop notifications from firing
        SharedPreferences prefs = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(STOP_NOTIFICATION, true);
        // commit is synchronous, so the stop flag is stored before the alarms are cancelled.
        editor.commit();

        // Cancel the scheduled alarms
        ItemUtils.cancelAllAlarms(context);
    }
}
