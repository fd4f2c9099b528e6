package unnamed;

/**
 * Checked exception thrown when a database file can't be opened; wraps the SQL exception of either database library.
 */
public class DatabaseAccessException extends Exception {

    public DatabaseAccessException(Throwable cause) {
        super(cause);
    }
}
