package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.MoreActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

import glstub.GLDriver;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AreaSessionManager;
import unnamed.GameDataManager;
import unnamed.MapMenuAreaClickListener;

/** The map menu (the menu, More, Map) lists the areas; choosing one hands it back to the map, which travels there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapMenuTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The menu's area slots (tagged with their Area). */
    private static void findAreaSlots(View view, List<View> slots) {
        if (view.getTag() instanceof Area) {
            slots.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAreaSlots(((ViewGroup) view).getChildAt(i), slots);
            }
        }
    }

    /** The slot's line: 0 the name, 1 the level, 2 the jobs, 3 the lock. */
    private static View line(View slot, int i) {
        return ((ViewGroup) ((ViewGroup) slot).getChildAt(0)).getChildAt(i);
    }

    private static int shownBars(View v) {
        int n = v instanceof android.widget.ProgressBar && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shownBars(((ViewGroup) v).getChildAt(i));
        return n;
    }

    /** The contrast ratio of two colours (WCAG). */
    static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double l = 0, w[] = { 0.2126, 0.7152, 0.0722 };
        for (int i = 0; i < 3; i++) {
            double s = ((c >> (16 - 8 * i)) & 255) / 255.0;
            l += w[i] * (s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    @Config(qualifiers = "land")
    public void choosingAnAreaInTheMapMenuTravelsThere() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        String shown = AreaSessionManager.instance.area.mName;
        // the map's menu, its More, the More's Map
        StartTest.press(activity.getMainMenuButton());
        MenuActivity mainMenu = Robolectric.buildActivity(MenuActivity.class, RivalsTest.started(activity, MenuActivity.class)).setup().get();
        StartTest.press(mainMenu.findViewById(R.id.more_button));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, RivalsTest.started(mainMenu, MoreActivity.class)).setup().get();
        StartTest.press(more.findViewById(R.id.map_button));
        MapMenuActivity menu = Robolectric.buildActivity(MapMenuActivity.class, RivalsTest.started(more, MapMenuActivity.class)).setup().get();

        // the menu loads the areas on the database thread, then pages them; drawn, the page's picture loads
        StartTest.waitFor(() -> menu.viewPager.findViewWithTag("pos" + menu.viewPager.getCurrentItem()) != null);
        View page = menu.viewPager.findViewWithTag("pos" + menu.viewPager.getCurrentItem());
        assertNotNull("the menu pages the areas", page);
        StartTest.draw(menu.getWindow().getDecorView());
        ImageView picture = (ImageView) page.findViewById(R.id.page_background_asyncimageview);
        StartTest.waitFor(() -> picture.getDrawable() != null);
        assertNotNull("the page's picture loads", picture.getDrawable());

        int level = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        View chosen = null;
        View locked = null;
        List<View> slots = new ArrayList<View>();
        findAreaSlots(page, slots);
        for (View slot : slots) {
            Area area = (Area) slot.getTag();
            // an unlocked one that chooses the area when pressed
            if (chosen == null && area.mUnlockLevel <= level && !area.mName.equals(shown)
                    && shadowOf(slot).getOnClickListener() instanceof MapMenuAreaClickListener) {
                chosen = slot;
            }
            if (area.mUnlockLevel > level) {
                locked = slot;
            }
        }
        assertNotNull("the menu's page lists an unlocked area other than " + shown, chosen);
        assertNotNull("the menu's page lists a locked area", locked);
        String target = ((Area) chosen.getTag()).mName;
        // the chosen area's name, level and jobs, and a locked area's name and lock, read whole on the screen or by the page's
        // scroll, on the page's picture
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        picture.draw(new android.graphics.Canvas(drawn));
        for (View line : new View[] { line(chosen, 0), line(chosen, 1), line(chosen, 2), line(locked, 0), line(locked, 3) }) {
            StartTest.wholeOnScreen(line);
            int[] at = new int[2], from = new int[2];
            line.getLocationInWindow(at);
            picture.getLocationInWindow(from);
            int behind = drawn.getPixel(at[0] - from[0] + line.getWidth() / 2, at[1] - from[1] + line.getHeight() / 2);
            assertTrue(line + " reads on the picture", contrast(((TextView) line).getCurrentTextColor(), behind) >= 4.5);
        }
        assertEquals(target.toUpperCase(), ((TextView) line(chosen, 0)).getText().toString());
        // a locked area's lock, an unlocked one's target and the menu's arrows show their pictures; the unlocked area
        // shows its jobs' bar, the locked one no bar (the download bar shows on neither)
        for (View shows : new View[] { line(locked, 4), line(chosen, 5), menu.findViewById(R.id.map_left_arrow), menu.findViewById(R.id.map_right_arrow) }) {
            StartTest.wholeOnScreen(shows);
            assertNotNull(shows + " shows its picture", ((ImageView) shows).getDrawable());
        }
        assertEquals(1, shownBars(chosen));
        assertEquals(0, shownBars(locked));
        assertEquals(menu.getString(R.string.building_level) + " " + ((Area) locked.getTag()).mUnlockLevel + " " + menu.getString(R.string.required),
                ((TextView) line(locked, 3)).getText().toString());

        StartTest.press(chosen);
        assertTrue("the menu finishes", menu.isFinishing());
        ShadowActivity menuShadow = shadowOf(menu);
        assertEquals(CCActivity.RESULT_FINISH, menuShadow.getResultCode());

        // the chosen area goes back through More and the menu, each finishing, to the map
        shadowOf(more).receiveResult(menu.getIntent(), menuShadow.getResultCode(), menuShadow.getResultIntent());
        shadowOf(mainMenu).receiveResult(more.getIntent(), shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        shadowOf(activity).receiveResult(mainMenu.getIntent(), shadowOf(mainMenu).getResultCode(), shadowOf(mainMenu).getResultIntent());
        long deadline = System.currentTimeMillis() + 30_000;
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
