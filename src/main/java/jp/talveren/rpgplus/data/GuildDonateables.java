package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of guild_donateables rows (what can be donated to a guild) into the provider's
 * guild_donateables table. The table has no id column.
 */
public class GuildDonateables {
    public static String getBulkInsertString() {
        return "INSERT INTO guild_donateables ( " +
                COLUMNS.DONATE_TYPE.getColumnName() + ", " +
                COLUMNS.DONATE_TYPE_ID.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.DESCRIPTION_ID.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null string is stored as an empty
     * string and a missing availability flag as 0. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        String donateType = cv.getAsString(COLUMNS.DONATE_TYPE.getColumnName());
        statement.bindString(1, donateType == null ? "" : donateType);
        statement.bindLong(2, cv.getAsLong(COLUMNS.DONATE_TYPE_ID.getColumnName()));
        Boolean isAvailable = cv.getAsBoolean(COLUMNS.IS_AVAILABLE.getColumnName());
        statement.bindLong(3, isAvailable != null && isAvailable ? 1 : 0);
        statement.bindLong(4, cv.getAsLong(COLUMNS.DESCRIPTION_ID.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(5, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            DONATE_TYPE("donateType", "donate_type"),
            DONATE_TYPE_ID("donateTypeId", "donate_type_id"),
            IS_AVAILABLE("isAvailable", "is_available"),
            DESCRIPTION_ID("descriptionId", "description_id"),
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
