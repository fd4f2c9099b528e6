// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException; thrown by the stand-in
// SQLiteDatabase (over android.database.sqlite) when a database operation fails.
package net.sqlcipher.database;

public class SQLiteException extends net.sqlcipher.SQLException {

    public SQLiteException() {
        super();
    }

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
