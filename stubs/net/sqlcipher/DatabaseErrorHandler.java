// Stand-in for SQLCipher for Android's net.sqlcipher.DatabaseErrorHandler: the handler type that
// net.sqlcipher.database.SQLiteDatabase.openDatabase takes (the project's SqlCipherErrorHandler implements it).
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {

    /** Called when the opened database turns out to be corrupt. */
    void onCorruption(SQLiteDatabase database);
}
