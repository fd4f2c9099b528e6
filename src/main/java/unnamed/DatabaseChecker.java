package unnamed;

import java.util.HashSet;
import java.util.Set;

import jp.talveren.rpgplus.data.DatabaseCurator;

/**
 * Knows which static-data database versions this device already has, so the start chain
 * downloads one only when the server asks for a newer version.
 */
public final class DatabaseChecker {

    private static final String KEY_DATABASE_NAMES = "downloadedDatabaseNames";
    private static final String KEY_PRELOAD_CHECKS = "databasePreloadChecks";

    private DatabaseChecker() {
    }

    /**
     * True when the given version was downloaded before, or the newest database the device has
     * is not older than it.
     */
    public static boolean isUpToDate(String version) {
        if (loadDatabaseNames().contains(version)) {
            return true;
        }
        return !GameServices.isNewerVersion(version, DatabaseCurator.getHighestCandidateVersion());
    }

    public static boolean needsUpdate(String version) {
        return !isUpToDate(version);
    }

    /** The database versions downloaded so far. */
    public static Set<String> loadDatabaseNames() {
        return load(KEY_DATABASE_NAMES);
    }

    public static void saveDatabaseNames(Set<String> names) {
        save(KEY_DATABASE_NAMES, names);
    }

    /** The data sets the background loader has already fetched. */
    public static Set<String> getPreloadChecks() {
        return load(KEY_PRELOAD_CHECKS);
    }

    public static void setPreloadChecks(Set<String> checks) {
        save(KEY_PRELOAD_CHECKS, checks);
    }

    private static Set<String> load(String key) {
        // A copy: the set the preferences return must not be changed in place.
        return new HashSet<String>(GameServices.getUpdateManager().preferences.getStringSet(key, new HashSet<String>()));
    }

    private static void save(String key, Set<String> values) {
        GameServices.getUpdateManager().edit().putStringSet(key, new HashSet<String>(values)).commit();
    }
}
