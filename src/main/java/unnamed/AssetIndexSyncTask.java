/*
 * Runnable that drains an AssetIndexManager's pending asset index rows into its database. Each
 * pass waits five seconds while rows are pending or parsers are registered. It then writes each
 * pending row by updating the row with its path, or by inserting it when no row was updated, and
 * removes the row from the pending map. Registered parsers are cleared without being processed.
 * The loop ends once both maps are empty, after which the store's closed flag is set to false.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.index.database.Database;

/**
 * Periodically writes the pending asset index values to the database until nothing is pending.
 */

public class AssetIndexSyncTask implements Runnable {
    
    public final AssetIndexManager store;
    
    public AssetIndexSyncTask(AssetIndexManager asynchronousAssetIndexStore) {
        store = asynchronousAssetIndexStore;
    }
    
    @Override
    public void run() {
        while (true) {
            // The emptiness check comes before the sleep, so a store with nothing pending ends the
            // loop at once, without waiting.
            if (store.pendingValues.size() > 0 || store.parsers.size() > 0) {
                try {
                    // An interrupt is swallowed. It only cuts the current wait short; it does not
                    // stop the loop.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
            
            if (store.pendingValues.size() > 0) {
                @SuppressWarnings("rawtypes")
                Iterator iter = store.pendingValues.entrySet().iterator();
                for (; iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ContentValues value = store.pendingValues.get(entry.getKey());
                    Database database = store.databaseHelper;
                    if (database != null && value != null) {
                        boolean updated = false;

                        if (database.database != null) {
                            String[] whereArgs = {value.getAsString("path")};
                            // The row is matched on its path column. updated is true when at least
                            // one row changed. With no open database handle it stays false, and
                            // the insert branch is tried next.
                            updated = database.database.update(database.tableName, value, "path = ? ", whereArgs) > 0;
                        }
                        if (!updated) {
                            // fall back to inserting when no row was updated
                            Database current = store.databaseHelper;
                            SQLiteDatabase db = current.database;
                            if (db != null && db.isOpen()) {
                                (new String[1])[0] = value.getAsString("path");
                                try {
                                    // Insert failures are only logged. The entry is still removed
                                    // below, so a row that fails is dropped and not retried.
                                    current.database.insert("LocalAssetsIndex", null, value);
                                } catch (Exception e) {
                                    Logger.logException(Logger.DATABASE_TAG, e);
                                }
                            }
                        }
                    }
                    // Removing through the iterator rather than through the map keeps the
                    // iteration valid. Each entry is removed whether or not it was written.
                    iter.remove();
                }
            }
            
            if (store.parsers.size() > 0) {
                store.parsers.entrySet().iterator();
                // Parsers are discarded without being run.
                store.parsers.clear();
            }
        }
        // Reached only after both the pending map and the parser map were seen empty.
        store.closed = false;
    }
}
