/*
 * Wraps the app's SharedPreferences store with typed getters and an editor, and on construction
 * moves boolean settings out of an older store into it. Writes go through the Editor from
 * startEdit, which the caller must commit or apply for changes to persist. The storage mode comes
 * from SharedPrefsConfig.
 */
package jp.talveren.rpgplus.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import jp.talveren.rpgplus.game.config.SharedPrefsConfig;

public class GamePreferences {
	public static final String SOUND_FX = "soundFX";
	public static final String BG_MUSIC = "bgMusic";
	public static final String LEVEL_TOGGLE = "levelToggle";
	public static final String ONE_CLICK_JOBS = "oneClickJobs";
	public static final String SHOW_NOTIFICATIONS = "showNotifications";
	public static final String PARALLAX = "parallax";
	public static final String PARTICLE_EFFECTS = "particleEffects";

	/**
	 * Keys copied from the older store; a repeated entry only repeats a put of the same value.
	 */
	private static final String[] legacyKeys = { SOUND_FX, BG_MUSIC, "lastMusicState", "lastFXState", LEVEL_TOGGLE, ONE_CLICK_JOBS, SHOW_NOTIFICATIONS, "lastMusicState" };
	private final Context context;
	private final SharedPreferences preferences;

	public GamePreferences(Context ctxt) {
		this.context = ctxt;
		// Migration runs after preferences is assigned because it writes into it.
		this.preferences = this.context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
		this.migrateLegacySettings();
	}

	public boolean contains(String key) {
		return this.preferences.contains(key);
	}

	public Editor startEdit() {
		return this.preferences.edit();
	}

	public String getString(String key, String defaultValue) {
		return this.preferences.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return this.preferences.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return this.preferences.getLong(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue) {
		return this.preferences.getFloat(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return this.preferences.getBoolean(key, defaultValue);
	}

	private void migrateLegacySettings() {
		SharedPreferences legacyPrefs = this.context.getSharedPreferences("USER_SETTINGS", Context.MODE_PRIVATE);
		// An empty legacy store means nothing to move, so no editor is created or committed.
		if (legacyPrefs.getAll().isEmpty()) {
			return;
		}
		Editor editor = this.preferences.edit();
		for (String legacyKey : GamePreferences.legacyKeys) {
			if (legacyPrefs.contains(legacyKey)) {
				// Each legacy value is read as a boolean; a key holding another type makes
				// getBoolean throw ClassCastException.
				editor.putBoolean(legacyKey, legacyPrefs.getBoolean(legacyKey, false));
			}
		}
		// The legacy store is cleared only after the copy commits, so a failed write leaves the
		// old values for the next construction to retry; keys not in legacyKeys are dropped by the
		// clear.
		if (editor.commit()) {
			legacyPrefs.edit().clear().commit();
		}
	}
}
