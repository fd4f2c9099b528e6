/*
 * Holds a SQLCipher open helper and its password; subclasses implement create and upgrade steps
 * against a DatabaseAdapter.
 */
package jp.talveren.databasesdk;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Used to wrap DatabaseOpenHelper and provide encryption.
 * 
 */
public abstract class EncryptedDatabaseOpenHelper {

	public String password;

	public SQLiteOpenHelper helper;

	public abstract void onCreate(DatabaseAdapter database);

	public abstract void onUpgrade(DatabaseAdapter database, int oldVersion, int newVersion);

	/**
	 * Synchronized on this wrapper, so callers open one at a time; helper and password must be set
	 * first.
	 */
	public synchronized SQLiteDatabase getWritable() {
		return helper.getWritableDatabase(password);
	}

}
