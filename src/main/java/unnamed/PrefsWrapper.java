package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Wrapper for managing shared preferences.  Aims to simplify a lot of the code scattered around for this purpose.
 */
public class PrefsWrapper {
    public static final String SOUND_FX = "soundFX";
    public static final String BG_MUSIC = "bgMusic";
    public static final String PARTICLE_EFFECTS = "particleEffects";
    public static final String LEVEL_TOGGLE = "levelToggle";
    public static final String ONE_CLICK_JOBS = "oneClickJobs";
    public static final String SHOW_NOTIFICATIONS = "showNotifications";
    public static final String PARALLAX = "parallax";
    public static final String PURCHASE_POPUP_TOGGLE = "purchasePopUpToggle";

    /**
     * Every key is copied as a boolean. A legacy value of another type would make getBoolean throw
     * ClassCastException.
     */
    public static final String[] legacySettingKeys = {
        SOUND_FX, BG_MUSIC, "lastMusicState", "lastFXState", LEVEL_TOGGLE,
        ONE_CLICK_JOBS, SHOW_NOTIFICATIONS,
        "lastMusicState"
    };

    public final SharedPreferences preferences;

    /**
     * Constructor - also migrates some preferences from a previous version that used a
     * different name for the preferences file
     */
    public PrefsWrapper() {
        preferences = RPGPlusApplication.sContext.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

        //Migrate legacy settings from old pref file name into new pref file name
        SharedPreferences legacyPrefs = RPGPlusApplication.sContext.getSharedPreferences("USER_SETTINGS", Context.MODE_PRIVATE);
        // Runs on every construction, but it finds data only until the legacy file has been
        // cleared.
        if (!legacyPrefs.getAll().isEmpty()) {
            SharedPreferences.Editor newPrefs = preferences.edit();
            for (String key : legacySettingKeys) {
                // Keys missing from the legacy file leave the new file untouched. Keys that are
                // present overwrite it.
                if (legacyPrefs.contains(key)) {
                    newPrefs.putBoolean(key, legacyPrefs.getBoolean(key, false));
                }
            }
            // The legacy file is cleared only after the new values commit, so a failed write
            // leaves them for the next construction.
            if (newPrefs.commit()) {
                legacyPrefs.edit().clear().commit();
            }
        }
    }

    /**
     * Used to expose a shared preferences editor directly
     *
     * @return a SharedPreferences.Editor for this file
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Retrieve a string from preferences
     *
     * @param key          the key to access in a Map-like interface
     * @param defaultValue the value to return if nothing is found
     * @return the value stored in preferences if any, or the default value
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Retrieve an int from preferences
     *
     * @param key          the key to access in a Map-like interface
     * @param defaultValue the value to return if nothing is found
     * @return the value stored in preferences if any, or the default value
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
