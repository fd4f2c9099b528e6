/*
 * Maps rows of the bonus_group table in both directions. The cursor constructor fills the final
 * fields, and writeValues puts them back through a ValuesWriter together with an optional version.
 * getBulkInsertString and bindBulkInsert build and fill a 12-placeholder insert from
 * ContentValues. COLUMNS supplies every column name and, through its ordinal, each column's index,
 * so the insert's column list, the bind positions and the enum order must all agree.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.Date;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

import unnamed.ColumnDefinition;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.RowBase;
import unnamed.ValuesWriter;

/**
 * One immutable row of the bonus_group table, built from a cursor or a data file record.
 */
public class BonusGroup extends RowBase {
    /**
     * Provider URI for this table, formed from the shared content URI plus the table path.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/bonus_group");

    public final int id;
    public final String name;
    public final int bonusTypeId;
    public final int amount;
    public final boolean isPercent;
    public final boolean isStackable;
    public final String displayText;
    public final String eventType;
    public final int eventId;
    public final boolean isAvailable;
    /**
     * When the values carry no end date, bindBulkInsert binds SQL NULL at position 11 instead.
     */
    public final Date endDate;

    /**
     * Reads every column except VERSION, which is only written.
     */
    public BonusGroup(CursorReader cursor) {
        // RowBase reads from the same cursor first; the reads below are keyed by COLUMNS constants
        // rather than raw indexes.
        super(cursor);

        id = cursor.getInt(COLUMNS.ID);
        name = cursor.getString(COLUMNS.NAME);
        bonusTypeId = cursor.getInt(COLUMNS.BONUS_TYPE_ID);
        amount = cursor.getInt(COLUMNS.AMOUNT);
        isPercent = cursor.getBoolean(COLUMNS.IS_PERCENT);
        isStackable = cursor.getBoolean(COLUMNS.IS_STACKABLE);
        displayText = cursor.getString(COLUMNS.DISPLAY_TEXT);
        eventType = cursor.getString(COLUMNS.EVENT_TYPE);
        eventId = cursor.getInt(COLUMNS.EVENT_ID);
        isAvailable = cursor.getBoolean(COLUMNS.IS_AVAILABLE);
        endDate = cursor.getDate(COLUMNS.END_DATE);
    }

    /**
     * Puts the same eleven fields the constructor reads, in enum order, before the optional
     * version.
     */
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.NAME, name);
        writer.put(COLUMNS.BONUS_TYPE_ID, bonusTypeId);
        writer.put(COLUMNS.AMOUNT, amount);
        writer.put(COLUMNS.IS_PERCENT, isPercent);
        writer.put(COLUMNS.IS_STACKABLE, isStackable);
        writer.put(COLUMNS.DISPLAY_TEXT, displayText);
        writer.put(COLUMNS.EVENT_TYPE, eventType);
        writer.put(COLUMNS.EVENT_ID, eventId);
        writer.put(COLUMNS.IS_AVAILABLE, isAvailable);
        writer.put(COLUMNS.END_DATE, endDate);

        // The version column is written unless the writer is a NoVersionValuesWriter.
        if (!(writer instanceof NoVersionValuesWriter))
            writer.put(COLUMNS.VERSION, version);
    }

    /**
     * The 12 placeholders follow the bind positions in bindBulkInsert.
     */
    public static String getBulkInsertString() {
        // Column names come from COLUMNS, so renaming a constant's column name changes this SQL as
        // well; the placeholder count is fixed at 12 and has to be edited by hand when a column is
        // added.
        return "INSERT INTO " + "bonus_group" + " ( " + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.NAME.getColumnName() + ", " + COLUMNS.BONUS_TYPE_ID.getColumnName() + ", "
                + COLUMNS.AMOUNT.getColumnName() + ", " + COLUMNS.IS_PERCENT.getColumnName() + ", "
                + COLUMNS.IS_STACKABLE.getColumnName() + ", " + COLUMNS.DISPLAY_TEXT.getColumnName() + ", "
                + COLUMNS.EVENT_TYPE.getColumnName() + ", " + COLUMNS.EVENT_ID.getColumnName() + ", "
                + COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.END_DATE.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * A null string is stored as "", a missing flag as 0 and a missing end date as NULL.
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        // getAsLong returns null for a missing key, and unboxing that null throws
        // NullPointerException, so ID, BONUS_TYPE_ID, AMOUNT and EVENT_ID must be present.
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        bindText(stmt, 2, values.getAsString(COLUMNS.NAME.getColumnName()));
        stmt.bindLong(3, values.getAsLong(COLUMNS.BONUS_TYPE_ID.getColumnName()));
        stmt.bindLong(4, values.getAsLong(COLUMNS.AMOUNT.getColumnName()));
        bindFlag(stmt, 5, values.getAsBoolean(COLUMNS.IS_PERCENT.getColumnName()));
        bindFlag(stmt, 6, values.getAsBoolean(COLUMNS.IS_STACKABLE.getColumnName()));
        bindText(stmt, 7, values.getAsString(COLUMNS.DISPLAY_TEXT.getColumnName()));
        bindText(stmt, 8, values.getAsString(COLUMNS.EVENT_TYPE.getColumnName()));
        stmt.bindLong(9, values.getAsLong(COLUMNS.EVENT_ID.getColumnName()));
        bindFlag(stmt, 10, values.getAsBoolean(COLUMNS.IS_AVAILABLE.getColumnName()));
        // Read as a Long, so the end date must already be stored as a number; a missing or
        // unparsable value comes back null and is bound as NULL.
        Long endDate = values.getAsLong(COLUMNS.END_DATE.getColumnName());
        if (endDate == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindLong(11, endDate);
        }
        bindText(stmt, 12, values.getAsString(COLUMNS.VERSION.getColumnName()));
    }

    /**
     * Binds "" in place of null, because SQLiteStatement.bindString rejects a null value.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        stmt.bindString(index, value == null ? "" : value);
    }

    /**
     * Null and false both bind 0 and true binds 1; for example, values without isStackable get 0
     * at position 6.
     */
    private static void bindFlag(SQLiteStatement stmt, int index, Boolean value) {
        stmt.bindLong(index, value != null && value ? 1 : 0);
    }

    /**
     * Each constant pairs a database column name with the name used in the source data file. The
     * declaration order fixes the index.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        /**
         * The second argument is the key in the data file; AMOUNT, for instance, is read from
         * bonus_amount although its column is named amount.
         */
        ID("_id", "id"),
        NAME("name", "name"),
        BONUS_TYPE_ID("bonusTypeId", "bonus_type_id"),
        AMOUNT("amount", "bonus_amount"),
        IS_PERCENT("isPercent", "is_percent"),
        IS_STACKABLE("isStackable", "is_stackable"),
        DISPLAY_TEXT("displayText", "display_text"),
        EVENT_TYPE("eventType", "event_type"),
        EVENT_ID("eventId", "event_id"),
        IS_AVAILABLE("isAvailable", "is_available"),
        END_DATE("endDate", "end_date"),
        /**
         * VERSION has no file name. Its value comes from the version argument of writeValues.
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
            // The index is the declaration position, so ID is 0 and VERSION is 11; inserting a
            // constant shifts every later index.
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
