package unnamed;

/**
 * Marks the steps of the start chain in the timing profile.
 */
public final class StartupTracker {

    private StartupTracker() {
    }

    /** The login ("start.game") command has been queued. */
    public static void onStartCommandSent() {
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Start command sent"));
    }
}
