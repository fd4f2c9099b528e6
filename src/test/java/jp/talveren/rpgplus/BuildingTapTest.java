/*
 * Drives the map activity through taps on a hood money building and checks the results through
 * shared singletons. A tap before the building's output is due must open a HoodBuildingDialog
 * bound to that sprite. A tap after the shadow clock passes its output hours must remove it from
 * the building manager's collectable set and add its harvest, plus the matching collect goal's
 * money reward, to the player's money. Both tests reach the map through StartTest and the hood
 * through HoodTest, and GoalsTest reuses moneyBuildingInTheHood.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.BuildingManager;
import unnamed.BuildingSprite;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.Goal;
import unnamed.HoodBuildingDialog;
import unnamed.MapConstants;
import unnamed.MapObject;

/**
 * Taps on the player's buildings in the hood: a building that isn't ready opens its dialog, a ready money building
 * is collected through the collect command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildingTapTest {

    /**
     * Runs once, after every test in the class, so the server stub is not stopped between the two
     * tests of this class.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void aTapOnABuildingThatIsNotReadyOpensItsDialog() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        BuildingSprite market = moneyBuildingInTheHood(activity);
        // A freshly reached hood has the market's output not yet due; if the manager already
        // listed it as collectable, the tap below would collect instead of opening the dialog.
        assertFalse("not ready yet", GameHolder.instance.buildingManager.collectableBuildings.contains(market));

        HoodTest.tap(activity, market);

        // ShadowDialog reports the most recently created dialog, so this is whatever the tap
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the building dialog opened", dialog instanceof HoodBuildingDialog && dialog.isShowing());
        // assertSame checks identity: the dialog must hold the very sprite that was tapped.
        assertSame(market, ((HoodBuildingDialog) dialog).buildingModel);
        assertEquals(market.buildingInstance.building.mName, ((TextView) dialog.findViewById(R.id.building_name_textview)).getText().toString());
    }

    @Test
    public void aTapOnAReadyMoneyBuildingCollectsItsMoney() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        final BuildingSprite market = moneyBuildingInTheHood(activity);
        final BuildingManager buildings = GameHolder.instance.buildingManager;
        // the hours of its output pass; the building manager's timer marks it ready
        float hours = market.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput;
        // The clock moves past the output time by a minute; for example 0.5 hours gives (long)
        // 1800.0 = 1800 s plus 60, so 1860 s, and the cast drops any fraction of a second before
        // the margin is added.
        ShadowSystemClock.advanceBy(Duration.ofSeconds((long) (hours * 3600) + 60));
        // The building manager's timer runs on the main looper, so the looper must be idled for it
        // to notice the advanced clock and add the market.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return buildings.collectableBuildings.contains(market); }
        });
        assertTrue("ready to collect", buildings.collectableBuildings.contains(market));
        // Money and harvest are both read before the tap, so the expected total below is exactly
        // before + harvest + goalReward.
        long before = GameDataManager.INSTANCE.playerState.player.mMoney;
        long harvest = market.buildingInstance.getHarvestQuantity();
        assertTrue(harvest > 0);

        // the collect also finishes the market's goal (GoalsTest), which pays its reward
        long goalReward = 0;
        // If no individual goal carries the market's collect name, goalReward stays 0 and only the
        // harvest is expected.
        for (Goal g : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            if (g.name.equals("Collect from the " + market.buildingInstance.building.mName)) {
                goalReward = g.moneyReward;
            }
        }
        HoodTest.tap(activity, market);
        // the collect command goes to the server and its answer brings the player back
        idleUntil(new Callable<Boolean>() {
            // Idle until the collect command has left the queue and no flush is in progress,
            // meaning the server's answer has been applied.
            public Boolean call() { return CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });

        assertEquals(before + harvest + goalReward, GameDataManager.INSTANCE.playerState.player.mMoney);
        assertFalse("collected", buildings.collectableBuildings.contains(market));
    }

    /** Travels to the hood and draws the map until the money building's picture is placed. */
    static BuildingSprite moneyBuildingInTheHood(MapViewActivity activity) throws Exception {
        // Null is passed as the area name for the hood.
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite market = null;
        // When several money buildings are on the map, the last one in mAllObjects is the one
        // returned.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.isMoney()) {
                market = (BuildingSprite) o;
            }
        }
        assertNotNull("a money building in the hood", market);
        // The picture must be placed before a test taps it, so a tap lands on the sprite.
        HoodTest.drawUntilPlaced(market);
        return market;
    }

    /**
     * Idles the main looper every 20 ms until done returns true or 10 s pass on
     * System.currentTimeMillis; it returns quietly on timeout, so the assertion after each call
     * reports the failure.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
