/*
 * Robolectric test for selling a building in the hood. It travels to the player's hood and picks a
 * building sprite. It taps the sprite to open its dialog, presses sell, then presses the
 * confirmation's sell. It then polls the main looper until the command queue has drained and the
 * sprite has left the map. Finally it checks that the building is gone from the leaderboard
 * cache's building states, that money rose and that both dialogs are closed.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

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

import unnamed.BuildingSprite;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.HoodBuildingDialog;
import unnamed.HoodSellDialog;
import unnamed.LeaderboardCache;
import unnamed.MapConstants;
import unnamed.MapObject;

/**
 * The hood's building dialog: its sell button opens the sell confirmation, whose sell button sends the
 * sell command; the server's answer takes the building off the map and out of the player's buildings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapDialogsTest {

    /**
     * Runs once, after the class's tests, to stop GameServerStub.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void sellingABuildingFromItsDialogRemovesIt() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite building = null;
        // Keeps the last BuildingSprite among the map's objects; any building will do.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite) {
                building = (BuildingSprite) o;
            }
        }
        assertNotNull("a building in the hood", building);
        // The money before the sale, so the sale must raise it.
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;

        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(activity, building);
        Dialog buildingDialog = ShadowDialog.getLatestDialog();
        assertTrue("the building dialog opened", buildingDialog instanceof HoodBuildingDialog);
        click(buildingDialog.findViewById(R.id.building_sell_button));
        Dialog sellDialog = ShadowDialog.getLatestDialog();
        assertTrue("the sell confirmation opened", sellDialog instanceof HoodSellDialog && sellDialog.isShowing());
        click(sellDialog.findViewById(R.id.hood_sell_button));
        long deadline = System.currentTimeMillis() + 10_000;
        // Loops until the queue is empty, no flush is running and the sprite has left mAllObjects,
        // or until 10 s pass; the asserts below tell which condition failed.
        while ((!CommandQueue.instance.commandQueue.isEmpty() || CommandQueue.instance.isFlushing()
                || GameHolder.instance.map.mAllObjects.contains(building)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse("the building left the map", GameHolder.instance.map.mAllObjects.contains(building));
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        assertFalse("the player no longer owns it",
                LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildingStates().contains(building.buildingInstance));
        assertTrue("the sale paid the player", GameDataManager.INSTANCE.playerState.player.mMoney > money);
        assertFalse(buildingDialog.isShowing() || sellDialog.isShowing());
    }

    /** A click past the buttons' one-second throttle. */
    private static void click(android.view.View button) {
        // Moving the shadow clock forward 2 s puts each press past the throttle without the test
        // having to sleep.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        // Idling runs the work the click posted, so the next dialog is already the latest when the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
