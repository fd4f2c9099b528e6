package unnamed;

import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Number, duration and date texts for the UI. Counts and amounts use the grouped number format
 * of FormatUtils; durations are given in seconds; dates as server epoch seconds.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** A count as a grouped number, e.g. 12,345. */
    public static String format(long value) {
        return FormatUtils.formatNumber(value);
    }

    /** A value as a grouped number, or abbreviated (12.3K) when abbreviate is set. */
    public static String format(double value, boolean abbreviate) {
        return abbreviate ? FormatUtils.formatAbbreviated((long) value) : FormatUtils.formatNumber((long) value);
    }

    /** Shows a count as a grouped number in the view. */
    public static void format(TextView view, long value) {
        view.setText(format(value));
    }

    public static String formatNumber(long value) {
        return FormatUtils.formatNumber(value);
    }

    public static String formatQuantity(long value) {
        return FormatUtils.formatNumber(value);
    }

    public static String formatStat(double value) {
        return FormatUtils.formatNumber(Math.round(value));
    }

    public static String formatAmount(double value) {
        return FormatUtils.formatNumber(Math.round(value));
    }

    public static String formatCash(double value) {
        return FormatUtils.formatNumber(Math.round(value));
    }

    public static String formatCurrency(double value) {
        return FormatUtils.formatNumber(Math.round(value));
    }

    /** A bonus as a grouped number; with signed set a positive bonus gets a leading '+'. */
    public static String formatBonus(double value, boolean signed) {
        String text = FormatUtils.formatNumber(Math.round(value));
        return signed && value > 0 ? "+" + text : text;
    }

    /** A value with up to four significant digits, or abbreviated (12.3K) when abbreviate is set. */
    public static String formatDecimal(double value, boolean abbreviate) {
        return abbreviate ? FormatUtils.formatCompactCount(Math.round(value)) : FormatUtils.formatDecimal((float) value);
    }

    public static void setStatText(TextView view, double value) {
        view.setText(formatStat(value));
    }

    public static void setFormattedValue(TextView view, double value) {
        view.setText(formatStat(value));
    }

    public static void setNumberText(TextView view, long value) {
        view.setText(format(value));
    }

    /** A duration in seconds as hours:minutes:seconds, e.g. 1:02:03. */
    public static String formatDuration(long seconds) {
        return FormatUtils.formatDuration(Math.max(0L, seconds) * 1000L);
    }

    public static String formatTime(long seconds) {
        return formatDuration(seconds);
    }

    /** A duration in seconds as 01h02m03s (with days from a day on). */
    public static String formatSeconds(long seconds) {
        return FormatUtils.formatSeconds((int) seconds);
    }

    /** A duration in minutes as hours and minutes. */
    public static String formatMinutes(long minutes) {
        return FormatUtils.formatMinutes((int) minutes);
    }

    /** The short date of an epoch time in seconds. */
    public static String formatShort(long epochSeconds) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(epochSeconds * 1000L));
    }

    /** The short date and time of an epoch time in seconds. */
    public static String formatDateTime(long epochSeconds) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(epochSeconds * 1000L));
    }

    public static long toLong(Integer value) {
        return value == null ? 0L : value.longValue();
    }

    /** The seconds left until an epoch time in seconds, by the server clock; 0 once passed. */
    public static long toTime(Integer epochSeconds) {
        return Math.max(0L, toLong(epochSeconds) - GameServices.messageCenter.nowSeconds());
    }
}
