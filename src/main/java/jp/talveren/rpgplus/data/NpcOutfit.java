/*
 * Builds the insert statement for the npcOutfit table and binds one row of ContentValues into it.
 * Apart from the numeric ID, all eleven columns are text. bindBulkInsert therefore unboxes only
 * position 1 and gives each other position an empty-string fallback. The column list in
 * getBulkInsertString and the fixed indexes in bindBulkInsert both follow COLUMNS order and must
 * be kept in step with it.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import unnamed.ColumnDefinition;

/**
 * Bulk insertion of npc outfit rows (the appearance parts of an NPC) into the provider's
 * npcOutfit table.
 */
public class NpcOutfit {
    /**
     * Eleven names and eleven placeholders, ID first and VERSION last.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO npcOutfit ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.GENDER.getColumnName() + ", " +
                COLUMNS.HAIR.getColumnName() + ", " +
                COLUMNS.TOP.getColumnName() + ", " +
                COLUMNS.BODY.getColumnName() + ", " +
                COLUMNS.BOTTOM.getColumnName() + ", " +
                COLUMNS.GLASSES.getColumnName() + ", " +
                COLUMNS.MASK.getColumnName() + ", " +
                COLUMNS.FACIAL_HAIR.getColumnName() + ", " +
                COLUMNS.HAT.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Indexes follow the order in getBulkInsertString(). A null string is stored as an empty
     * string. A missing numeric key throws when unboxed.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues cv) {
        // This is the only getAsLong call, so ID is the one key whose absence throws
        // NullPointerException on unboxing. Every later key may be missing.
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        String gender = cv.getAsString(COLUMNS.GENDER.getColumnName());
        statement.bindString(2, gender == null ? "" : gender);
        // getAsString gives the toString form of whatever value is stored, so a number under a
        // part key is bound as its text.
        String hair = cv.getAsString(COLUMNS.HAIR.getColumnName());
        statement.bindString(3, hair == null ? "" : hair);
        String top = cv.getAsString(COLUMNS.TOP.getColumnName());
        statement.bindString(4, top == null ? "" : top);
        String body = cv.getAsString(COLUMNS.BODY.getColumnName());
        statement.bindString(5, body == null ? "" : body);
        String bottom = cv.getAsString(COLUMNS.BOTTOM.getColumnName());
        statement.bindString(6, bottom == null ? "" : bottom);
        String glasses = cv.getAsString(COLUMNS.GLASSES.getColumnName());
        statement.bindString(7, glasses == null ? "" : glasses);
        String mask = cv.getAsString(COLUMNS.MASK.getColumnName());
        statement.bindString(8, mask == null ? "" : mask);
        String facialHair = cv.getAsString(COLUMNS.FACIAL_HAIR.getColumnName());
        statement.bindString(9, facialHair == null ? "" : facialHair);
        String hat = cv.getAsString(COLUMNS.HAT.getColumnName());
        // Position 10 is HAT, the last part column; position 11 is the version.
        statement.bindString(10, hat == null ? "" : hat);
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(11, version == null ? "" : version);
    }

    /**
     * Each constant holds the database column name and the file field name.
     */
    public enum COLUMNS implements ColumnDefinition {
            /**
             * Declaration order matches the insert positions: getIndex (the ordinal) plus one
             * gives each placeholder number, from ID at 1 to VERSION at 11.
             */
            ID("_id", "id"),
            GENDER("gender", "gender"),
            HAIR("hair", "hair"),
            TOP("top", "top"),
            BODY("body", "body"),
            BOTTOM("bottom", "bottom"),
            GLASSES("glasses", "glasses"),
            MASK("mask", "mask"),
            FACIAL_HAIR("facialHair", "facial_hair"),
            HAT("hat", "hat"),
            VERSION("version", "");

            @Override public int getIndex() { return ordinal(); }
            @Override public String getColumnName() { return columnName; }
            @Override public String getFileName() { return fileName; }

            private final String columnName;
            /**
             * Field name returned by getFileName. It equals columnName except for ID ("id"),
             * FACIAL_HAIR ("facial_hair") and VERSION (empty).
             */
            private final String fileName;

            private COLUMNS(String columnName, String fileName) {
                this.columnName = columnName;
                this.fileName = fileName;
            }
        }
}
