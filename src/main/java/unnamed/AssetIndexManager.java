package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.Parser;

/**
 * Manages AssetIndexes.
 */
public class AssetIndexManager {

    /**
     * Loader of this AssetManager.
     */
    public final AssetLoader2 loader;
    /**
     * Registered custom parsers, keyed by asset path.
     */
    public final ConcurrentHashMap<String, ParserRegistration> parsers;
    /**
     * Pending file records, keyed by path.
     */
    public final ConcurrentHashMap<String, ContentValues> pendingValues;
    /**
     * Currently loaded index.
     */
    public AssetInfo currentIndex;
    /**
     * Context of owning application.
     */
    public final Context context;
    /**
     * Downloader of this indexer.
     */
    public final DiskCacheRegistry downloader;
    /**
     * Database manager.
     */
    public LocalAssetsIndexDatabase databaseHelper;
    /**
     * Whether a background sync of the pending index records is running.
     */
    public volatile boolean closed;

    /**
     * Constructor.
     *
     * @param loader  AssetLoader2 managing this AM.
     * @param context Context of the calling application.
     */
    public AssetIndexManager(AssetLoader2 loader, Context context) {
        this.loader = loader;
        this.context = context;
        // The concurrent maps allow puts and lookups from several threads without external
        // locking.
        this.parsers = new ConcurrentHashMap<String, ParserRegistration>();
        this.pendingValues = new ConcurrentHashMap<String, ContentValues>();

        // Create downloader for assets
        this.downloader = new DiskCacheRegistry(context, this);

        // Start up the database
        this.databaseHelper = new LocalAssetsIndexDatabase(this.context);
        // The writable database is opened once here and kept on the helper for later writes.
        this.databaseHelper.database = this.databaseHelper.getWritableDatabase();
        // Write-ahead logging lets reads run alongside a write. It is turned on only for
        // JELLY_BEAN and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.databaseHelper.database.enableWriteAheadLogging();
        }
    }

    /**
     * Returns the currently loaded index if its path matches the given filePath.
     *
     * @param filePath the path for which to search the index.
     * @return the entry for the given filePath, or null if it was not found.
     */
    public AssetInfo findIndex(String filePath) {
        // Only one index is held. The path match ignores case, and a null path or no loaded index
        // gives null.
        if (currentIndex != null && filePath != null && filePath.equalsIgnoreCase(currentIndex.assetPath)) {
            return currentIndex;
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finalize() throws Throwable {
        // The null check and reset mean a second run does not close the helper twice.
        if (this.databaseHelper != null) {
            this.databaseHelper.close();
            this.databaseHelper = null;
        }
        super.finalize();
    }

    /**
     * Registers a custom parser for an asset.
     *
     * @param indexVersion Index version being loaded.
     * @param assetPath    Path of the asset being parsed.
     * @param parser       Custom parser to register.
     */
    public void registerParser(String indexVersion, String assetPath, Parser<?> parser) {
        // If any argument is null, the call is ignored without error.
        if (indexVersion != null && assetPath != null && parser != null) {
            // Reuse a pooled registration when one is available
            ParserRegistration registration = ParserRegistration.factory.acquire();
            if (registration == null) {
                registration = new ParserRegistration();
            }
            // All three fields are overwritten, so nothing from a pooled registration's earlier
            // use survives.
            registration.indexVersion = indexVersion;
            registration.assetPath = assetPath;
            registration.parser = parser;
            // Keyed by path alone, a later registration for the same path replaces the earlier
            // one, even under a different indexVersion.
            this.parsers.put(assetPath, registration);
        }
    }

    /**
     * Stores a pending file record, replacing any earlier one for the same path.
     *
     * @param filePath       the path of the asset file whose data to use for the insertion.
     * @param md5            the MD5 hash of the asset file.
     * @param modifiedAtTime the last modified time of the asset file.
     */
    public void storeFileRecord(String filePath, String md5, long modifiedAtTime) {
        // A null path or md5 drops the record. The modified time is stored under the creation_date
        // column.
        if (filePath != null && md5 != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("path", filePath);
            contentValues.put("md5", md5);
            contentValues.put("creation_date", modifiedAtTime);

            // Replaces any earlier record for the same path.
            this.pendingValues.put(filePath, contentValues);
        }
    }
}
