/*
 * Wraps a SQLCipher database behind the DatabaseAdapter interface and forwards each query, write
 * and transaction call to it. Most calls go through getDatabase, which reopens a closed database
 * with openDatabase and stores the new instance when reopening succeeds. close, isOpen and
 * isTableExists read the field directly, so they never reopen. A fair ReentrantLock is shared with
 * callers through lockDoInBackground and unlockDoInBackground, and close takes the same lock, so
 * it waits while a background holder has it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.EncryptedDatabaseOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The encrypted {@link SQLiteDatabase} implementation of DatabaseAdapter
 */
public class EncryptedDatabaseAdapter implements DatabaseAdapter
{
    /**
     * Fair lock: waiting threads get it in the order they asked for it. Both close and callers
     * between lockDoInBackground and unlockDoInBackground hold it.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    public final String name;
    public final EncryptedDatabaseOpenHelper openHelper;
    public final String path;
    /**
     * Not final: getDatabase and validateDatabase swap in a reopened instance here.
     */
    public net.sqlcipher.database.SQLiteDatabase database;

    /**
     * The path is read once from the given database so a later reopen targets the same file.
     * openHelper is final and set to null here, so openDatabase always goes through DatabaseAgent
     * for adapters built this way.
     */
    public EncryptedDatabaseAdapter(net.sqlcipher.database.SQLiteDatabase database, String name)
    {
        this.database = database;
        this.name = name;
        this.path = database.getPath();
        this.openHelper = null;
    }

    public final net.sqlcipher.database.SQLiteDatabase getDatabase() {
        if (!database.isOpen())
        {
            // Reopen the database if it has been closed; keep the old instance if reopening fails.
            final net.sqlcipher.database.SQLiteDatabase database = openDatabase();
            if (database != null)
            {
                this.database = database;
            }
        }
        return this.database;
    }

    /**
     * Returns a fresh instance, or null when DatabaseAccessException is thrown; it never assigns
     * the field, which is left to the caller.
     */
    public final net.sqlcipher.database.SQLiteDatabase openDatabase() {
        net.sqlcipher.database.SQLiteDatabase database;
        if (openHelper != null)
        {
            // Prefer the open helper when one is present.
            database = openHelper.getWritable();
        } else
        {
            try
            {
                database = DatabaseAgent.openEncryptedDatabase(this.path, this.name);
            } catch (DatabaseAccessException deae)
            {
                deae.printStackTrace();
                database = null;
            }
        }
        return database;
    }

    @Override
    public void beginTransaction()
    {
        getDatabase().beginTransaction();
    }

    @Override
    public void close()
    {
        lock.lock();
        try
        {
            database.close();
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs)
    {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public void endTransaction()
    {
        getDatabase().endTransaction();
    }

    @Override
    public void execSQL(String sql)
    {
        getDatabase().execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs)
    {
        getDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public String getPath()
    {
        // Reads the path from the current, possibly reopened, instance rather than from the stored
        // path field.
        return getDatabase().getPath();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values)
    {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public boolean isOpen()
    {
        // Checks the stored instance only, without reopening it.
        return database.isOpen();
    }

    @Override
    public boolean isTableExists(String tableName)
    {
        // A table exists when sqlite_master has at least one row with that tbl_name; the name is
        // bound as an argument, not concatenated into the SQL.
        String sqlQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // Queries the field rather than getDatabase, so a closed database is not reopened here.
        Cursor cursor = database.rawQuery(sqlQuery, new String[] { tableName });
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    @Override
    public void lockDoInBackground()
    {
        // Blocks until the lock is free. Each call must be matched by unlockDoInBackground on the
        // same thread, because ReentrantLock.unlock throws IllegalMonitorStateException for a
        // thread that does not hold it.
        lock.lock();
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy)
    {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit)
    {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit)
    {
        return getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful()
    {
        getDatabase().setTransactionSuccessful();
    }

    @Override
    public void unlockDoInBackground()
    {
        lock.unlock();
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public boolean validateDatabase()
    {
        // Same reopen step as getDatabase, but it reports the result: false only when the database
        // was closed and reopening returned null, true when it was already open or the reopen
        // worked.
        if (!database.isOpen())
        {
            net.sqlcipher.database.SQLiteDatabase database = openDatabase();
            if (database == null)
            {
                return false;
            }
            this.database = database;
        }
        return true;
    }

    @Override
    public boolean yieldIfContendedSafely()
    {
        return getDatabase().yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay)
    {
        return getDatabase().yieldIfContendedSafely(sleepAfterYieldDelay);
    }
}
