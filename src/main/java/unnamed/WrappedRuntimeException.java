package unnamed;

/**
 * Runtime exception that uses a message and cause to describe itself.
 *
 * Example of use:
 *
 * throw new WrappedRuntimeException("Error setting up a thing.", ex);
 */
public final class WrappedRuntimeException extends RuntimeException {


    public WrappedRuntimeException(String message, Throwable throwable) {
        // A null cause becomes a NullPointerException, so getCause() never returns null.
        super(message, throwable == null ? new NullPointerException() : throwable);
    }

}
