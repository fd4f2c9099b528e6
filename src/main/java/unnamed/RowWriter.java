package unnamed;

/**
 * Collects the column values of one static data table row written by
 * ModernWarDatabaseTable.writeTo.
 */
public class RowWriter extends ValuesWriter {
}
