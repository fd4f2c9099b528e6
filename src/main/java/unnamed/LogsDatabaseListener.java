/*
 * Keeps the logs table's schema current through the storage database manager. A newly created
 * database gets only the priority index, and an older one is altered step by step up to version 5.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.microsoft.appcenter.utils.storage.DatabaseManager;

public class LogsDatabaseListener implements DatabaseManager.Listener {
    public LogsDatabaseListener(LogsDatabase logsDatabase) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX `ix_logs_priority` ON logs (`priority`)");
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up and do not exclude each other. For example, a version 2 database skips
        // this block and then runs the blocks for 3, 4 and 5.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE logs ADD COLUMN `target_token` TEXT");
            db.execSQL("ALTER TABLE logs ADD COLUMN `type` TEXT");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE logs ADD COLUMN `target_key` TEXT");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE logs ADD COLUMN `priority` INTEGER DEFAULT 1");
            db.execSQL("CREATE INDEX `ix_logs_priority` ON logs (`priority`)");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE logs ADD COLUMN `timestamp` INTEGER DEFAULT 0");
        }
        return true;
    }
}
