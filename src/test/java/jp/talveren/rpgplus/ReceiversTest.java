package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.GameServices;

/** The receivers the manifest and the map register, acting on what they receive. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiversTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    private static SharedPreferences gamePreferences(Context context) {
        return context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", Context.MODE_PRIVATE);
    }

    @Test
    public void anInstallReferrerIsKeptAndPostedToTheServer() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // the device's id, which the postback names
        Settings.Secure.putString(map.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        install.putExtra("referrer", "utm_source=friend");
        map.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=friend", gamePreferences(map).getString("analyticsReferrer", null));

        MoreTest.waitFor("the stand-in has the postback", () -> !GameServerStub.postbacks().isEmpty());
        String postback = GameServerStub.postbacks().get(0);
        assertTrue(postback, postback.startsWith("/app/index.php/postbacks/log_android_ad_install?referrer=utm_source=friend"));
        assertTrue(postback, postback.contains("deviceid=" + GameServices.getUdid()));
    }

    @Test
    public void theScreenGoingOffAndComingBackReachesTheMusic() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        map.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CCMediaService.sIsScreenOn);
        map.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CCMediaService.sIsScreenOn);
    }

    /** A server push schedules its notification; the alarm's broadcast posts it a second later. */
    private static Notification pushAndFire(MapViewActivity map, String id, String title) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("timeSent", String.valueOf(GameServices.messageCenter.nowMillis() + 60_000));
        push.putExtra("title", title);
        push.putExtra("content", "Come back");
        push.putExtra("id", id);
        map.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) map.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the notification is scheduled", alarm);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf((NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("jp.talveren.rpgplus.NOTIFICATION", 100 + Integer.parseInt(id));
    }

    @Test
    public void aPushedNotificationIsPostedUntilTheClockIsChanged() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        Notification posted = pushAndFire(map, "7", "Your hood misses you");
        assertNotNull("the notification is posted", posted);
        assertEquals("Your hood misses you", shadowOf(posted).getContentTitle().toString());

        // a changed clock stops the notifications
        map.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gamePreferences(map).getBoolean("TimeChangedReceiver.STOP_NOTIFICATION", false));
        assertEquals(null, pushAndFire(map, "8", "Not shown"));
    }
}
