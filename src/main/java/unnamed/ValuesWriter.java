package unnamed;

import android.content.ContentValues;

import java.util.Date;

/**
 * Collects the values of one table row, keyed by the column names of the data classes' COLUMNS,
 * for an insert or update. A writer that also implements NoVersionValuesWriter is given no
 * version column.
 */
public class ValuesWriter {
    public final ContentValues values = new ContentValues();

    public void put(ColumnDefinition column, String value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnDefinition column, Integer value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnDefinition column, Long value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnDefinition column, Float value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnDefinition column, Double value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnDefinition column, Boolean value) {
        values.put(column.getColumnName(), value);
    }

    /**
     * A date is stored as its milliseconds since the epoch (an integer column); null stays null.
     */
    public void put(ColumnDefinition column, Date value) {
        values.put(column.getColumnName(), value == null ? null : Long.valueOf(value.getTime()));
    }

    public void putInt(ColumnDefinition column, int value) {
        put(column, Integer.valueOf(value));
    }

    public void putString(ColumnDefinition column, String value) {
        put(column, value);
    }

    public void putBoolean(ColumnDefinition column, boolean value) {
        put(column, Boolean.valueOf(value));
    }
}
