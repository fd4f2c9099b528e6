package jp.talveren.rpgplus.game.activities.map;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.services.assets.AssetStore;

/**
 * This is a centralized place for game data asset downloading. There is no
 * switching of assets bundles executed here.
 *
 */
public final class GameDataDownloader {
    private static final String logTag = GameDataDownloader.class.getSimpleName();

    /**
     * Perform a download of the required SQLite bundle.
     *
     * The method is blocking. If the calling thread was interrupted, an InterruptedException
     * is thrown once the download attempt has finished.
     */
    public static void performDownload(String newDataVersion) throws InterruptedException {
        String sqliteAssetName = AssetUtils.getSqliteAssetPath(RPGPlusApplication.mLoginResult.mStaticDataToLoad, "RpgPlusProvider");
        AssetStore assets = Game.assets();
        // An asset already in the store is not downloaded again, and that case is treated as
        // a successful download.
        boolean successfulDownload = assets.contains(sqliteAssetName) || assets.downloadAsset(sqliteAssetName);
        if (successfulDownload) {
            RPGPlusApplication.updateDownloadedDataset(newDataVersion);
            DatabaseCurator.addCandidateDatabase(newDataVersion);
        } else {
            ServerLog.error(logTag, "Failed to download database: " + newDataVersion);
        }
        // Interruption is checked only after the attempt, so a finished download is recorded
        // before the exception. Thread.interrupted() also clears the flag.
        if (Thread.interrupted()){
            throw new InterruptedException();
        }
    }

    private GameDataDownloader() {
    }
}
