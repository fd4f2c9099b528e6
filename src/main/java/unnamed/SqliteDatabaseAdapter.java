/*
 * DatabaseAdapter that forwards each operation to an Android SQLiteDatabase and reopens the
 * database by its stored path when it has been closed. Most operations go through getDatabase,
 * which reopens a closed handle via openDatabase, while isOpen and isTableExists read the field
 * directly and never reopen. A fair ReentrantLock is held between lockDoInBackground and
 * unlockDoInBackground. close takes the same lock, so a close from another thread waits until the
 * holder releases it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.UnencryptedDatabaseOpenHelper;

public class SqliteDatabaseAdapter implements DatabaseAdapter {
    public final UnencryptedDatabaseOpenHelper openHelper;
    public final String path;
    public SQLiteDatabase database;
    /**
     * Fair lock: waiting threads acquire it in the order they arrived. Because it is reentrant,
     * the thread that holds it through lockDoInBackground can still call close itself.
     */
    public final ReentrantLock lock;

    /**
     * Construct an adapter for sqlite databases.
     *
     * @param database the database to operate on.
     */
    public SqliteDatabaseAdapter(SQLiteDatabase database) {
        this.lock = new ReentrantLock(true);
        this.database = database;
        // This constructor sets no open helper, so openDatabase reopens by path.
        this.openHelper = null;
        // The path is read while the database is still open, so the database can be reopened after
        // close.
        this.path = database.getPath();
    }

    /**
     * Returns the database, reopening it first if it has been closed.
     */
    public final SQLiteDatabase getDatabase() {
        if(!this.database.isOpen()) {
            final SQLiteDatabase database = this.openDatabase();
            // If reopening fails, the closed handle is kept and returned unchanged.
            if(database != null) {
                this.database = database;
            }
        }
        return this.database;
    }

    public final SQLiteDatabase openDatabase() {
        if(this.openHelper != null) {
            return this.openHelper.getWritable();
        } else {
            try {
                return DatabaseAgent.openDatabase(this.path);
            } catch(final DatabaseAccessException e) {
                // A failed open is printed and reported as null, and both getDatabase and
                // validateDatabase check for that null.
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override public void beginTransaction() {
        this.getDatabase().beginTransaction();
    }

    @Override public void close() {
        this.lock.lock();
        try {
            // Closing does not end the adapter, because the next call through getDatabase or
            // validateDatabase reopens the database.
            this.database.close();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        return this.getDatabase().delete(table, whereClause, whereArgs);
    }

    @Override public void endTransaction() {
        this.getDatabase().endTransaction();
    }

    @Override
    public void execSQL(final String sql, final Object[] bindArgs) {
        this.getDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public String getPath() {
        return this.getDatabase().getPath();
    }

    @Override
    public long insert(final String table, final String nullColumnHack, final ContentValues values) {
        return this.getDatabase().insert(table, nullColumnHack, values);
    }

    @Override public boolean isOpen() {
        return this.database.isOpen();
    }

    @Override
    public boolean isTableExists(final String tableName) {
        // The table name is bound as an argument, and any row in sqlite_master with that tbl_name
        // means the table exists; the cursor is closed on both branches.
        final Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        if(cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    @Override public void lockDoInBackground() {
        // Each call must be paired with unlockDoInBackground on the same thread, because
        // ReentrantLock.unlock throws IllegalMonitorStateException on a thread that does not hold
        // the lock.
        this.lock.lock();
    }

    @Override
    public Cursor query(final boolean distinct, final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        return this.getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(final String sql, final String[] selectionArgs) {
        return this.getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override public void setTransactionSuccessful() {
        this.getDatabase().setTransactionSuccessful();
    }

    @Override public void unlockDoInBackground() {
        this.lock.unlock();
    }

    @Override
    public int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
        return this.getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public boolean validateDatabase() {
        // Reopens in the same way as getDatabase, but a failed reopen is reported as false instead
        // of the closed handle being kept.
        if(!this.database.isOpen()) {
            final SQLiteDatabase database = this.openDatabase();
            if(database == null) {
                return false;
            }
            this.database = database;
        }
        return true;
    }

    @Override public boolean yieldIfContendedSafely() {
        return this.getDatabase().yieldIfContendedSafely();
    }

    @Override
    public void execSQL(final String sql) {
        this.getDatabase().execSQL(sql);
    }

    @Override
    public Cursor query(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        return this.getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public boolean yieldIfContendedSafely(final long sleepAfterYieldDelay) {
        return this.getDatabase().yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public Cursor query(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
        return this.getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
