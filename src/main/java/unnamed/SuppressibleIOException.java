package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * A runtime exception wrapping an IOException.
 */
public final class SuppressibleIOException extends RuntimeException {
    /**
     * Throwable#addSuppressed, or null where it is not available.
     */
    public static final Method addSuppressedMethod;

    static {
        // addSuppressed exists only from Java 7 on. Where it is missing the field stays null, so
        // callers must check before invoking it.
        Method method = null;
        try {
            Class[] args = new Class[]{Throwable.class};
            method = Throwable.class.getDeclaredMethod("addSuppressed", args);
        } catch (Exception ignored) {
        }
        addSuppressedMethod = method;
    }

    /**
     * The wrapped IOException.
     */
    public IOException ioException;

    public SuppressibleIOException(IOException ioException) {
        // The IOException is both the cause and kept in ioException.
        super(ioException);
        this.ioException = ioException;
    }
}
