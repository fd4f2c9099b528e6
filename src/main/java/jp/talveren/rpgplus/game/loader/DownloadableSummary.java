/*
 * Stores download summaries for plists in a SQLite table with text columns for plist name, table,
 * time and a "true"/"false" downloaded flag. The constructor opens a writable database through
 * `DatabaseHelper`. `insertPlistSummary` writes one row per plist and table pair, updating it if
 * present, and `getPlistSummary` returns every row for a plist name. The database stays open until
 * `close` is called, and cursors from `getPlistSummary` belong to the caller.
 */
package jp.talveren.rpgplus.game.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import jp.talveren.rpgplus.data.GameDataDownloadableSummary.PlistSummary;

import unnamed.DatabaseHelper;

public class DownloadableSummary {
    /**
     * All four data columns are text not null, so booleans are stored as the strings "true" or
     * "false". A null time or table makes the insert fail.
     */
    private static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + DownloadableSummaryMetaData.TABLE_NAME
            + "(_id integer primary key autoincrement, " + DownloadableSummaryMetaData.PLIST_LOADED_COLUMN + " text not null, "
            + DownloadableSummaryMetaData.PLIST_TABLE_COLUMN + " text not null, " 
            + DownloadableSummaryMetaData.TIME_COLUMN + " text not null, " 
            + DownloadableSummaryMetaData.DOWNLOADED_COLUMN+ " text not null)";

    public static String getCreateTableSql() {
        return DownloadableSummary.createTableSql;
    }

    public static final int DATABASE_VERSION = 1;

    private final DatabaseHelper dbHelper;
    private final SQLiteDatabase database;

    public DownloadableSummary(Context context) {

        // The helper gets this instance, a fixed database name and `DATABASE_VERSION`. The
        // database is opened at construction, so each instance holds a connection until `close`.
        dbHelper = new DatabaseHelper(this, context, "crimecity_db", null, DATABASE_VERSION);
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    /**
     * Upserts keyed on the plist and table pair. It returns the new row id only when a row is
     * inserted. Both an update and a failed insert return -1. Example: two calls with plist "a"
     * and table "t" first return the new id, then update time and downloaded and return -1.
     */
    public long insertPlistSummary(PlistSummary json_plist, String headless_plist) {
        String[] selector = { DownloadableSummaryMetaData.PLIST_LOADED_COLUMN, DownloadableSummaryMetaData.PLIST_TABLE_COLUMN };
        String[] johnnyhandsome = { headless_plist, json_plist.mTable };

        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadableSummaryMetaData.PLIST_LOADED_COLUMN, headless_plist);
        contentValues.put(DownloadableSummaryMetaData.DOWNLOADED_COLUMN, json_plist.mDownloaded ? "true" : "false");
        contentValues.put(DownloadableSummaryMetaData.PLIST_TABLE_COLUMN, json_plist.mTable);
        contentValues.put(DownloadableSummaryMetaData.TIME_COLUMN, json_plist.mTime);
        long newId = -1;

        // Only whether a matching row exists is used; the selected columns are never read.
        Cursor cursor = database.query(DownloadableSummaryMetaData.TABLE_NAME, selector, DownloadableSummaryMetaData.PLIST_LOADED_COLUMN + "=? AND "
                + DownloadableSummaryMetaData.PLIST_TABLE_COLUMN + "=?", johnnyhandsome, null, null, null);
        // if table row exists, update
        if (cursor.moveToFirst())
            database.update(DownloadableSummaryMetaData.TABLE_NAME, contentValues, DownloadableSummaryMetaData.PLIST_LOADED_COLUMN + "=? AND "
                    + DownloadableSummaryMetaData.PLIST_TABLE_COLUMN + "=?", johnnyhandsome);
        // if no table row exists, insert
        else
            newId = database.insert(DownloadableSummaryMetaData.TABLE_NAME, null, contentValues);

        // Closed on both the update and insert paths before returning.
        cursor.close();
        return newId;
    }

    /**
     * Filters on the plist column only, so one row per stored table can come back. The caller must
     * close the returned cursor.
     */
    public Cursor getPlistSummary(String headless_plist) {
        String[] selector = { headless_plist };
        String[] selector_keys = { DownloadableSummaryMetaData.PLIST_LOADED_COLUMN, DownloadableSummaryMetaData.PLIST_TABLE_COLUMN,
                DownloadableSummaryMetaData.TIME_COLUMN, DownloadableSummaryMetaData.DOWNLOADED_COLUMN };
        return database.query(DownloadableSummaryMetaData.TABLE_NAME, selector_keys, DownloadableSummaryMetaData.PLIST_LOADED_COLUMN + "=?", selector, null, null, null);
    }

    /**
     * Names shared by the create statement and the queries. `BaseColumns` supplies `_ID`, which
     * matches the `_id` autoincrement column.
     */
    public static class DownloadableSummaryMetaData implements BaseColumns {
        final DownloadableSummary summary;

        public DownloadableSummaryMetaData(DownloadableSummary summary) {
            this.summary = summary;
        }

        public static final String TABLE_NAME = "downloadables";
        public static final String PLIST_LOADED_COLUMN = "plist";
        public static final String PLIST_TABLE_COLUMN = "plist_table";
        public static final String TIME_COLUMN = "time";
        public static final String DOWNLOADED_COLUMN = "downloaded";
    };
}
