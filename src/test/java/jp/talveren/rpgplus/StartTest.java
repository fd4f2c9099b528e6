package jp.talveren.rpgplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import glstub.GLDriver;
import glstub.RecordingGL;
import glstub.ShadowGLUtils;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AreaSessionManager;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.MapObject;

/**
 * The start: from the launcher through the config call, the static database and the login to the
 * map, against the game-server stand-in on this machine. Also the start command (README): it prints
 * the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGLUtils.class, qualifiers = "land")
public class StartTest {

    /** The app's own setting names the local server; the stand-in listens where it points. */
    static void startServer() throws Exception {
        imagesAsStreams();
        String url = RuntimeEnvironment.getApplication().getString(R.string.local_server_url);
        System.setProperty("stubserver.port", String.valueOf(Uri.parse(url).getPort()));
        GameServerStub.start();
    }

    /**
     * As on a device, where URLConnection.getContent() of an image is its stream: the desktop JDK's makes an image
     * producer of it, which the asset downloads cannot read (they failed, and retried, for every picture not in the apk).
     */
    private static void imagesAsStreams() {
        try {
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // once a JVM; this one has it
        }
    }

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void launcherLogsInAndShowsTheMap() throws Exception {
        MapViewActivity activity = startToTheMap();
        // the player of the stand-in's login answer
        assertTrue(GameDataManager.INSTANCE.playerState.player.mLevel > 0);
        // the picture shows the player's own area: the Hood button travels there
        activity.getHoodButton().performClick();
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(AreaSessionManager.instance.isHood() && !activity.isTraveling()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        report(activity);
    }

    /** A picture the app's image loader reads from the apk's assets is kept in memory, where the image views look first. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPictureReadFromTheAssetsIsKeptInMemory() {
        jp.talveren.assetloader.Parser<android.graphics.drawable.BitmapDrawable> pictures =
                (jp.talveren.assetloader.Parser<android.graphics.drawable.BitmapDrawable>) RPGPlusApplication.imageLoader.parsers.get(android.graphics.drawable.BitmapDrawable.class);
        String general = "images/goals/charactericons/general_germany.png";
        assertTrue("read", RPGPlusApplication.imageLoader.loadWithRetry(pictures, 0, null, general, null, null, false) != null);
        assertTrue("kept in memory", pictures.get(general, null) != null);
    }

    static MapViewActivity startToTheMap() throws Exception {
        startServer();
        // Each start is a new process on a device, with no picture cached yet; here the JVM keeps the statics of an
        // earlier test's start, where a picture still loading when that test ended never becomes ready.
        jp.talveren.rpgplus.game.model.graphics.Texture.textures.clear();
        // nor its uplink, which the earlier start's left open (each would hand a chat line to the one ChatManager again)
        if (unnamed.AreaSessionManager.instance.uplinkManager != null) {
            unnamed.AreaSessionManager.instance.uplinkManager.disconnect();
        }
        return toTheMap(Robolectric.buildActivity(MapViewActivity.class).setup().get());
    }

    /** Runs the launched map screen's start until the map shows, drawing its frames. */
    static MapViewActivity toTheMap(MapViewActivity activity) throws Exception {
        GLDriver gl = null;
        long deadline = System.currentTimeMillis() + 60_000;
        while (!activity.isSplashHidden() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (gl == null && activity.mapView != null && activity.mapView.renderer != null) {
                gl = new GLDriver(activity.mapView.renderer, 480, 320);
                gl.surfaceCreated();
                gl.surfaceChanged(480, 320);
            }
            if (gl != null) {
                gl.drawFrame();
            }
            Thread.sleep(20);
        }
        assertTrue("the map is shown", activity.isSplashHidden());
        return activity;
    }

    @Test
    public void withTheServerUnreachableTheStartShowsItsErrorDialog() throws Exception {
        GameServerStub.stop();
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 60_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("an error dialog is shown", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the map is not shown", activity.isSplashHidden());

        // a login the server no longer supports (CLIENT_NOT_SUPPORTED) leaves the upgrade dialog shown
        java.lang.reflect.Field field = MapViewActivity.class.getDeclaredField("startupController");
        field.setAccessible(true);
        CommandResponse response = new CommandResponse();
        response.mCommandStatus = unnamed.NetworkErrors.CLIENT_NOT_SUPPORTED;
        ((unnamed.MapStartupController) field.get(activity)).handleLoginFailure(response, "", "");
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", shown != null && shown.isShowing());
        org.junit.Assert.assertEquals("New Version Available! Please download the latest version.",
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    private static void report(MapViewActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        // the GL thread draws on until the map's objects have their art (10 s at most), and two
        // frames more: the first uploads their textures, the second draws them
        long deadline = System.currentTimeMillis() + 10_000;
        int framesAfterArt = 2;
        while (GLDriver.current() != null && framesAfterArt > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
            if (artReady()) {
                framesAfterArt--;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // as on a device, the map view's GL surface shows through the window: the window background,
        // then the map's GL frame (the GL stand-in's last shown frame) in the map view's place, then the views
        Bitmap map = RecordingGL.current() == null ? null : RecordingGL.current().getPicture();
        if (map == null || activity.mapView == null || !(root instanceof ViewGroup)) {
            root.draw(canvas);
        } else {
            if (root.getBackground() != null) {
                root.getBackground().setBounds(0, 0, root.getWidth(), root.getHeight());
                root.getBackground().draw(canvas);
            }
            int[] at = new int[2];
            activity.mapView.getLocationInWindow(at);
            canvas.drawBitmap(map, null, new android.graphics.Rect(at[0], at[1],
                    at[0] + activity.mapView.getWidth(), at[1] + activity.mapView.getHeight()), null);
            ViewGroup decor = (ViewGroup) root;
            for (int i = 0; i < decor.getChildCount(); i++) {
                View child = decor.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    int saved = canvas.save();
                    canvas.translate(child.getLeft(), child.getTop());
                    child.draw(canvas);
                    canvas.restoreToCount(saved);
                }
            }
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }

    private static boolean artReady() {
        for (MapObject object : GameHolder.instance.map.mAllObjects) {
            if (object.tileSprite == null || !object.tileSprite.ready) {
                return false;
            }
        }
        return true;
    }

    /** The player founds a guild, as the guild screen sends it, and the session holds it. */
    static void joinAGuild(MapViewActivity activity) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("guild_name", "Player Guild");
        params.put("guild_tag", "PLY");
        new Command(new WeakReference<>(activity), "create_guild", "guilds.guilds", Command.makeParams(params), new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) {
                Object guild = ((Map<?, ?>) response.mReturnValue).get("guild");
                GameDataManager.INSTANCE.setGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(guild, GuildDetails.class));
            }
            public void onCommandError(CommandResponse response, String message, String title) { }
        });
        waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
    }

    /** Runs the UI thread until done, 10 s at most. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** As waitFor, failing with the message if done does not hold by then. */
    static void waitFor(String message, java.util.function.BooleanSupplier done) throws Exception {
        waitFor(done);
        assertTrue(message, done.getAsBoolean());
    }

    /** The texts of the shown text views under v, each in brackets. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /** Draws the window's view as the screen does: a picture of RPGPlusAsyncImageView loads on its first draw. */
    static void draw(View v) {
        v.draw(new android.graphics.Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Presses the control as a player would (see pressable). */
    static void press(View v) {
        pressable(v).performClick();
    }

    /**
     * The control, once scrolled to, shown, enabled, whole inside the screen and not covered (a tap at its middle
     * reaches it), as a player presses it.
     */
    static View pressable(View v) {
        android.graphics.Rect r = wholeOnScreen(v);
        assertTrue(v + " enabled", v.isEnabled());
        View taker = takerAt(v.getRootView(), r.centerX(), r.centerY());
        for (View p = taker; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            assertTrue(v + " covered by " + taker, p != null);
        }
        return v;
    }

    /** The view, once scrolled to, shown and whole inside the screen, as a player reads it: where it shows. */
    static android.graphics.Rect wholeOnScreen(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect r = new android.graphics.Rect();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        assertTrue(v + " shown", v.isShown());
        assertTrue(v + " shown whole on the screen: " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight(),
                v.getWidth() > 0 && v.getHeight() > 0
                && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight()
                && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= screen.widthPixels && at[1] + v.getHeight() <= screen.heightPixels);
        return r;
    }

    /** The view that a tap at this point of the window goes to (the last drawn one that takes taps), or null. */
    private static View takerAt(View v, int x, int y) {
        android.graphics.Rect r = new android.graphics.Rect();
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            View got = c.getVisibility() == View.VISIBLE && c.getGlobalVisibleRect(r) && r.contains(x, y) ? takerAt(c, x, y) : null;
            if (got != null) return got;
        }
        return v.isClickable() || v.hasOnClickListeners() || v instanceof android.widget.ScrollView ? v : null;
    }

    /**
     * Each attack and defense picture shown under v stands whole beside its value, on its row (its right edge the
     * value's left); no such picture shows without its value. Returns how many pictures show.
     */
    static int statsBesideTheirValues(View v) {
        int shown = 0;
        int[][] pairs = {{R.id.attack_icon, R.id.attack_value}, {R.id.defense_icon, R.id.defense_value}};
        for (int[] pair : pairs) {
            if (v.getId() == pair[0] && v.isShown()) {
                TextView value = (TextView) ((View) v.getParent()).findViewById(pair[1]);
                android.graphics.Rect icon = wholeOnScreen(v);
                android.graphics.Rect text = wholeOnScreen(value);
                assertTrue(v + " beside its value '" + value.getText() + "': " + icon + " " + text, value.getText().length() > 0
                        && icon.right == text.left && icon.top < text.bottom && text.top < icon.bottom);
                shown++;
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown += statsBesideTheirValues(((ViewGroup) v).getChildAt(i));
        return shown;
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
