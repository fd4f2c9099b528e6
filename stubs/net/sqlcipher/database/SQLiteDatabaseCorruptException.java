// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseCorruptException; thrown by the stand-in
// SQLiteDatabase (over android.database.sqlite) when the database file is corrupt or not a database.
package net.sqlcipher.database;

public class SQLiteDatabaseCorruptException extends SQLiteException {

    public SQLiteDatabaseCorruptException() {
        super();
    }

    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }

    public SQLiteDatabaseCorruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
