package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of bonus_carrier rows (which object carries which bonus group) into the
 * provider's bonus_carrier table.
 */
public class BonusCarrier {
    public static String getBulkInsertString() {
        return "INSERT INTO bonus_carrier ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.CARRIER_TYPE.getColumnName() + ", " +
                COLUMNS.CARRIER_ID.getColumnName() + ", " +
                COLUMNS.BONUS_GROUP_ID.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null string is stored as an empty
     * string and a missing availability flag as 0. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        String carrierType = cv.getAsString(COLUMNS.CARRIER_TYPE.getColumnName());
        statement.bindString(2, carrierType == null ? "" : carrierType);
        statement.bindLong(3, cv.getAsLong(COLUMNS.CARRIER_ID.getColumnName()));
        statement.bindLong(4, cv.getAsLong(COLUMNS.BONUS_GROUP_ID.getColumnName()));
        Boolean isAvailable = cv.getAsBoolean(COLUMNS.IS_AVAILABLE.getColumnName());
        statement.bindLong(5, isAvailable != null && isAvailable ? 1 : 0);
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(6, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            ID("_id", "id"),
            CARRIER_TYPE("carrierType", "carrier_type"),
            CARRIER_ID("carrierId", "carrier_id"),
            BONUS_GROUP_ID("bonusGroupId", "bonus_group_id"),
            IS_AVAILABLE("isAvailable", "is_available"),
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
