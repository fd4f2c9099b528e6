/*
 * One item_cost row as immutable fields: the constructor fills it from a CursorReader, and
 * writeValues hands the same fields back to a ValuesWriter, adding the version unless the writer
 * is a NoVersionValuesWriter. getBulkInsertString and bindBulkInsert are a pair for bulk loading.
 * The SQL names the columns in COLUMNS order, and the binder fills the placeholders by the same
 * 1-based positions, so a column added to one must be added to the other at the same place.
 * COLUMNS pairs each database column name with the data file's field name.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

import unnamed.ColumnDefinition;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.RowBase;
import unnamed.ValuesWriter;

/**
 * One immutable row of the item_cost table, built from a cursor or a data file record.
 */
public class ItemCost extends RowBase {
    /**
     * The provider's content URI with "/item_cost" appended.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/item_cost");

    public final int id;
    public final int itemId;
    public final int numberOwned;
    public final long moneyCost;
    public final long respectCost;
    public final long goldCost;
    public final boolean isAvailable;

    /**
     * Reads every column except VERSION, which is only written.
     */
    public ItemCost(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(COLUMNS.ID);
        itemId = cursor.getInt(COLUMNS.ITEM_ID);
        numberOwned = cursor.getInt(COLUMNS.NUMBER_OWNED);
        moneyCost = cursor.getLong(COLUMNS.MONEY_COST);
        respectCost = cursor.getLong(COLUMNS.RESPECT_COST);
        goldCost = cursor.getLong(COLUMNS.GOLD_COST);
        isAvailable = cursor.getBoolean(COLUMNS.IS_AVAILABLE);
    }

    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.ITEM_ID, itemId);
        writer.put(COLUMNS.NUMBER_OWNED, numberOwned);
        writer.put(COLUMNS.MONEY_COST, moneyCost);
        writer.put(COLUMNS.RESPECT_COST, respectCost);
        writer.put(COLUMNS.GOLD_COST, goldCost);
        writer.put(COLUMNS.IS_AVAILABLE, isAvailable);

        // One method serves both writer kinds: a NoVersionValuesWriter gets the seven data columns
        // only, and any other writer also gets the version passed in.
        if (!(writer instanceof NoVersionValuesWriter))
            writer.put(COLUMNS.VERSION, version);
    }

    /**
     * The 8 placeholders follow the bind positions in bindBulkInsert.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO " + "item_cost" + " ( " + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.ITEM_ID.getColumnName() + ", " + COLUMNS.NUMBER_OWNED.getColumnName() + ", "
                + COLUMNS.MONEY_COST.getColumnName() + ", " + COLUMNS.RESPECT_COST.getColumnName() + ", "
                + COLUMNS.GOLD_COST.getColumnName() + ", " + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * A missing flag is stored as 0 and a null version as "".
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        // getAsLong returns null when a key is missing or its value cannot be converted, and
        // unboxing that null throws. Every numeric column must therefore be present in the values.
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(2, values.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
        stmt.bindLong(3, values.getAsLong(COLUMNS.NUMBER_OWNED.getColumnName()));
        stmt.bindLong(4, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
        stmt.bindLong(5, values.getAsLong(COLUMNS.RESPECT_COST.getColumnName()));
        stmt.bindLong(6, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
        Boolean isAvailable = values.getAsBoolean(COLUMNS.IS_AVAILABLE.getColumnName());
        // A flag that is absent or false both become 0; only a true value becomes 1.
        stmt.bindLong(7, isAvailable != null && isAvailable ? 1 : 0);
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
        stmt.bindString(8, version == null ? "" : version);
    }

    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        ID("_id", "id"),
        ITEM_ID("itemId", "item_id"),
        NUMBER_OWNED("numberOwned", "number_owned"),
        MONEY_COST("moneyCost", "money_cost"),
        RESPECT_COST("respectCost", "respect_cost"),
        GOLD_COST("goldCost", "gold_cost"),
        IS_AVAILABLE("isAvailable", "is_available"),
        /**
         * VERSION has no file field. It is filled from the version argument or the bulk values,
         * and the constructor never reads it.
         */
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // The index is the ordinal, so moving or inserting a constant changes the index of
            // every constant after it.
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
