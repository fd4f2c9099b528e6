// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDiskIOException; thrown by the stand-in
// SQLiteDatabase (over android.database.sqlite) when reading or writing the database file fails.
package net.sqlcipher.database;

public class SQLiteDiskIOException extends SQLiteException {

    public SQLiteDiskIOException() {
        super();
    }

    public SQLiteDiskIOException(String message) {
        super(message);
    }

    public SQLiteDiskIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
