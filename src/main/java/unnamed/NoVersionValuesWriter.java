package unnamed;

/**
 * Marks a ValuesWriter whose target has no version column: the data classes' writeValues leave VERSION out for it.
 */
public interface NoVersionValuesWriter {
}
