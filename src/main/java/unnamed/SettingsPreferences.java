/*
 * Opens the app's private settings file once, through the application context; edit returns an
 * Android editor whose changes take effect only after commit or apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * The game's settings file (jp.talveren.rpgplus.sharedprefs).
 */
public class SettingsPreferences {
    public final SharedPreferences preferences;

    public SettingsPreferences() {
        preferences = RPGPlusApplication.getContext().getSharedPreferences("jp.talveren.rpgplus.sharedprefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
