package unnamed;

/**
 * Countdown formatter for timer views. By default it shows every unit from the largest non-zero
 * one down to seconds. When abbreviated it shows only the two largest units; a mode above zero
 * shows exactly that many units.
 */
public class TimeFormatter2 extends DurationFormatter {
    public boolean abbreviated;
    public int mode;

    public TimeFormatter2() {
        this(2, 4, false);
    }

    public TimeFormatter2(int minUnits, int maxUnits, boolean numericOnly) {
        super(minUnits, maxUnits, numericOnly);
    }

    @Override
    public String format(int days, int hours, int minutes, int seconds) {
        int savedMin = minUnits;
        int savedMax = maxUnits;
        if (mode > 0) {
            maxUnits = Math.min(mode, unitCount);
            minUnits = maxUnits;
        } else if (abbreviated) {
            maxUnits = Math.min(2, unitCount);
            minUnits = Math.min(minUnits, maxUnits);
        }
        try {
            return super.format(days, hours, minutes, seconds);
        } finally {
            minUnits = savedMin;
            maxUnits = savedMax;
        }
    }
}
