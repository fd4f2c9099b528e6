package unnamed;

/**
 * Formats countdowns for timer views.
 */
public class TimeFormatUtils {
    /** A duration in seconds as 01h02m03s (with days from 23 hours on); negative counts as 0. */
    public static String formatSeconds(int seconds) {
        return FormatUtils.formatSeconds(seconds);
    }
}
