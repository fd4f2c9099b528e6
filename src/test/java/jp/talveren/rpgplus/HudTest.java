/*
 * Robolectric tests of the map screen's HUD and buttons. The first test compares the money, gold
 * and level text views with GameDataManager's player, then creates a Command carrying a
 * PlayerStatsDelta of +250 money and waits for the money view to rise by that much. The other
 * tests click a button and read the Intent the click started from the activity's shadow.
 * waitForText polls the UI, moving the main looper's clock 100 ms per pass.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AllianceArmyModel;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.PlayerStatsDelta;

/** The map screen's HUD: the player's values, and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudTest {

    @AfterClass
    public static void stopServer() {
        // Stopping goes through StartTest.stopServer, so this class and StartTest end the server
        // the same way.
        StartTest.stopServer();
    }

    /** Runs the UI thread (HUD passes included) until the text shows, at most 10 s. */
    private static String waitForText(MapViewActivity activity, int id, String expected) throws Exception {
        TextView view = (TextView) activity.findViewById(id);
        long deadline = System.currentTimeMillis() + 10_000;
        // Loops until the trimmed text equals the expected text or 10 s of wall-clock time pass.
        // idleFor moves the looper's clock forward, so HUD updates that were posted with a delay
        // also run.
        while (!expected.equals(view.getText().toString().trim()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Returns the text even after a timeout, so the caller's assertEquals reports the last
        // value shown instead of a bare failure.
        return view.getText().toString().trim();
    }

    @Test
    public void theHudShowsThePlayerAndFollowsItsChanges() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Money is read before the delta is applied, so the expected value comes from the starting
        // amount; for example, 1000 becomes NumberFormatter.format(1250).
        long money = player.player.mMoney;
        assertEquals(NumberFormatter.format(money), waitForText(activity, R.id.hud_money_textview, NumberFormatter.format(money)));
        assertEquals(NumberFormatter.format(player.player.mGold),
                waitForText(activity, R.id.hud_gold_textview, NumberFormatter.format(player.player.mGold)));
        assertEquals(String.valueOf(player.player.mLevel),
                waitForText(activity, R.id.hud_level_level_textview, String.valueOf(player.player.mLevel)));

        // a command that gains money, applied to the player as the code applies it (player_delta)
        PlayerStatsDelta delta = new PlayerStatsDelta();
        delta.money = 250;
        // Nothing else is called on this Command, so the rise the test waits for comes from what
        // constructing it sets in motion. The empty protocol callbacks mean only the HUD text is
        // checked.
        new Command(new WeakReference<>(activity), "collect_all", "buildings.buildings", Command.makeParams(new ArrayList<Object>()),
                delta, true, Command.SYNCHRONOUS, "", new CommandProtocol() {
                    public void onCommandSuccess(CommandResponse response) { }
                    public void onCommandError(CommandResponse response, String server, String localizedServer) { }
                });
        String expected = NumberFormatter.format(money + 250);
        assertEquals(expected, waitForText(activity, R.id.hud_money_textview, expected));
    }

    @Test
    public void theBundlePackButtonStartsThePacksScreen() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_bundle_pack_button).performClick();
        // getNextStartedActivity returns null when nothing was started, which is why the
        // assertNotNull comes before the component is read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(MWTierPacksActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theMenuButtonStartsTheMenuScreen() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.getMainMenuButton().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
        // its guild button reads its word
        MenuActivity menu = org.robolectric.Robolectric.buildActivity(MenuActivity.class, started).setup().get();
        // The button's id is add_mafia_button, but the text it shows is "Guild".
        assertEquals("Guild", ((TextView) menu.findViewById(R.id.add_mafia_button)).getText().toString());
    }

    @Test
    public void theMenuPanelsStoreButtonStartsTheStore() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
    }
}
