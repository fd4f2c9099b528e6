/*
 * Builds the insert statement for the npc table's nine columns and binds one row of ContentValues
 * into it by position. The column list in getBulkInsertString and the fixed indexes 1 to 9 in
 * bindBulkInsert are both written out in COLUMNS order. A change to the enum must therefore be
 * mirrored in both methods. Text columns fall back to an empty string, while the id, area,
 * defense, availability and outfit columns are unboxed from getAsLong.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of npc rows into the provider's npc table.
 */
public class Npc {
    /**
     * The nine names appear in the same order as the nine placeholders, ID first and VERSION last.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO npc ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.NAME.getColumnName() + ", " +
                COLUMNS.AREA_ID.getColumnName() + ", " +
                COLUMNS.BASE_CACHE_KEY.getColumnName() + ", " +
                COLUMNS.DEFENSE.getColumnName() + ", " +
                COLUMNS.GENDER.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.NPC_OUTFIT_ID.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null string is stored as an empty
     * string. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        String name = cv.getAsString(COLUMNS.NAME.getColumnName());
        statement.bindString(2, name == null ? "" : name);
        statement.bindLong(3, cv.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        String baseCacheKey = cv.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
        statement.bindString(4, baseCacheKey == null ? "" : baseCacheKey);
        // DEFENSE goes through getAsLong and bindLong like the ids, so it is stored as a whole
        // number.
        statement.bindLong(5, cv.getAsLong(COLUMNS.DEFENSE.getColumnName()));
        String gender = cv.getAsString(COLUMNS.GENDER.getColumnName());
        statement.bindString(6, gender == null ? "" : gender);
        // IS_AVAILABLE is also read with getAsLong rather than getAsBoolean, so its value has to
        // be stored as a number such as 0 or 1 to bind.
        statement.bindLong(7, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindLong(8, cv.getAsLong(COLUMNS.NPC_OUTFIT_ID.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        // Position 9 is the last placeholder, so VERSION must stay last in the column list.
        statement.bindString(9, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            /**
             * Declaration order matches the insert positions: getIndex (the ordinal) plus one
             * gives each placeholder number, from ID at 1 to VERSION at 9.
             */
            ID("_id", "id"),
            NAME("name", "name"),
            AREA_ID("areaId", "area_id"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            DEFENSE("defense", "defense"),
            GENDER("gender", "gender"),
            IS_AVAILABLE("isAvailable", "is_available"),
            NPC_OUTFIT_ID("npcOutfitId", "npc_outfit_id"),
            VERSION("version", "");

            @Override public int getIndex() { return ordinal(); }
            @Override public String getColumnName() { return columnName; }
            @Override public String getFileName() { return fileName; }

            private final String columnName;
            /**
             * Field name returned by getFileName. It is the snake_case form of columnName, except
             * for ID ("id" against "_id") and VERSION (empty).
             */
            private final String fileName;

            private COLUMNS(String columnName, String fileName) {
                this.columnName = columnName;
                this.fileName = fileName;
            }
        }
}
