package unnamed;

/**
 * Base of the immutable static data rows (bosses, character classes): each is read from a
 * CursorReader and writes its columns back through a ValuesWriter.
 */
public abstract class RowBase {

    protected RowBase(CursorReader reader) {
    }

    public abstract void writeValues(ValuesWriter writer, String version);
}
