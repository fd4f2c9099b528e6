// Stand-in for SQLCipher for Android's net.sqlcipher.SQLException (the library's native code cannot load on
// the JVM/Robolectric host); thrown by the stand-in SQLiteDatabase when an open or statement fails.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException() {
        super();
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
