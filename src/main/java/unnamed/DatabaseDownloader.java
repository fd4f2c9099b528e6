/*
 * Downloads one named database file through the asset store. On success it tells the application
 * and records the name in the persisted set kept by DatabaseChecker.
 */
package unnamed;

import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;

public final class DatabaseDownloader {
    public static final String TAG = "hx";

    public static boolean download(String databaseName, boolean cerod) throws InterruptedException {
        // The cerod flag appends "_cerod" to the provider name, giving "RpgPlusProvider_cerod"
        // instead of "RpgPlusProvider".
        String assetPath = ImagePaths.databasePath(databaseName,
                CommonUtils.newStringBuilder("RpgPlusProvider").append(cerod ? "_cerod" : "").toString());
        String tag = TAG;
        String message = "Downloading database " + assetPath;
        boolean databaseDownloaded = GameServices.getAssetStore().downloadAsset(assetPath);
        if(databaseDownloaded) {
            tag = TAG;
            message = "Downloaded database: " + databaseName;
            RPGPlusApplication.onDatabaseDownloaded(databaseName);
            // Load, add and save rewrite the whole set; a name already present leaves it
            // unchanged.
            Set<String> databaseNames = DatabaseChecker.loadDatabaseNames();
            databaseNames.add(databaseName);
            DatabaseChecker.saveDatabaseNames(databaseNames);
        } else {
            tag = TAG;
            CommonUtils.concatStringNoop("Failed to download database: ", databaseName);
            ServerLogger.logError(TAG, "Failed to download database: " + databaseName);
        }

        // Checked after the attempt whatever its result; Thread.interrupted also clears the flag,
        // so the interrupt is reported only by the thrown exception.
        if(Thread.interrupted()) {
            throw new InterruptedException();
        } else {
            return databaseDownloaded;
        }
    }
}
