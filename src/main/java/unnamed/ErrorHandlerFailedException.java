package unnamed;

/**
 * Thrown when a subscriber's error handler itself fails; it is fatal, so error delivery rethrows
 * it instead of passing it on (see ItemUtils.rethrowFatal).
 */
public class ErrorHandlerFailedException extends RuntimeException {

    public ErrorHandlerFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
