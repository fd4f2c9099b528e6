package unnamed;

/**
 * Small class for storing a string and an integer index.
 */
public class IndexedLabel {
    /**
     * A new instance holds index 0 and a null label until both are assigned.
     */
    public int index = 0;
    public String label = null;
}
