package unnamed;

/**
 * Exception for index-related errors.
 */
public class IndexException extends Exception {

    /**
     * Creates a new IndexException with the given message.
     * 
     * @param message Exception message.
     */
    public IndexException(String message) {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}
