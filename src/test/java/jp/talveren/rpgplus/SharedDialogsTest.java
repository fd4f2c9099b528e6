/*
 * Drives one full game session in Robolectric against the stub game server and checks two dialogs:
 * the level-up congratulations after a job, and the server error after a refused sale. The single
 * test starts at the map through StartTest, then taps objects through HoodTest. waitForDialog,
 * text and click are the shared helpers. waitForDialog pumps the main looper and GL frames until
 * the wanted dialog shows and the command queue has drained. The stub server stays up across the
 * class and is stopped once in stopServer.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;

import glstub.GLDriver;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AllianceArmyModel;
import unnamed.BuildingSprite;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.HoodSellDialog;
import unnamed.CongratsLevelUpDialog;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.PlayerBuilding2;

/**
 * The shared dialogs the map's jobs open: the level-up congratulations after a job whose answer raises the
 * player's level, and the server error dialog when the server refuses a command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class SharedDialogsTest {

    /**
     * Runs once after every test in the class, so the server started by StartTest.startToTheMap
     * serves the whole test.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void aLevelUpJobShowsTheCongratulationsAndARefusedSaleTheServerError() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();

        // the start area's job building; the player is one job short of the next level
        PlayerBuilding2 jobBuilding = null;
        // Keeps the last matching object, not the first; any building with a bossEncounter counts
        // as the job building.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof PlayerBuilding2 && o.bossEncounter != null) {
                jobBuilding = (PlayerBuilding2) o;
            }
        }
        assertNotNull("a job building in the start area", jobBuilding);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // The test reads the level through getWdHealthMax and later compares it against the
        // answer's level.
        int level = player.getWdHealthMax();
        // Sets experience so that exactly one job payout reaches the next level's total. For
        // example, with a total of 500 and a payout of 40, experience becomes 460, and the job
        // brings it to 500.
        player.player.mExperience = player.levelTable.get(level + 1).mExpTotal - jobBuilding.bossEncounter.getExpPayout();
        HoodTest.drawUntilPlaced(jobBuilding);
        HoodTest.tap(activity, jobBuilding);
        HoodTest.tap(activity, jobBuilding); // the second tap does the job

        // the new level unlocks a store item: the congratulations name it
        Dialog congrats = waitForDialog(CongratsLevelUpDialog.class);
        assertEquals("the answer's player is a level up", level + 1, GameDataManager.INSTANCE.playerState.getWdHealthMax());
        assertEquals(activity.getString(R.string.congrats_levelup_you_reached_level) + " " + (level + 1),
                text(congrats, R.id.congrats_levelup_you_reached_textview));
        assertEquals(String.valueOf(level + 1), text(congrats, R.id.level_number_textview));
        assertEquals("the store's entries of the new level", "Bunker, Vest", text(congrats, R.id.congrats_levelup_items_unlocked_textview));
        // at 470x320 with its picture loaded, the level and the entries read whole on the screen
        StartTest.draw(congrats.getWindow().getDecorView());
        android.widget.ImageView icon = congrats.findViewById(R.id.congrats_levelup_icon_imageview);
        // StartTest.waitFor does not fail on timeout, so the assertNotNull below is what reports a
        // picture that never loaded.
        StartTest.waitFor(() -> icon.getDrawable() != null);
        assertNotNull("its picture loads", icon.getDrawable());
        StartTest.wholeOnScreen(congrats.findViewById(R.id.level_number_textview));
        StartTest.wholeOnScreen(congrats.findViewById(R.id.congrats_levelup_items_unlocked_textview));
        click(congrats.findViewById(R.id.congrats_levelup_okay_button));
        assertTrue("the okay button closes it", !congrats.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("then the profile opens on its skills tab", ProfileTabActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes an absent extra fail, since the expected tab is 1.
        assertEquals(1, next.getIntExtra("jp.talveren.rpgplus.extras.startingTab", 0));

        // a sale the server refuses: the server error dialog, and the building stays the player's
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite building = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite) {
                building = (BuildingSprite) o;
            }
        }
        assertNotNull("a building in the hood", building);
        // Taken before the refused sale, so any money the client credits on its own would show as
        // a difference.
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;
        // Makes the stub answer this command with a refusal.
        GameServerStub.refuse("buildings.buildings:sell");
        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(activity, building);
        // The first tap opens the building's menu dialog, and its sell button opens the
        // HoodSellDialog checked next.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.building_sell_button));
        Dialog sellDialog = ShadowDialog.getLatestDialog();
        assertTrue("the sell confirmation opened", sellDialog instanceof HoodSellDialog);
        click(sellDialog.findViewById(R.id.hood_sell_button));

        // Null selects the server error dialog, matched by its message_textview rather than by
        // class.
        Dialog error = waitForDialog(null);
        assertEquals(activity.getString(R.string.generic_server_error), text(error, R.id.message_textview));
        assertEquals(activity.getString(R.string.error_title), text(error, R.id.title_textview));
        assertTrue("the building stays on the map", GameHolder.instance.map.mAllObjects.contains(building));
        assertEquals("no money for a refused sale", money, GameDataManager.INSTANCE.playerState.player.mMoney);
        click(error.findViewById(R.id.okay_button));
        assertTrue("okay closes it", !error.isShowing());
    }

    /** Runs the program until a dialog of the class (or, for null, one showing the server error layout) shows. */
    private static Dialog waitForDialog(Class<?> type) throws Exception {
        // Wall-clock deadline of 20 seconds, independent of the shadow clock that idleFor
        // advances.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog must be the latest one, showing, and of the wanted kind, with no commands
            // still queued.
            if (d != null && d.isShowing() && (type != null ? type.isInstance(d) : d.findViewById(R.id.message_textview) != null)
                    && CommandQueue.instance.commandQueue.isEmpty()) {
                return d;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the HUD's updates run on a timer
            // Draws a GL frame each round, so work that advances only while the map renders keeps
            // moving.
            GLDriver.current().drawFrame();
            // Gives real threads, such as the server stub and the network, time to run between
            // rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("no " + (type != null ? type.getSimpleName() : "server error dialog") + " showed; latest: " + ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the id is missing or not a TextView, which fails the test at that lookup.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A click past the buttons' one-second throttle. */
    private static void click(android.view.View button) {
        // Two seconds, not one, so back-to-back clicks each land outside the previous click's
        // window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        // Runs the work the click posted, so the dialog's state is settled before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
