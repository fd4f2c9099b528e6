package unnamed;

import android.util.Log;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * Handles a corrupt encrypted database by closing it and deleting its file, so that the next
 * start finds it missing and fetches a fresh copy.
 */
public class SqlCipherErrorHandler implements DatabaseErrorHandler {
    private static final String TAG = "SqlCipherErrorHandler";

    @Override
    public void onCorruption(SQLiteDatabase database) {
        String path = database.getPath();
        Log.e(TAG, "Corrupt database: " + path);
        try {
            if (database.isOpen()) {
                database.close();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Closing the corrupt database failed", e);
        }
        // In-memory databases have no file to delete.
        if (path != null && !path.equalsIgnoreCase(":memory:") && path.trim().length() != 0) {
            if (!new File(path).delete()) {
                Log.w(TAG, "Could not delete " + path);
            }
        }
    }
}
