package jp.talveren.core.time;

/** Formats a duration given in milliseconds as text. */
public interface TimeFormatter {
    String format(long milliseconds);
}
