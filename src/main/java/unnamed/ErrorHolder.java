/*
 * Holds a checked exception type that wraps a cause with a message.
 */
package unnamed;

public class ErrorHolder {

    public static class WrappedException extends Exception {

        public WrappedException(String message, Throwable t) {
            super(message, t);
        }

    }
}
