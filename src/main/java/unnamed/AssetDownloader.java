package unnamed;

import android.content.Context;

/**
 * Background download of a static-data sqlite database (optionally the encrypted cerod build) into the asset store.
 */
public final class AssetDownloader {

    private AssetDownloader() {
    }

    /**
     * Returns whether the database was downloaded. An interrupt ends the download as failed and stays set on the
     * thread.
     */
    public static boolean downloadAsset(Context context, String databaseName, boolean cerod) {
        try {
            return DatabaseDownloader.download(databaseName, cerod);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
