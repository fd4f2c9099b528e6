package jp.talveren.rpgplus.services.data.source;

import android.content.ContentValues;

import java.util.Date;

import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

/**
 * {@link DataOutputSource} that writes into {@link ContentValues}, keyed by column name.
 */
public class DatabaseDataOutputSource extends DataOutputSource {

    /**
     * One instance collects a full row. Its key is each column's database name.
     */
    private ContentValues values = new ContentValues();

    @Override
    public void put(ColumnMetadata metadata, String value) {
        values.put(metadata.getColumnName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, int value) {
        values.put(metadata.getColumnName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, long value) {
        values.put(metadata.getColumnName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, float value) {
        values.put(metadata.getColumnName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, double value) {
        values.put(metadata.getColumnName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, boolean value) {
        // Booleans are stored as 1 or 0, so readers of the row see integers rather than true or
        // false.
        int numericValue = value ? 1 : 0;
        values.put(metadata.getColumnName(), numericValue);
    }

    @Override
    public void put(ColumnMetadata metadata, Date value) {
        // Dates are stored as epoch milliseconds. The value must not be null, because getTime() on
        // null throws a NullPointerException.
        values.put(metadata.getColumnName(), value.getTime());
    }

    /**
     * Returns the content values for this object
     */
    public ContentValues getContentValues() {
        // Returns the live instance, not a copy, so later puts are visible to the caller.
        return values;
    }

    /**
     * Clears all entries from this object
     * 
     * @return This db
     */
    public DatabaseDataOutputSource clear() {
        // Empties the same instance, which also empties any ContentValues already handed out by
        // getContentValues().
        values.clear();
        return this;
    }

    /**
     * Replaces the content values of this object with a new, empty instance.
     * 
     * @return This db
     */
    public DatabaseDataOutputSource recreate() {
        // Earlier ContentValues handed out keep their entries; only later puts go into the new
        // instance.
        values = new ContentValues();
        return this;
    }
}
