/*
 * One interface lets table and task code run against an encrypted or a plain database, covering
 * writes, raw and builder queries, transactions, yielding, and checks on validity, table existence
 * and open state.
 */
package jp.talveren.databasesdk;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Common interface over encrypted and unencrypted databases.
 * 
 */
public interface DatabaseAdapter {

	long insert(String table, String nullColumnHack, ContentValues values);

	void execSQL(String sql, Object[] params);

	int update(String table, ContentValues values, String whereClause, String[] whereArgs);

	void execSQL(String sql);

	/**
	 * The fullest query form takes a distinct flag first, then the later overloads' arguments;
	 * those drop distinct, and the last also drops limit.
	 */
	Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit);

	int delete(String table, String whereClause, String[] whereArgs);

	boolean validateDatabase();

	boolean isTableExists(String tableName);

	void close();

	String getPath();

	boolean isOpen();

	void beginTransaction();

	void endTransaction();

	void setTransactionSuccessful();

	boolean yieldIfContendedSafely();

	boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

	void lockDoInBackground();

	void unlockDoInBackground();

	Cursor rawQuery(String sql, String[] selectionArgs);

	Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit);

	/**
	 * DatabaseTable.getCursor uses this seven-argument form, passing null for groupBy and having.
	 */
	Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy);
}
