package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.MoreActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.more.AboutActivity;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GameServices;

/** The More menu from the map's menu: settings saved and read back, about, help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The screen that the activity started last, built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The map's menu button, then the menu's More button. */
    static MoreActivity openMore() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        map.getMainMenuButton().performClick();
        MenuActivity menu = opened(map, MenuActivity.class);
        menu.findViewById(R.id.more_button).performClick();
        return opened(menu, MoreActivity.class);
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        MoreActivity more = openMore();
        more.findViewById(R.id.settings_button).performClick();
        SettingsActivity settings = opened(more, SettingsActivity.class);

        int[] toggles = { R.id.settings_level_togglebutton, R.id.purchase_popup_togglebutton, R.id.settings_one_click_togglebutton,
                R.id.settings_notifications_togglebutton, R.id.settings_particle_effects_togglebutton, R.id.settings_parallax_togglebutton,
                R.id.settings_sound_togglebutton, R.id.settings_music_togglebutton };
        String[] keys = { "levelToggle", "purchasePopUpToggle", "oneClickJobs", "showNotifications", "particleEffects", "parallax" };
        boolean[] before = new boolean[toggles.length];
        for (int i = 0; i < toggles.length; i++) {
            ToggleButton toggle = (ToggleButton) settings.findViewById(toggles[i]);
            before[i] = toggle.isChecked();
            toggle.performClick();
            assertEquals(!before[i], toggle.isChecked());
        }
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], !before[i], GameServices.getUpdateManager().preferences.getBoolean(keys[i], before[i]));
        }
        // sound and music are stored as "off" flags
        assertEquals(before[6], GameServices.getUpdateManager().preferences.getBoolean("soundFX", !before[6]));
        assertEquals(before[7], GameServices.getUpdateManager().preferences.getBoolean("bgMusic", !before[7]));
        assertEquals(!before[6], GameServices.getDataStore().isEffectsEnabled());

        // the screen opened again shows what was saved
        settings.findViewById(R.id.close_button).performClick();
        assertTrue(settings.isFinishing());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(!before[i], ((ToggleButton) again.findViewById(toggles[i])).isChecked());
        }
    }
}
