/*
 * Schedules local alarms that broadcast action-tagged intents to NotificationBroadcastReceiver,
 * and stores the text and times for them in the "jp.talveren.rpgplus.sharedprefs" preferences.
 * updateAll runs the building, energy/stamina, inactivity and war-end updaters. Each computes a
 * wall-clock time, moves it out of the night with adjustTimePolitely, and passes it to
 * setNotificationAlarm. Every alarm uses request code 0 and is identified only by its action, so
 * scheduling an action again replaces its alarm, and removeAlarms cancels the six actions by
 * rebuilding the same intents. register starts a C2DM registration when no ID is stored or its
 * refresh time has passed.
 */
package jp.talveren.rpgplus.game.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWar;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.broadcastreceiver.NotificationBroadcastReceiver;
import jp.talveren.rpgplus.game.config.SharedPrefsConfig;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;

public class NotificationHelper {

    /*
     * A convenience method that will update all of the notification alarms based on the user's player data.
     */
    public static void updateAll(Context c) {
        // The building alarm is set from a background database task, so it may be scheduled after
        // the other three updaters have returned.
        updateBuildings(c);
        updateEnergyAndStamina(c);
        updateCheckAlives(c);
        updateWarEndNotification(c);
    }

    /*
     * Loops over all of the player's buildings in search of a money producing building that is still in progress, which will be
     * used to set the next notification.
     */
    public static void updateBuildings(Context c) {
        // Abort if the player has no buildings
        String pID = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
        PlayerData playerData = PlayerListData.getInstance().getPlayerById(pID);
        List<LocalPlayerBuilding> lbList = playerData.getLocalPlayerBuildings();
        if (lbList == null || lbList.isEmpty()) {
            return;
        }

        // First, let's build a list of the money producing buildings that are
        // not ready to collect, under construction or upgrading.
        ArrayList<LocalPlayerBuilding> mpList = new ArrayList<LocalPlayerBuilding>(lbList.size());
        // mpcount counts every money-producing building, including harvestable, constructing and
        // upgrading ones, while mpList keeps only those still producing; the count alone decides
        // the threshold below.
        int mpcount = 0;
        for (LocalPlayerBuilding lb : lbList) {
            if (lb.isMoneyProducing()) {
                mpcount++;
                if (!(lb.isHarvestable() || lb.isConstructing() || lb.isUpgrading())) {
                    mpList.add(lb);
                }
            }
        }

        // Empty notification conditions
        if (mpList.isEmpty()) {
            return;
        }

        // Sort by time until completion
        int size = mpList.size();
        // Sorting ascending by remaining time puts the soonest-finishing building first.
        if (size > 1) {
            Collections.sort(mpList, new Comparator<LocalPlayerBuilding>() {
                @Override
                public int compare(LocalPlayerBuilding object1, LocalPlayerBuilding object2) {
                    return compareTimeUntilCompletion(object1, object2);
                }

                public int compareTimeUntilCompletion(LocalPlayerBuilding object1, LocalPlayerBuilding object2) {

                    long t1 = object1.timeUntilCompletion();
                    long t2 = object2.timeUntilCompletion();
                    // Explicit comparison instead of subtracting the longs, which could overflow
                    // when cast to int.
                    return t1 == t2 ? 0 : (t1 < t2 ? -1 : 1);
                }
            });
        }

        // Finally, if we have 7 or more, choose the third soonest to complete, else the soonest
        LocalPlayerBuilding mpBuilding = null;
        if (mpcount >= 7) {
            // Example: mpcount 8 with only two producing buildings gives index min(1, 2) = 1; with
            // five producing buildings it picks index 2.
            mpBuilding = mpList.get(Math.min(size - 1, 2));
        }
        else {
            mpBuilding = mpList.get(0);
        }

        // Let's get the name in the DB and fire the intent on the completion of the database job
        final long now = new Date().getTime();
        final PlayerBuilding building = mpBuilding.getPlayerBuilding();
        // timeUntilCompletion is treated as seconds and converted to milliseconds before adding to
        // the wall-clock time.
        final long alarmTime = adjustTimePolitely(now + mpBuilding.timeUntilCompletion() * 1000l);
        SharedPreferences prefs = c.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        final SharedPreferences.Editor editor = prefs.edit();

        // The name lookup runs off the calling thread; the editor, alarm time and context are
        // captured as finals. If the building definition is not found, nothing is stored and no
        // alarm is set.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            final int buildingId = building.mBuildingId;
            final Context context = c;

            @Override
            public void doInBackground(DatabaseAdapter database) {
                Building buildingDef = RPGPlusApplication.database().getBuilding(database, buildingId);
                if (buildingDef != null) {

                    // Add the advanced notification data
                    editor.putString("notificationsBuildingNameKey", buildingDef.mName);
                    editor.putLong("notificationsBuildingTime", alarmTime);
                    // commit writes synchronously, so the name and time are stored before the
                    // alarm is scheduled.
                    editor.commit();

                    // Finally, schedule the intent
                    setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT", alarmTime);
                }
            }
        }.execute();
    }

    /**
     * Schedules the energy-full and stamina-full alarms only when both are below half their
     * maximum; energy 40/100 with stamina 10/30 qualifies, but energy 60/100 returns without
     * scheduling either.
     */
    public static void updateEnergyAndStamina(Context c) {

        SharedPreferences prefs = c.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        SharedPreferences.Editor editor = prefs.edit();
        final long now = new Date().getTime();
        final long curTime = Game.time().getCurrentTimeInMillis();

        CCActivePlayer ap = CCGameInformation.getInstance().mActivePlayer;
        SharedGameProperty sgp = CCGameInformation.getInstance().mSharedGameProperties;
        // Casting the maximum to float keeps the ratio fractional.
        float energyPercent = ap.getEnergy() / (float) ap.getMaxEnergy();
        float staminaPercent = ap.getStamina() / (float) ap.getMaxStamina();
        if (!(energyPercent < 0.5f && staminaPercent < 0.5f)) {
            return;
        }

        // Add the energy and stamina data
        long energyMilliseconds = (long) ((ap.getMaxEnergy() - ap.getEnergy()) / sgp.mEnergyRegenerationAmount * ap.getEnergyTickDuration());
        long staminaMilliseconds = (long) (ap.getStaminaTickDuration() * (double) ((ap.getMaxStamina() - ap.getStamina()) / sgp.mStaminaRegenerationAmount));
        final Context context = c;
        // Alarms use the device clock and the polite adjustment, while the stored times below add
        // the unadjusted delays to the game clock.
        final long energyTime = adjustTimePolitely(now + energyMilliseconds);
        final long staminaTime = adjustTimePolitely(now + staminaMilliseconds);
        editor.putLong("notificationsEnergyTime", energyMilliseconds + curTime);
        editor.putLong("notificationsStaminaTime", staminaMilliseconds + curTime);
        editor.commit();

        // Finally, schedule the intent
        setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL", energyTime);
        setNotificationAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL", staminaTime);
    }

    public static void updateCheckAlives(Context c) {
        long now = new Date().getTime();

        // 2 day and 5 day inactivity notifications
        final long iDays2 = adjustTimePolitely(now + 2 * 1000 * 60 * 60 * 24);
        final long iDays5 = adjustTimePolitely(now + 5 * 1000 * 60 * 60 * 24);

        setNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1", iDays2);
        setNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2", iDays5);
    }

    public static void updateWarEndNotification(Context c) {
        final long now = new Date().getTime();
        WorldDominationEventDetails details = CCGameInformation.getInstance().mWDEventDetails;

        // Check for empty conditions
        if (details == null || details.mRecentBattle == null || details.mRecentBattle.mGuilds.isEmpty()) return;

        // Make sure the first guild's war is still active
        WorldDominationGVGWarGuildDetails guild = CCGameInformation.getInstance().mWDEventDetails.mRecentBattle.mGuilds.get(0);
        // Only the first guild of the most recent battle is checked.
        if (!guild.IsWarActive()) return;

        // If the war is still running, notify the player when it ends
        final WorldDominationGVGWar war = guild.mWar;
        final long warEnd = war.warTimeRemaining();
        // Both the guild and the war must report active, and a non-positive remaining time
        // schedules nothing.
        if (war.isWarActive() && warEnd > 0) {

            // Update the message in the shared prefs
            SharedPreferences prefs = c.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("notificationsWarEndText", CCGameInformation.getInstance().mSharedGameProperties.mGvgWarEndAlertMessageText);
            editor.commit();
            // warTimeRemaining is treated as seconds and converted to milliseconds.
            setNotificationAlarm(c, "jp.talveren.rpgplus.intents.WORLD_DOMINATION_WAR_ENDED", adjustTimePolitely(now + warEnd * 1000l));
        }

    }

    /*
     * A straight-forward method that will set the last time the game is run and optionally add 4 hours warning window.
     */
    public static void updateLastGameRun(Context c, boolean willBeGone) {

        SharedPreferences prefs = c.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        SharedPreferences.Editor editor = prefs.edit();
        long current = Game.time().getCurrentTimeInMillis();
        // 3600000 * 4 is 14,400,000 ms, four hours, computed as a long.
        editor.putLong("notificationsLastGameStart", willBeGone ? (current + 3600000l * 4) : current);
        editor.commit();
    }

    /*
     * Utility method. Times between 10pm and 7am are moved to 7am, so that notifications don't fire during the night.
     */
    public static long adjustTimePolitely(long notificationHelperTime) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(notificationHelperTime);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Example: 23:30 plus three hours is 02:30 the next day, which is then set to 07:00 that
        // day; 03:15 becomes 07:00 the same day. Seconds and milliseconds of the input are kept.
        if (hour < 7 || hour >= 22) {
            if (hour >= 22) {
                cal.add(Calendar.HOUR_OF_DAY, 3);
            }
            cal.set(Calendar.HOUR_OF_DAY, 7);
            cal.set(Calendar.MINUTE, 0);
            notificationHelperTime = cal.getTimeInMillis();
        }

        return notificationHelperTime;
    }

    /*
     * Schedules a notification alarm for the given intent action.
     */
    public static void setNotificationAlarm(Context c, String action, long time) {
        NotificationHelper.setNotificationAlarm(c, action, time, null);
    }

    public static void setNotificationAlarm(Context c, String action, long time, Bundle bundle) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(c, NotificationBroadcastReceiver.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // With request code 0, the intent's action and component identify the PendingIntent, and
        // extras are not part of its identity. FLAG_UPDATE_CURRENT refreshes the extras, and set
        // replaces any earlier alarm for the same PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, time, pIntent);
    }

    /*
     * Cancels the notification alarm for the given intent action.
     */
    private static void cancelNotificationAlarm(Context c, String action) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(c, NotificationBroadcastReceiver.class);
        intent.setAction(action);
        // Built exactly as in setNotificationAlarm, so cancel matches the scheduled PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pIntent);
    }

    /**
     * Cancels the six alarms but leaves the stored preference values in place.
     */
    public static void removeAlarms(Context c) {
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT");
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL");
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL");
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1");
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2");
        cancelNotificationAlarm(c, "jp.talveren.rpgplus.intents.WORLD_DOMINATION_WAR_ENDED");
    }

    public static void register(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        String registrationID = prefs.getString("googleGcmId", null);
        long checkRegistrationTimeMills = prefs.getLong("googleGcmIdRefresh", 0);
        // A missing refresh time reads as 0, so any later game time forces registration.
        if (registrationID == null || Game.time().getCurrentTimeInMillis() > checkRegistrationTimeMills) {
            final Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            // The C2DM registration intent carries a PendingIntent under "app", which identifies
            // the calling package to the registration service, and the sender under "sender".
            registrationIntent.putExtra("app", PendingIntent.getBroadcast(c, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
            c.startService(registrationIntent);
        }
    }

    // DO NOT INSTANTIATE ME
    private NotificationHelper() {
    }

}
