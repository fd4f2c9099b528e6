package unnamed;

/**
 * Base of the static data rows that are read column by column from a CursorReader and written back, with an optional
 * version column, through a ValuesWriter.
 */
public abstract class DataRecord {

    protected DataRecord(CursorReader reader) {
    }

    public abstract void writeValues(ValuesWriter values, String dataVersion);
}
