/*
 * Runnable that holds a notification receiver, a context, an id, a title and a message. When run,
 * it reads the stop-notification flag from the shared preferences and asks the receiver to show
 * the notification only if that flag is false or absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.rpgplus.game.broadcastreceiver.NotificationBroadcastReceiver;

/**
 * Shows the notification when this task runs, unless notifications were stopped.
 */
public class DelayedNotificationRunnable implements Runnable {
    public final NotificationBroadcastReceiver receiver;
    public final Context context;
    public final int notificationId;
    public final String title;
    public final String message;

    public DelayedNotificationRunnable(NotificationBroadcastReceiver receiver, Context context, int notificationId, String title, String message) {
        this.receiver = receiver;
        this.context = context;
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // The preference mode argument comes from PrefKeys.getSdkVersion().
        SharedPreferences preferences = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs",
                PrefKeys.getSdkVersion());
        if (!preferences.getBoolean("TimeChangedReceiver.STOP_NOTIFICATION", false)) {
            // The title is passed twice, filling both the second and third text parameters of
            // showNotification.
            receiver.showNotification(context, notificationId, title, title, message);
        }
    }
}
