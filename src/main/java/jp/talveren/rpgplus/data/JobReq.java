/*
 * Describes the jobReq table's six columns and binds one row of them into a prepared insert.
 * getBulkInsertString lists the columns by hand in enum order, and bindBulkInsert binds them at
 * fixed positions 1 to 6. Any change to COLUMNS must be mirrored in both methods.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.ColumnDefinition;

/**
 * Columns of the provider's jobReq table (the items a job requires) and its bulk insert.
 */
public class JobReq {
    /**
     * Content URI for jobReq rows: the provider's base URI with "/jobReq" appended.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/jobReq");

    /**
     * The 6 placeholders follow the bind positions in bindBulkInsert.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO jobReq ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.JOB_ID.getColumnName() + ", "
                + COLUMNS.AREA_ID.getColumnName() + ", " + COLUMNS.ITEM_ID.getColumnName() + ", "
                + COLUMNS.QUANTITY.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?)";
    }

    /**
     * The numeric columns must be present; a missing version is stored as "".
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        // Each getAsLong result is unboxed for bindLong, so a missing key throws
        // NullPointerException here instead of binding NULL.
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(2, values.getAsLong(COLUMNS.JOB_ID.getColumnName()));
        stmt.bindLong(3, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(4, values.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
        stmt.bindLong(5, values.getAsLong(COLUMNS.QUANTITY.getColumnName()));
        // VERSION is the only text column, so it alone has a fallback.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
        stmt.bindString(6, version == null ? "" : version);
    }

    /**
     * getIndex gives the ordinal, which matches the hand-written positions less one: ID (0) is
     * placeholder 1 and VERSION (5) is placeholder 6.
     */
    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        JOB_ID("jobId", "job_id"),
        AREA_ID("areaId", "area_id"),
        ITEM_ID("itemId", "item_id"),
        QUANTITY("quantity", "quantity"),
        VERSION("version", "");

        private final String columnName;
        /**
         * Field name returned by getFileName; it is empty for VERSION.
         */
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }

        @Override
        public String getFileName() {
            return fileName;
        }
    }
}
