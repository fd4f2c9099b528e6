/*
 * Robolectric tests that bring the game to its map screen with StartTest.startToTheMap, travel
 * from there with the activity's own travel method, and then inspect what the map's object list
 * holds. travelAndWait and drawUntilPlaced share one polling loop: idle the main looper, draw one
 * GL frame, sleep 20 ms, and repeat until a flag or condition holds or a wall-clock deadline
 * passes. tap and downOn turn a point inside an object's quad into screen pixels through TileMath
 * and the shared camera. The assertions read singletons that the travel updates
 * (GameHolder.instance, AreaSessionManager.instance, GameDataManager.INSTANCE,
 * LeaderboardCache.INSTANCE). The last test checks GlExecutionQueue on its own, with no map.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import glstub.GLDriver;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AreaSessionManager;
import unnamed.BuildingSprite;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.GlExecutionQueue;
import unnamed.LeaderboardCache;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.PlayerBuilding2;
import unnamed.PlayerBuildingState;
import unnamed.PropMapObject;
import unnamed.TexturedQuad;
import unnamed.TiledGround;
import unnamed.TileMath;

/**
 * Travel from the start's area to the player's hood, and from the hood to another PVE area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoodTest {

    /**
     * Runs once, after every test of the class has finished, so GameServerStub stays up across the
     * tests and is stopped only at the end.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Travels with the activity's own travel method and drives the looper and the map's GL frames
     * until the travel's callback ran (it ends the travel as the program's callbacks do).
     */
    static void travelAndWait(final MapViewActivity activity, MapConstants.MapType type, String name) throws Exception {
        // A one-element array lets the anonymous callback set a flag that this method then reads;
        // a captured local must be effectively final.
        final boolean[] done = new boolean[1];
        activity.travel(type, name, new WorkDoneCallback() {
            @Override
            public void onWorkDone() {
                // The callback ends the travel before it raises the flag, so the travel is
                // complete by the time the loop below exits.
                activity.onTravelComplete();
                done[0] = true;
            }
        });
        // This is a 30 s wall-clock cap. On timeout the loop ends and the assertion fails with the
        // area's type and name, so the test does not hang.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            // Each pass runs the main looper's pending tasks and then one GL frame, so work posted
            // to either side can move forward.
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame(); // the start's GL thread
            Thread.sleep(20);
        }
        assertTrue("the travel to " + type + " " + name + " finished", done[0]);
    }

    /** Draws the map on the start's GL thread until the object's picture is placed. */
    static void drawUntilPlaced(MapObject object) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        // The null check comes first because tileSprite may not exist yet; the wait ends only when
        // the sprite exists and reports ready, or after 60 s.
        while ((object.tileSprite == null || !object.tileSprite.ready) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue("the object is drawn", object.tileSprite != null && object.tileSprite.ready);
    }

    /** A finger down and up on the object: a point inside its picture, taken to the screen as findObjectAt takes it back. */
    static void tap(MapViewActivity activity, MapObject object) {
        MotionEvent down = downOn(object);
        activity.mapView.dispatchTouchEvent(down);
        // The up event keeps the down event's down time and coordinates and comes 50 ms later, so
        // together they form a tap at a single point.
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(down.getDownTime(), down.getDownTime() + 50, MotionEvent.ACTION_UP, down.getX(), down.getY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on the object's picture, a quarter in from its top left. */
    static MotionEvent downOn(MapObject object) {
        TexturedQuad box = object.tileSprite;
        // Takes a point a quarter in from the left and a quarter down from the top, with top
        // greater than bottom in world y. For example, left 10, right 14, top 20, bottom 16 gives
        // world (11, 19), which is then converted to pixels with the camera.
        float x = TileMath.worldXToPixel(box.left + (box.right - box.left) / 4, GameServices.camera);
        float y = TileMath.worldYToPixel(box.top - (box.top - box.bottom) / 4, GameServices.camera);
        // SystemClock.uptimeMillis is the clock that MotionEvent times are measured on.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    private static List<MapObject> shownObjects() {
        // Copies the list, so the callers' loops walk a snapshot and are not affected if
        // mAllObjects changes while they run.
        return new ArrayList<MapObject>(GameHolder.instance.map.mAllObjects);
    }

    @Test
    public void travelToTheHoodShowsThePlayersBuildings() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        travelAndWait(activity, MapConstants.MapType.HOOD, null);

        assertTrue(AreaSessionManager.instance.isHood());
        // The player's id selects the LeaderboardCache entry whose building states the map is
        // expected to show.
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        List<PlayerBuildingState> owned = LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildingStates();
        assertFalse("the login gave the player buildings", owned.isEmpty());
        List<BuildingSprite> sprites = new ArrayList<BuildingSprite>();
        for (MapObject o : shownObjects()) {
            if (o instanceof BuildingSprite) {
                sprites.add((BuildingSprite) o);
            }
        }
        // Equal counts, plus a sprite found below for every state, check that there is one sprite
        // per building. Duplicate sprites would make this assertion fail.
        assertEquals("one sprite per player building", owned.size(), sprites.size());
        for (PlayerBuildingState state : owned) {
            BuildingSprite match = null;
            for (BuildingSprite sprite : sprites) {
                // If several sprites carry the same id, the last one in the list is kept.
                if (sprite.objectId == state.playerBuilding.mId) {
                    match = sprite;
                }
            }
            assertNotNull("a sprite for player building " + state.playerBuilding.mId, match);
            // A building's mIsoX is compared with the cell's column, and mIsoY with its row.
            assertEquals(state.playerBuilding.mIsoX, match.placement.location.mColumn);
            assertEquals(state.playerBuilding.mIsoY, match.placement.location.mRow);
        }
        // and the player's props of the login, each on its cell
        List<PlayerProp> props = GameDataManager.INSTANCE.playerProps;
        assertFalse("the login gave the player props", props.isEmpty());
        for (PlayerProp prop : props) {
            PropMapObject match = null;
            for (MapObject o : shownObjects()) {
                if (o instanceof PropMapObject && o.objectId == prop.mObjectId) {
                    match = (PropMapObject) o;
                }
            }
            assertNotNull("a prop on the map for player prop " + prop.mObjectId, match);
            // mObjectId identifies the placed prop, and mPropId must equal the id of the prop
            // definition the map object carries.
            assertEquals(prop.mPropId, match.prop.mId);
            assertEquals(prop.mIsoX, match.placement.location.mColumn);
            assertEquals(prop.mIsoY, match.placement.location.mRow);
        }
        // the hood's ground: the next frame rebuilds it from the base tile
        GLDriver.current().drawFrame();
        assertEquals("images/groundimages/desert8x8tile.png", TiledGround.instance.groundSprite.texture.name);
    }

    @Test
    public void travelFromTheHoodToRiversideLoadsIt() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // The travel goes to the hood first, so the second travel starts from the hood.
        travelAndWait(activity, MapConstants.MapType.HOOD, null);
        travelAndWait(activity, MapConstants.MapType.PVE, "Riverside");

        assertTrue(AreaSessionManager.instance.isPve());
        assertEquals("Riverside", AreaSessionManager.instance.area.mName);
        // Riverside's area_building row: building 3 at iso (6, 12)
        boolean found = false;
        for (MapObject o : shownObjects()) {
            // Every object is checked here, so any BuildingSprite still present after leaving the
            // hood fails the test.
            assertFalse("no hood building is left", o instanceof BuildingSprite);
            if (o instanceof PlayerBuilding2) {
                PlayerBuilding2 b = (PlayerBuilding2) o;
                // The |= keeps found true once any PlayerBuilding2 has building id 3 at (6, 12).
                found |= b.buildingId == 3 && b.isoX == 6 && b.isoY == 12;
            }
        }
        assertTrue("Riverside's building is on the map", found);
    }

    @Test
    public void aGlCommandThatQueuesAnotherLeavesItForTheNextFrame() {
        final GlExecutionQueue queue = new GlExecutionQueue();
        final int[] runs = new int[2];
        // The outer command queues the inner one while it is running.
        queue.runWithin(() -> { runs[0]++; queue.runWithin(() -> runs[1]++); });
        queue.runPending();
        // Both counters are joined into one string so a single assertion checks them together. "1
        // 0" means that one runPending ran only what was queued before it started.
        assertEquals("the command runs, the one it queued waits", "1 0", runs[0] + " " + runs[1]);
        queue.runPending();
        assertEquals("each runs once", "1 1", runs[0] + " " + runs[1]);
    }
}
