/*
 * Abstract SQLite helper for one named table, sharing id, path and md5 column names. On any
 * version upgrade it warns through the external logger, when one is registered and still
 * reachable, then drops the table and rebuilds it via the subclass's onCreate, discarding all
 * rows.
 */
package jp.talveren.assetloader.index.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;

import jp.talveren.assetloader.Logger;

public abstract class Database extends SQLiteOpenHelper {
	public static final String	COLUMN_ID	= "_id";
	public static final String	PATH		= "path";
	public static final String	MD5			= "md5";
	public SQLiteDatabase		database;
	public final String			tableName;

	public Database(Context context, String databaseName, String tableName, int version) {
		super(context, databaseName, null, version);
		this.tableName = tableName;
	}

	@Override
	public void close() {
		database.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String tag = Logger.DATABASE_TAG;
		String message = "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data";
		WeakReference<Logger.ExternalLogger> loggerRef = Logger.externalLoggerRef;
		// Both the reference and its target may be absent; either way the warning is skipped.
		if (loggerRef != null) {
			Logger.ExternalLogger logger = loggerRef.get();
			if (logger != null) {
				logger.onLogWarn(tag, message);
			}
		}
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
