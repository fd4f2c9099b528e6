package unnamed;

/**
 * Stops a background asset download because the battery is too low to go on.
 */
public class LowBatteryException extends Exception {
    public LowBatteryException() {
        super("Background download stopped because the battery is low.");
    }
}
