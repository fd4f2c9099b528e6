/*
 * Holds a plain Android open helper; subclasses supply create and upgrade steps taking a
 * DatabaseAdapter, and getWritable opens through the helper.
 */
package jp.talveren.databasesdk;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Used to wrap DatabaseOpenHelper for an unencrypted database.
 * 
 */
public abstract class UnencryptedDatabaseOpenHelper {

	public SQLiteOpenHelper helper;

	public abstract void onCreate(DatabaseAdapter database);

	public abstract void onUpgrade(DatabaseAdapter database, int oldVersion, int newVersion);

	/**
	 * Synchronized on this wrapper, so callers open one at a time.
	 */
	public synchronized SQLiteDatabase getWritable() {
		return helper.getWritableDatabase();
	}
}
