/*
 * Robolectric tests send the game's broadcasts and service intents against a local stub game
 * server and check what each one produces. They look at saved preferences, requests the stub
 * records, media player state, posted notifications, downloaded assets and the server picker's
 * dialogs. Most tests first reach the map through StartTest, then send an intent. Before
 * asserting, they idle the main looper, or poll with MoreTest.waitFor for work done on other
 * threads. Several things outlive a single test: the stub server, the shared server config's
 * picker flag and the media service's static fields.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.game.services.MapDownloadService;
import jp.talveren.rpgplus.game.media.CCMediaService;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import unnamed.AreaPagerAdapter;
import unnamed.AreaSessionManager;
import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.ServerConfig;

/** The receivers the manifest and the map register, acting on what they receive. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiversTest {

    /**
     * Stops the stub server once, after every test of the class has run, so the tests in between
     * share it.
     */
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Reads the game's own preference file directly, so a test can check what a receiver wrote.
     * The file name must match the app's or the reads see nothing.
     */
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
        // The broadcast does nothing visible until the main looper is idled on the next line. Only
        // then is the referrer stored.
        map.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=friend", gamePreferences(map).getString("analyticsReferrer", null));

        // The postback is sent off the main thread, so the test polls the stub's request log
        // rather than idling. The first recorded request is then the one checked.
        MoreTest.waitFor("the stand-in has the postback", () -> !GameServerStub.postbacks().isEmpty());
        String postback = GameServerStub.postbacks().get(0);
        assertTrue(postback, postback.startsWith("/app/index.php/postbacks/log_android_ad_install?referrer=utm_source=friend"));
        // The query's device id is compared with what GameServices reports, not with the raw
        // secure-settings value set above.
        assertTrue(postback, postback.contains("deviceid=" + GameServices.getUdid()));
    }

    @Test
    public void theMusicStopsWithTheScreenAndPlaysWhenTheUserIsBack() throws Exception {
        // the device plays the game's music file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.mw_music_loop),
                new ShadowMediaPlayer.MediaInfo());
        MapViewActivity map = StartTest.startToTheMap();
        // the system starts the music service that the map starts
        Intent music = null;
        // Drains the map's started-service queue until the media service's intent turns up. Other
        // services the map started are consumed and passed over.
        for (Intent started = shadowOf(map).getNextStartedService(); started != null && music == null;
                started = shadowOf(map).getNextStartedService()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(CCMediaService.class.getName())) {
                music = started;
            }
        }
        assertNotNull("the map starts the music service", music);
        // Robolectric does not run started services by itself. The test builds the service with
        // the map's own intent and delivers one start command.
        Robolectric.buildService(CCMediaService.class, music).create().startCommand(0, 1);
        assertTrue(CCMediaService.mediaPlayer.isPlaying());

        // Each broadcast takes effect only after the looper idles. The static screen flag and the
        // player's playing state are then checked together.
        map.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CCMediaService.sIsScreenOn);
        assertFalse(CCMediaService.mediaPlayer.isPlaying());
        // User-present, not screen-on, is the broadcast that brings the music back in this test.
        map.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CCMediaService.sIsScreenOn);
        assertTrue(CCMediaService.mediaPlayer.isPlaying());
    }

    /** A server push schedules its notification; the alarm's broadcast posts it a second later. */
    private static Notification pushAndFire(MapViewActivity map, String id, String title) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The sent time is the message center's clock plus 60,000 ms. For example, a clock of
        // 1,000,000 gives 1,060,000, a future time, so an alarm is scheduled rather than a
        // notification posted at once.
        push.putExtra("timeSent", String.valueOf(GameServices.messageCenter.nowMillis() + 60_000));
        push.putExtra("title", title);
        push.putExtra("content", "Come back");
        push.putExtra("id", id);
        map.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) map.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the notification is scheduled", alarm);
        // Sending the alarm's PendingIntent fires it without waiting for its time. Idling two
        // seconds then covers the one-second delay before posting.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Notifications are looked up by their tag and by 100 plus the push id, so push "7" is
        // posted as id 107.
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
        // The push still schedules an alarm, since pushAndFire asserts one. Firing it posts
        // nothing under id 108 once the stop flag is set.
        assertEquals(null, pushAndFire(map, "8", "Not shown"));
    }

    @Test
    public void anAreaIsDownloadedByTheMapDownloadService() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // the intent that the map menu's slot of an area not yet downloaded starts
        String area = "Riverside";
        // This precondition makes the later check prove that the service fetched the area.
        assertFalse(AreaPagerAdapter.isAreaDownloaded(area));
        Intent download = new Intent(map, MapDownloadService.class);
        download.putExtra("areaName", area);
        download.putExtra("parentPosition", 0);
        // the system runs the service's intent on its worker thread
        MapDownloadService service = Robolectric.buildIntentService(MapDownloadService.class, download).create().get();
        // The intent is handled on a separate thread, as the service's worker would handle it.
        // join gives up after 30 s, and the assertions below then fail if the download is
        // unfinished.
        Thread worker = new Thread(() -> service.onHandleIntent(download));
        worker.start();
        worker.join(30_000);
        assertTrue("the area's archive is in the asset store", AreaPagerAdapter.isAreaDownloaded(area));
        // The area's pending mark is cleared once its intent has been handled.
        assertFalse(MapDownloadService.isAreaPending(area));
    }

    /** The dialog shown after the given one, once the picker's list or the start's answer is in. */
    private static AlertDialog nextDialog(Dialog before) throws Exception {
        // Waits until the latest dialog is a different object from the one given and is showing.
        // Passing null accepts any showing dialog.
        MoreTest.waitFor("a dialog is shown", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theServerPickerListsTheStandInsServersAndStartsOnTheOneChosen() throws Exception {
        // a developer build: R.bool.enable_server_picker on
        ServerConfig config = RPGPlusApplication.getServerConfig();
        // The flag is set on the application's shared config instance. Later tests in the same
        // application also see it switched on.
        java.lang.reflect.Field picker = ServerConfig.class.getField("serverPickerEnabled");
        picker.setAccessible(true);
        picker.setBoolean(config, true);
        String cannotConnect = RuntimeEnvironment.getApplication().getString(R.string.server_cannot_connect_message);

        // with no server list to be had, the launcher says it cannot connect
        GameServerStub.stop();
        // Each buildActivity(...).setup() is a fresh launch. With the server stopped, the picker
        // cannot fetch its list.
        Robolectric.buildActivity(MapViewActivity.class).setup();
        AlertDialog noList = nextDialog(null);
        assertEquals(cannotConnect, ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(noList)).getMessage().toString());

        // the launcher lists the stand-in's servers; tapping the second picks it and saves it as the default
        StartTest.startServer();
        Robolectric.buildActivity(MapViewActivity.class).setup();
        AlertDialog list = nextDialog(noList);
        // The stub serves two servers. Index 1 is the second one, whose row names it stub-local-2.
        assertEquals(2, list.getListView().getAdapter().getCount());
        TextView name = (TextView) list.getListView().getAdapter().getView(1, null, list.getListView())
                .findViewById(jp.talveren.networksdk.R.id.server_name);
        assertEquals("stub-local-2", name.getText().toString());
        ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(list)).clickOnItem(1);
        // The item click only posts the choice. Idling runs it, so the config's URL has changed
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the program points at the picked server's host (its default port) and starts there: nothing answers
        assertEquals("http://localhost/", config.getServerUrl());
        assertEquals(cannotConnect,
                ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(nextDialog(list))).getMessage().toString());

        // launched again, the saved default's details show: Connect starts on its whole address
        Dialog failed = ShadowDialog.getLatestDialog();
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        MoreTest.waitFor("the server's details are shown", () -> ShadowDialog.getLatestDialog() != failed);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("stub-local-2", ((TextView) detail.findViewById(jp.talveren.networksdk.R.id.server_name)).getText().toString());
        // Connect, unless the details' countdown has run out and connected already
        if (detail.isShowing()) {
            detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        StartTest.toTheMap(map);
        assertEquals("http://localhost:" + GameServerStub.start() + "/app", config.getServerUrl());
    }

    @Test
    public void theServerPickerShowsAServersLastDeployTime() throws Exception {
        // This test sets the flag itself, so it passes whether or not the earlier picker test ran
        // first.
        java.lang.reflect.Field picker = ServerConfig.class.getField("serverPickerEnabled");
        picker.setAccessible(true);
        picker.setBoolean(RPGPlusApplication.getServerConfig(), true);
        StartTest.startServer();
        Robolectric.buildActivity(MapViewActivity.class).setup();
        AlertDialog list = nextDialog(null);
        TextView time = (TextView) list.getListView().getAdapter().getView(0, null, list.getListView())
                .findViewById(jp.talveren.networksdk.R.id.server_last_deploy_time);
        // The first server's row shows the deploy time that the stub serves, formatted down to
        // seconds.
        assertEquals("2026-12-16 09:30:00", time.getText().toString());
    }

    @Test
    public void newerStaticDataNamedByAPlayerSyncIsDownloadedInTheBackground() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // the device: on battery at 80 %, with room to spare
        map.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // Registers the data directory with 100,000 blocks, all of them free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        // Publishes newer static data on the stub and returns its name, which the sync's answer is
        // expected to name.
        String newer = GameServerStub.publishStaticData();
        try {
            // the session's sync timer sends its player sync; the answer names the newer data, which starts the loader
            new AreaSessionManager.SyncTask().run();
            Intent[] load = new Intent[1];
            // The loader is started through the application context, so the application's queue is
            // searched. The one-element array lets the lambda keep its find across polls.
            MoreTest.waitFor("the background loader is started", () -> {
                for (Intent started = shadowOf(map.getApplication()).getNextStartedService(); started != null && load[0] == null;
                        started = shadowOf(map.getApplication()).getNextStartedService()) {
                    if (started.getComponent().getClassName().equals(BackgroundLoaderService.class.getName())) {
                        load[0] = started;
                    }
                }
                return load[0] != null;
            });
            // The name to download is already saved before the loader service runs.
            assertEquals(newer, gamePreferences(map).getString("plistNextToDl", null));
            // the system runs the service: its worker downloads the database from the stand-in's CDN
            Robolectric.buildService(BackgroundLoaderService.class, load[0]).create().startCommand(0, 1);
            // The download finishes on the service's worker thread. The test therefore polls until
            // the application reports the newer name as downloaded.
            MoreTest.waitFor("the newer data is downloaded", () -> newer.equals(RPGPlusApplication.getDownloadedPlist()));
            // The database's path is built from the data name and the provider name, so it exists
            // only for the newer data.
            assertTrue(GameServices.getAssetStore().contains(ImagePaths.databasePath(newer, "RpgPlusProvider")));
        } finally {
            // the next start finds the stand-in's first data again
            GameServerStub.stop();
        }
    }
}
