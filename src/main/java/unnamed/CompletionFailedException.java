package unnamed;

/**
 * Thrown when a subscriber's completion handler itself fails; it is fatal, so error delivery
 * rethrows it instead of passing it on (see ItemUtils.rethrowFatal).
 */
public class CompletionFailedException extends RuntimeException {

    public CompletionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
