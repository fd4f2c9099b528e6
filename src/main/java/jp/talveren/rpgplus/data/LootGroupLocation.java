package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * The provider's lootGroupLocation table: which loot group a job (source) can drop, by level range,
 * action type and A/B test group.
 */
public class LootGroupLocation {

    public static String getBulkInsertString() {
        return "INSERT INTO lootGroupLocation ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.LOOT_GROUP_ID.getColumnName() + ", " +
                COLUMNS.JOB_ID.getColumnName() + ", " +
                COLUMNS.MIN_LEVEL.getColumnName() + ", " +
                COLUMNS.MAX_LEVEL.getColumnName() + ", " +
                COLUMNS.ACTION_TYPE.getColumnName() + ", " +
                COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes 1 to 8 follow the order in getBulkInsertString(). A null action type or version is
     * stored as an empty string. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        statement.bindLong(2, cv.getAsLong(COLUMNS.LOOT_GROUP_ID.getColumnName()));
        statement.bindLong(3, cv.getAsLong(COLUMNS.JOB_ID.getColumnName()));
        statement.bindLong(4, cv.getAsLong(COLUMNS.MIN_LEVEL.getColumnName()));
        statement.bindLong(5, cv.getAsLong(COLUMNS.MAX_LEVEL.getColumnName()));
        String actionType = cv.getAsString(COLUMNS.ACTION_TYPE.getColumnName());
        statement.bindString(6, actionType == null ? "" : actionType);
        statement.bindLong(7, cv.getAsLong(COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(8, version == null ? "" : version);
    }

    /**
     * getIndex() returns the ordinal. Each constant holds the database column name and the file
     * field name; jobId is read from the file's source_id.
     */
    public enum COLUMNS implements ColumnDefinition {
            ID("_id", "id"),
            LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
            JOB_ID("jobId", "source_id"),
            MIN_LEVEL("minLevel", "min_level"),
            MAX_LEVEL("maxLevel", "max_level"),
            ACTION_TYPE("actionType", "action_type"),
            IS_IN_FIRST_AB_TEST_GROUP("isInFirstAbTestGroup", "ab_test_group"),
            VERSION("version", "");

            @Override public int getIndex() { return ordinal(); }
            @Override public String getColumnName() { return columnName; }
            @Override public String getFileName() { return fileName; }

            private final String columnName;
            private final String fileName;

            private COLUMNS(String columnName, String fileName) {
                this.columnName = columnName;
                this.fileName = fileName;
            }
        }
}
