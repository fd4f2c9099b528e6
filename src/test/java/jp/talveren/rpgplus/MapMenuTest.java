package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

import glstub.GLDriver;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AreaSessionManager;
import unnamed.GameDataManager;
import unnamed.MapMenuAreaClickListener;

/** The map menu lists the areas; choosing one hands it back to the map, which travels there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapMenuTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The menu's area slots (tagged with their Area) that choose the area when clicked. */
    private static void findAreaSlots(View view, List<View> slots) {
        if (view.getTag() instanceof Area && shadowOf(view).getOnClickListener() instanceof MapMenuAreaClickListener) {
            slots.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAreaSlots(((ViewGroup) view).getChildAt(i), slots);
            }
        }
    }

    @Test
    public void choosingAnAreaInTheMapMenuTravelsThere() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        String shown = AreaSessionManager.instance.area.mName;
        activity.startActivityForResult(new Intent(activity, MapMenuActivity.class), CCActivity.REQUEST_FINISH);
        Intent menuIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        MapMenuActivity menu = Robolectric.buildActivity(MapMenuActivity.class, menuIntent).setup().get();

        // the menu loads the areas on the database thread, then pages them
        int level = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        View chosen = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (chosen == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<View> slots = new ArrayList<View>();
            findAreaSlots(menu.getWindow().getDecorView(), slots);
            for (View slot : slots) {
                Area area = (Area) slot.getTag();
                if (chosen == null && area.mUnlockLevel <= level && !area.mName.equals(shown)) {
                    chosen = slot;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("the menu lists an unlocked area other than " + shown, chosen);
        String target = ((Area) chosen.getTag()).mName;

        chosen.performClick();
        assertTrue("the menu finishes", menu.isFinishing());
        ShadowActivity menuShadow = shadowOf(menu);
        assertEquals(CCActivity.RESULT_FINISH, menuShadow.getResultCode());

        shadowOf(activity).receiveResult(menuIntent, menuShadow.getResultCode(), menuShadow.getResultIntent());
        deadline = System.currentTimeMillis() + 30_000;
        while (!(target.equals(AreaSessionManager.instance.area.mName) && !activity.isTraveling())
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue(AreaSessionManager.instance.isPve());
        assertEquals(target, AreaSessionManager.instance.area.mName);
        assertFalse("the travel ended", activity.isTraveling());
    }
}
