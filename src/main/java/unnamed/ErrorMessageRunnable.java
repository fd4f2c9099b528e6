package unnamed;

/**
 * Throws a NullPointerException carrying the built message when run.
 */
public final class ErrorMessageRunnable implements Runnable {
    public final StringBuilder message;
    
    public ErrorMessageRunnable(StringBuilder message) {
        this.message = message;
    }
    
    @Override public void run() {
        // The message is read at run time, so text appended after construction is included.
        throw new NullPointerException(message.toString());
    }
}
