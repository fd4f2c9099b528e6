package unnamed;

/**
 * A simple class to keep a time tagged count.
 */
public class TimedCount {
    public static final String tag = "RN";

    public final long timeMillis;
    public final int count;

    public TimedCount(int count, long timeMillis, int kingValue) {
        this.timeMillis = timeMillis;
        // The stored count comes from kingValue, and the count argument is not kept.
        this.count = kingValue;
    }
}
