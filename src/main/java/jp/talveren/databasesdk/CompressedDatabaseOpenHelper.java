package jp.talveren.databasesdk;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Used to wrap DatabaseOpenHelper and provide readable access with a password.
 * 
 */
public abstract class CompressedDatabaseOpenHelper {

	public SQLiteOpenHelper helper;

	public String password;

	public abstract void onCreate(DatabaseAdapter database);

	public abstract void onUpgrade(DatabaseAdapter database, int oldVersion, int newVersion);

	/**
	 * Synchronized on this helper; helper must be set first, and password is handed to the open as
	 * is.
	 */
	public synchronized SQLiteDatabase getReadable() {
		return helper.getReadableDatabase(password);
	}
}
