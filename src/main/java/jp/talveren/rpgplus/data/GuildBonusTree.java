package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of guild_bonus_tree rows (the guild bonus items and their place in the tree)
 * into the provider's guild_bonus_tree table. The table has no id column.
 */
public class GuildBonusTree {
    public static String getBulkInsertString() {
        return "INSERT INTO guild_bonus_tree ( " +
                COLUMNS.BREADTH.getColumnName() + ", " +
                COLUMNS.MAX_LEVEL.getColumnName() + ", " +
                COLUMNS.DEPTH.getColumnName() + ", " +
                COLUMNS.PREREQ_COUNT.getColumnName() + ", " +
                COLUMNS.ITEM_ID.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null version is stored as an empty
     * string. A missing numeric value throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.BREADTH.getColumnName()));
        statement.bindLong(2, cv.getAsLong(COLUMNS.MAX_LEVEL.getColumnName()));
        statement.bindLong(3, cv.getAsLong(COLUMNS.DEPTH.getColumnName()));
        statement.bindLong(4, cv.getAsLong(COLUMNS.PREREQ_COUNT.getColumnName()));
        statement.bindLong(5, cv.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(6, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            BREADTH("breadth", "breadth"),
            MAX_LEVEL("maxLevel", "max_level"),
            DEPTH("depth", "depth"),
            PREREQ_COUNT("prereqCount", "prereq_count"),
            ITEM_ID("itemId", "item_id"),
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
