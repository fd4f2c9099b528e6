/*
 * Describes the bonusType table to the provider: its content URI, its four columns, and an insert
 * statement with a matching binder. getBulkInsertString supplies the SQL and bindBulkInsert fills
 * its placeholders from one row's ContentValues. The column order in the SQL and the bind indexes
 * 1 to 4 must therefore match.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.ColumnDefinition;

/**
 * Columns of the provider's bonusType table and its bulk insert.
 */
public class BonusType {
    /**
     * Provider URI for this table, formed from the shared content URI plus the table path.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/bonusType");

    /**
     * The 4 placeholders follow the bind positions in bindBulkInsert.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO bonusType ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.NAME.getColumnName() + ", "
                + COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?)";
    }

    /**
     * The id and availability must be present; a missing name or version is stored as "".
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        // Unboxing the Long from getAsLong throws NullPointerException when the id key is missing.
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        String name = values.getAsString(COLUMNS.NAME.getColumnName());
        // bindString rejects null, so a missing name is bound as "".
        stmt.bindString(2, name == null ? "" : name);
        // Availability is read with getAsLong and bound as a number, so its ContentValues entry
        // must be numeric.
        stmt.bindLong(3, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
        stmt.bindString(4, version == null ? "" : version);
    }

    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        NAME("name", "name"),
        IS_AVAILABLE("isAvailable", "is_available"),
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // The index is the declaration position, from ID at 0 to VERSION at 3.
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
