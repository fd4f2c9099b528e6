// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase. The real library needs its
// native library, which cannot load on the JVM/Robolectric host, so this class hands every call on to a
// plain android.database.sqlite.SQLiteDatabase. loadLibs does nothing; the password is passed along by the
// callers but not checked (the files are plain SQLite); a CERoD name ":cerod:<password>:<path>" opens <path>.
// Failures surface as the net.sqlcipher exception types the callers catch.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import net.sqlcipher.DatabaseErrorHandler;

public class SQLiteDatabase {

    /** Name prefix of a CERoD database: ":cerod:" + password + ":" + path. */
    private static final String CEROD_PREFIX = ":cerod:";

    /** Makes the cursors that queries return; wraps the platform's cursor factory. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The native libraries are not used here, so there is nothing to load. */
    public static void loadLibs(Context context) {
    }

    /**
     * Opens the database file at path (or, for a ":cerod:<password>:<path>" name, at <path>) with the
     * given open flags. The password is not checked.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
            final DatabaseErrorHandler errorHandler) {
        String file = filePath(path);
        final SQLiteDatabase[] opened = new SQLiteDatabase[1];
        android.database.DatabaseErrorHandler handler = null;
        if (errorHandler != null) {
            handler = new android.database.DatabaseErrorHandler() {
                @Override
                public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
                    errorHandler.onCorruption(opened[0] != null ? opened[0] : new SQLiteDatabase(dbObj));
                }
            };
        }
        try {
            opened[0] = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(file, factory, flags,
                    handler));
            return opened[0];
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /** The file path of a database name: the part after the password for a CERoD name, else the name. */
    static String filePath(String path) {
        if (path != null && path.startsWith(CEROD_PREFIX)) {
            int end = path.indexOf(':', CEROD_PREFIX.length());
            if (end >= 0) {
                return path.substring(end + 1);
            }
        }
        return path;
    }

    /** Maps a platform SQLite failure to the matching net.sqlcipher exception. */
    static RuntimeException translate(RuntimeException e) {
        if (e instanceof net.sqlcipher.SQLException) {
            return e;
        }
        if (e instanceof android.database.sqlite.SQLiteDiskIOException) {
            return new SQLiteDiskIOException(e.getMessage(), e);
        }
        if (e instanceof android.database.sqlite.SQLiteDatabaseCorruptException) {
            return new SQLiteDatabaseCorruptException(e.getMessage(), e);
        }
        if (e instanceof android.database.SQLException) {
            return new SQLiteException(e.getMessage(), e);
        }
        return e;
    }

    public String getPath() {
        return db.getPath();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public void beginTransaction() {
        try {
            db.beginTransaction();
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            db.endTransaction();
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public boolean yieldIfContendedSafely() {
        return db.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return db.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return db.insert(table, nullColumnHack, values);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return wrap(db.rawQuery(sql, selectionArgs));
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        try {
            return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        try {
            return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        try {
            return wrap(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit));
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    private static Cursor wrap(Cursor cursor) {
        return cursor == null ? null : new TranslatingCursor(cursor);
    }

    /**
     * The platform cursor runs its query when it is first counted or moved; this wrapper reports failures
     * of that step as net.sqlcipher exceptions, like the rest of this class.
     */
    private static final class TranslatingCursor extends CursorWrapper {

        TranslatingCursor(Cursor cursor) {
            super(cursor);
        }

        @Override
        public int getCount() {
            try {
                return super.getCount();
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean move(int offset) {
            try {
                return super.move(offset);
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            try {
                return super.moveToPosition(position);
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToFirst() {
            try {
                return super.moveToFirst();
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToLast() {
            try {
                return super.moveToLast();
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToNext() {
            try {
                return super.moveToNext();
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToPrevious() {
            try {
                return super.moveToPrevious();
            } catch (RuntimeException e) {
                throw translate(e);
            }
        }
    }
}
