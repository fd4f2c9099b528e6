package jp.talveren.rpgplus.game.broadcastreceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import unnamed.DelayedNotificationRunnable;
import unnamed.GameServices;
import unnamed.ItemUtils;
import unnamed.PrefKeys;

/**
 * The RPG+ notification broadcast receiver. This BR handles several types of notifications that are sent from the device itself. In addition,
 * it also handles the registration process in order to receive timed notifications from the server via Google Cloud Messaging.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationBroadcastReceiver";
    public Handler handler;


    /**
     * Returns the title string id and the message array id to display to the user, based on which timers have
     * expired, or null if neither has expired.
     */
    public int[] getNotificationIds(Context context, SharedPreferences settings) {
        long staminaTime = settings.getLong("notificationsStaminaTime", 0);
        long energyTime = settings.getLong("notificationsEnergyTime", 0);

        long now = GameServices.messageCenter.nowMillis();
        

        int[] ids = new int[]{0,0};

        if (staminaTime < now && energyTime < now) {
            ids[0] = R.string.notifications_stamina_and_energy_full_title;
            ids[1] = R.array.notifications_stamina_and_energy_full;
            return ids;
        }

        if (staminaTime < now) {
            ids[0] = R.string.notifications_stamina_full_title;
            ids[1] = R.array.notifications_stamina_full;
            return ids;
        }

        if (energyTime < now) {
            ids[0] = R.string.notifications_energy_full_title;
            ids[1] = R.array.notifications_energy_full;
            return ids;
        }

        return null;
    }

    /**
     * This method will handle the registration process for receiving timed notifications from GCM.
     */
    public void handleRegistration(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
        SharedPreferences.Editor editor = settings.edit();

        String error = intent.getStringExtra("error");
        if (error != null) {
            String.format("Error while registering: %s", error);

            editor.putString("googleGcmId", null);
        } else {
            String registrationId = intent.getStringExtra("registration_id");
            editor.putString("googleGcmId", registrationId);
            // the registration id is refreshed after 14 days
            editor.putLong("googleGcmIdRefresh", GameServices.messageCenter.nowMillis() + 1209600000L);

            String.format("Registration success! ID is: %s -- next update at %s", registrationId, new Date(GameServices.messageCenter.nowMillis() + 1209600000L).toString());

            long lastGameStart = settings.getLong("notificationsLastGameStart", -1);
            if (lastGameStart == -1) {
                String tag = TAG;
            }

            if (lastGameStart < GameServices.messageCenter.nowMillis()) {
                ArrayList<Object> args = new ArrayList<Object>();
                args.add(registrationId);

                new Command(new WeakReference<Context>(context),
                        "update_android_push_registration_id", "profile.profile",
                        args, Command.ASYNCHRONOUS, null, null);
            }
        }

        editor.commit();
    }

    /**
     * Dispatches the received intent to the GCM registration, the GCM message or the game intent handling.
     *
     * @param context the context in which the receiver is running.
     * @param intent  The received intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.handler = new Handler();

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            handleRegistration(context, intent);
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            handleTimedMessage(context, intent);
        } else {
            handleGameIntent(context, action, intent);
        }
    }

    public void handleTimedMessage(Context context, Intent intent) {
        long timeSent;

        try {
            timeSent = Long.parseLong(intent.getStringExtra("timeSent"));
        } catch (NumberFormatException e) {
            String.format("Invalid time sent: %s", intent.getStringExtra("timeSent"));

            return;
        }

        SharedPreferences settings = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

        if (timeSent > settings.getLong("notificationsLastGameStart", GameServices.messageCenter.nowMillis())) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("content");

            if (title != null && message != null) {
                String idString = intent.getStringExtra("id");
                int id;
                try {
                    id = Integer.parseInt(idString);
                } catch (NumberFormatException e) {
                    id = 1000;
                }

                if (id < 100) id += 100;

                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putString("title", title);
                bundle.putString("content", message);
                bundle.putLong("time_sent", timeSent);

                long scheduledTime = ItemUtils.clampToOpenHours(GameServices.messageCenter.nowMillis());

                ItemUtils.scheduleAlarm(context, "jp.talveren.rpgplus.intents.SERVER_PUSH_NOTIFICATION", scheduledTime, bundle);
            }
        } else {
            String.format("Not showing old notification: %s", intent.getStringExtra("title"));
        }
    }

    @SuppressLint("NewApi")
    /**
     * Shows an Android notification.
     *
     * @param context the Context to use when creating the notification intent.
     * @param id The Android notification id. This is used to identify individual notifications when they are delivered.
     * @param tickerText not used.
     * @param contentTitle The notification title.
     * @param contentText The notification body text.
     */
    public void showNotification(Context context, int id, CharSequence tickerText,
                                 CharSequence contentTitle, CharSequence contentText) {

        // Build and show the notification.
        if (GameServices.getUpdateManager().preferences.getBoolean("showNotifications", true)) {

            long when = new Date().getTime();

            final String NOTIFICATION_TAG = "jp.talveren.rpgplus.NOTIFICATION";

            Intent activityIntent = new Intent(context, MapViewActivity.class);
            activityIntent.putExtra("jp.talveren.rpgplus.extras.type", 26);
            activityIntent.putExtra("SOURCE", "notification:" + id);
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);
            builder.setContentIntent(contentIntent);
            builder.setWhen(when);
            builder.setAutoCancel(true);

            builder.setLights(0xFFC400, 250, 2000);

            int apiLevel = Build.VERSION.SDK_INT;
            Notification notification = new Notification.BigTextStyle(builder).bigText(contentText).build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_TAG, id, notification);
        }
    }

    /**
     * Handles an intent from the game.
     *
     * @param context the context with which the broadcast receiver was handling the intent.
     * @param action the action of the intent received.
     * @param intent the intent received.
     */
    public void handleGameIntent(Context context, String action, Intent intent) {
        Resources resources = context.getResources();
        SharedPreferences settings = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
        int id = 0;
        String notificationTitle = null;
        String[] messages = null;
        String extraParameter = null;

        // Collecting buildings, and Resource Time All collected
        if ("jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT".equals(action)) {
            notificationTitle = resources.getString(R.string.notifications_building_collect_title);
            messages = resources.getStringArray(R.array.notifications_building_collect);
            extraParameter = settings.getString("notificationsBuildingNameKey", "building");
            id = 1;
        }
        // Generic or One Type of Resource Time Full
        else if ("jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL".equals(action)
                || "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL".equals(action)) {
            int[] ids = getNotificationIds(context, settings);
            if (ids == null) {
                return;
            }
            notificationTitle = resources.getString(ids[0]);
            messages = resources.getStringArray(ids[1]);
            id = 2;
        }
        // Check Alive 1
        else if ("jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1".equals(action)) {
            notificationTitle = resources.getString(R.string.notifications_check_alive_one_title);
            messages = resources.getStringArray(R.array.notifications_check_alive_one);
            id = 3;
        }
        // Check Alive 2
        else if ("jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2".equals(action)) {
            notificationTitle = resources.getString(R.string.notifications_check_alive_two_title);
            messages = resources.getStringArray(R.array.notifications_check_alive_two);
            String name = settings.getString("notificationsPlayerNameKey", null);
            extraParameter = name == null ? "your hood" : String.format("%s's Hood", name);
            id = 3;
        }
        // World Domination Tournament
        else if ("jp.talveren.rpgplus.intents.WORLD_DOMINATION_WAR_ENDED".equals(action)) {
            notificationTitle = resources.getString(R.string.notifications_world_domination_title);
            String warEndText = settings.getString("notificationsWarEndText", null);
            if (warEndText != null) {
                messages = new String[]{warEndText};
            }
            id = 4;
        }
        else if ("jp.talveren.rpgplus.intents.SERVER_PUSH_NOTIFICATION".equals(action)) {
            Bundle bundle = intent.getExtras();

            long time_sent = bundle.getLong("time_sent");

            if (time_sent < settings.getLong("notificationsLastGameStart", GameServices.messageCenter.nowMillis())) {
                String.format("Not showing old notification: %s", intent.getStringExtra("title"));
                return;
            }

            messages = new String[1];

            id = bundle.getInt("id");
            notificationTitle = bundle.getString("title");
            messages[0] = bundle.getString("content");
        } else {
            return;
        }

        // If the messages[] array is still null or empty we can't display a notification.
        if (messages == null || messages.length < 1) {
            String tag = TAG;
            String.format("messages array %s while processing notification intent %s", messages == null ? "NULL" : "empty", action);
            return;
        }

        String message;

        if (messages.length > 1) {
            int index = new Random().nextInt(messages.length);
            message = messages[index];
        } else {
            message = messages[0];
        }
        if (extraParameter != null && message.indexOf("%s") >= 0) {
            message = String.format(message, extraParameter);
        }

        this.handler.postDelayed(new DelayedNotificationRunnable(this, context, id, notificationTitle, message), 1000);
    }
}
