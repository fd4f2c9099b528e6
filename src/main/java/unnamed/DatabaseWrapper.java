/*
 * Most calls go through getDatabase, which reopens a closed database before delegating. Reopening
 * uses the helper if one is set, or else openSecureDatabase with the stored path and name. isOpen,
 * isTableExists and close use the current field directly and never reopen. A fair ReentrantLock is
 * taken by lockDoInBackground and released by unlockDoInBackground. close also takes it, so close
 * waits until a thread holding the lock lets go.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.databasesdk.CompressedDatabaseOpenHelper;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Wraps an SQLCipher SQLiteDatabase as a DatabaseAdapter, reopening the database when it has been closed.
 */
public class DatabaseWrapper implements DatabaseAdapter {
    // database that this class represents
    public SQLiteDatabase database;
    /**
     * The only constructor shown sets this to null, so reopening goes through openSecureDatabase.
     */
    public final CompressedDatabaseOpenHelper helper;
    /**
     * Holds the constructor's pass argument. It is given back to openSecureDatabase whenever the
     * database is reopened.
     */
    public final String name;
    /**
     * Captured at construction, so the database can still be reopened after the instance is
     * closed.
     */
    public final String path;
    /**
     * Fair mode: waiting threads get the lock in the order they asked for it.
     */
    public final ReentrantLock lock = new ReentrantLock(true);


    public DatabaseWrapper(SQLiteDatabase database, String pass) {
        this.database = database;
        this.name = pass;
        this.path = database.getPath();
        this.helper = null;
    }

    /**
     * If reopening fails, the old, closed instance is returned unchanged.
     */
    public final SQLiteDatabase getDatabase() {
        if (!this.database.isOpen()) {
            SQLiteDatabase tmpDB = this.openDatabase();
            if (tmpDB != null) {
                this.database = tmpDB;
            }
        }
        return this.database;
    }

    /**
     * Returns null when openSecureDatabase throws DatabaseAccessException; the exception is only
     * printed.
     */
    public final SQLiteDatabase openDatabase() {
        SQLiteDatabase retval = null;
        if (this.helper != null) {
            retval = this.helper.getReadable();
        } else {
            try {
                retval = DatabaseAgent.openSecureDatabase(this.path, this.name);
            } catch (DatabaseAccessException e) {
                e.printStackTrace();
            }
        }
        return retval;
    }


    @Override
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    @Override
    public void close() {
        // Blocks while another thread holds the lock through lockDoInBackground. Because the lock
        // is reentrant, a thread that already holds it can close without deadlock.
        this.lock.lock();
        try {
            this.database.close();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public void endTransaction() {
        getDatabase().endTransaction();
    }

    @Override
    public void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    @Override
    public String getPath() {
        // Goes through getDatabase, so asking for the path can reopen a closed database.
        return getDatabase().getPath();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public boolean isOpen() {
        // Reports the current field's state without trying to reopen.
        return this.database.isOpen();
    }

    @Override
    public boolean isTableExists(String tableName) {
        boolean found = false;
        // Uses the field directly, with no reopen. String.valueOf turns a null name into the text
        // "null", which is then looked up as a table name.
        Cursor cursor = this.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { String.valueOf(tableName) });
        if(cursor != null) {
            // DISTINCT returns at most one row per name, so any row means the table exists.
            if(cursor.getCount() > 0) {
                found = true;
            }
            cursor.close();
        }
        return found;
    }

    @Override
    public void lockDoInBackground() {
        // Must be matched by unlockDoInBackground on the same thread. Nested calls need the same
        // number of unlocks, and an unlock from a thread that does not hold the lock throws
        // IllegalMonitorStateException.
        this.lock.lock();
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    @Override
    public void unlockDoInBackground() {
        this.lock.unlock();
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * Ensures the database is open, reopening it if needed.
     * Returns false if it could not be reopened.
     */
    @Override
    public boolean validateDatabase() {
        boolean retVal = true;
        if (!this.database.isOpen()) {
            SQLiteDatabase tmpDB = this.openDatabase();
            // Unlike getDatabase, a failed reopen is reported as false, and the closed instance is
            // kept.
            if (tmpDB == null) {
                retVal = false;
            } else {
                this.database = tmpDB;
            }
        }
        return retVal;
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return getDatabase().yieldIfContendedSafely();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return getDatabase().yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
