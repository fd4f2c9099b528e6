package unnamed;

/**
 * Thrown when an error reaches a subscriber that has no error handler; it is fatal, so error delivery rethrows it
 * instead of passing it on (see ItemUtils.rethrowFatal).
 */
public class UnhandledErrorException extends RuntimeException {
}
