/*
 * Describes the characterClassBuff table for bulk loading: an insert with seven placeholders and a
 * binder that fills them from one row's ContentValues. Each row links a character class id to a
 * buff type with an additive and a multiplicative value. The SQL column list and the bind indexes
 * both follow the COLUMNS order, so adding or moving a column means updating the column list, the
 * placeholder count and the bind indexes together.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of character class buff rows into the provider's characterClassBuff table.
 */
public class CharacterClassBuff {
    /**
     * The SQL is rebuilt from the enum's column names on every call.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO characterClassBuff ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.CHARACTER_CLASS_ID.getColumnName() + ", " +
                COLUMNS.BUFF_TYPE.getColumnName() + ", " +
                COLUMNS.ADDITIVE.getColumnName() + ", " +
                COLUMNS.MULTIPLICATIVE.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null string is stored as an empty
     * string. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        statement.bindLong(2, cv.getAsLong(COLUMNS.CHARACTER_CLASS_ID.getColumnName()));
        String buffType = cv.getAsString(COLUMNS.BUFF_TYPE.getColumnName());
        statement.bindString(3, buffType == null ? "" : buffType);
        // Both buff values are bound as doubles; getAsDouble returns null for a missing key, and
        // unboxing that null throws.
        statement.bindDouble(4, cv.getAsDouble(COLUMNS.ADDITIVE.getColumnName()));
        statement.bindDouble(5, cv.getAsDouble(COLUMNS.MULTIPLICATIVE.getColumnName()));
        // Availability is read as a number with getAsLong, not through getAsBoolean, so the stored
        // value must be numeric.
        statement.bindLong(6, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(7, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            ID("_id", "id"),
            CHARACTER_CLASS_ID("characterClassId", "character_class_id"),
            BUFF_TYPE("buffType", "buff_type"),
            ADDITIVE("additive", "additive"),
            MULTIPLICATIVE("multiplicative", "multiplicative"),
            IS_AVAILABLE("isAvailable", "is_available"),
            VERSION("version", "");

            /**
             * The index is the declaration position, from ID at 0 to VERSION at 6.
             */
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
