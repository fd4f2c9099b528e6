package unnamed;

import java.util.Locale;

import jp.talveren.core.time.BaseTimeFormatter;

/**
 * Formats a time with a String.format pattern that takes days, hours, minutes and seconds as its
 * arguments 1 to 4, e.g. "%1$dd:%2$02dh:%3$02dm:%4$02ds".
 */
public class PatternTimeFormatter extends BaseTimeFormatter {
    public final String pattern;

    public PatternTimeFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(int d, int h, int m, int s) {
        return String.format(Locale.US, pattern, d, h, m, s);
    }
}
