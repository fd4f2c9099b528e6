package unnamed;

import java.util.Date;

/**
 * Source of one data row for the data classes' constructors (for example a database cursor
 * or a JSON node): reads a column's value by its ColumnDefinition and resolves the row another
 * table holds under an id. The get and read forms are the same reads.
 */
public interface CursorReader {
    int getInt(ColumnDefinition column);

    int readInt(ColumnDefinition column);

    long getLong(ColumnDefinition column);

    float getFloat(ColumnDefinition column);

    boolean getBoolean(ColumnDefinition column);

    boolean readBoolean(ColumnDefinition column);

    String getString(ColumnDefinition column);

    String readString(ColumnDefinition column);

    /** The column's value as a date, or null when the column is empty. */
    Date getDate(ColumnDefinition column);

    /** The row of the given data class with that id, or null when there is none. */
    <T> T getRelated(Class<T> type, int id);

    <T> T getRecord(Class<T> type, int id);

    <T> T getReference(Class<T> type, int id);

    <T> T readReference(Class<T> type, int id);

    <T> T getById(Class<T> type, int id);
}
