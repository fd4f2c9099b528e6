/*
 * Wraps the private SharedPreferences file named by PREFERENCES to store and read strings by key.
 * getInstance builds a new wrapper on every call. setString saves with apply, which updates memory
 * at once and writes to disk in the background, and getString yields null for a missing key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static final String PREFERENCES = "gree";
    public static String SERVER_PICKER = "server_picker";
    public static String SERVER_DATA = "server_data";

    public final SharedPreferences preferences;

    public final String defaultValue = null;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key,defaultValue);
    }
}
