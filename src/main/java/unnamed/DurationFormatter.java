/*
 * Formats a duration given as days, hours, minutes and seconds into a colon-joined run of adjacent
 * units, labeled like 1d:05h or as plain digits. The constructor bounds how many units appear, and
 * format starts the run at the most significant non-zero unit. format reuses one StringBuilder
 * field, so all calls share that buffer.
 */
package unnamed;

import java.util.Locale;

import jp.talveren.core.time.BaseTimeFormatter;

public class DurationFormatter extends BaseTimeFormatter {
    public final String[] labeledFormats = new String[]{"%1$dd", "%2$02dh", "%3$02dm", "%4$02ds"};
    public final String[] numericFormats = new String[]{"%1$d", "%2$02d", "%3$02d", "%4$02d"};
    public final StringBuilder formatBuilder = new StringBuilder();
    public final boolean numericOnly;
    public int unitCount;
    public int minUnits;
    public int maxUnits;

    public DurationFormatter(int minUnits, int maxUnits, boolean numericOnly) {
        this.numericOnly = numericOnly;
        this.unitCount = labeledFormats.length;
        // A negative count becomes 1 while 0 is kept; anything above four, the number of units,
        // becomes four.
        if (minUnits < 0) {
            this.minUnits = 1;
        } else if (minUnits > this.unitCount) {
            this.minUnits = this.unitCount;
        } else {
            this.minUnits = minUnits;
        }

        if (maxUnits < 0) {
            this.maxUnits = 1;
        } else if (maxUnits > this.unitCount) {
            this.maxUnits = this.unitCount;
        } else {
            this.maxUnits = maxUnits;
        }

        // With min 3 and max 2, min drops to 2 so the window stays consistent.
        if (this.minUnits > this.maxUnits) {
            this.minUnits = this.maxUnits;
        }
    }

    @Override
    public String format(int days, int hours, int minutes, int seconds) {
        int[] values = {days, hours, minutes, seconds};
        String[] formats = this.numericOnly ? this.numericFormats : this.labeledFormats;
        // Index of the first positive unit, 0 for days through 3 for seconds; stays -1 when none
        // is positive.
        int major_unit = -1;
        for (int index = 0; index < values.length; index++) {
            if (values[index] > 0) {
                major_unit = index;
                break;
            }
        }
        int min_unit;
        int max_unit;
        if (major_unit < 0) {
            // duration is less than one second, so show the least significant
            // minUnits
            max_unit = this.unitCount - 1;
            min_unit = (this.unitCount - this.minUnits);
        } else {
            // Example with minUnits 2: for 5 seconds major_unit is 3 and 3+2 ≥ 4, so units 2 to 3
            // give 00m:05s.
            if (major_unit + this.minUnits >= this.unitCount) {
                // there are not enough units between major_unit and the least
                // significant unit to show minUnits
                max_unit = this.unitCount - 1;
                min_unit = (this.unitCount - this.minUnits);
            } else if (major_unit + this.maxUnits < this.unitCount) {
                // there are more than maxUnits units between major_unit and the
                // least significant unit
                max_unit = (major_unit + this.maxUnits) - 1;
                // Example with maxUnits 2: for 1 day 2 hours, major_unit 0 and 0+2 < 4, so units 0
                // to 1 give 1d:02h.
                min_unit = major_unit;
            } else {
                // show units from major_unit to the least significant unit
                max_unit = this.unitCount - 1;
                min_unit = major_unit;
            }
        }

        formatBuilder.delete(0, formatBuilder.length());
        for (int index = min_unit; index <= max_unit; index++) {
            if (formatBuilder.length() > 0) {
                formatBuilder.append(':');
            }
            formatBuilder.append(formats[index]);
        }
        // Empty only when min_unit passes max_unit, which happens when maxUnits is 0; then seconds
        // alone are shown.
        if (formatBuilder.length() > 0) {
            // All four values are passed every time; the positional specifiers pick the ones in
            // the window, and Locale.US keeps the digits ASCII.
            return String.format(Locale.US, formatBuilder.toString(), days, hours, minutes, seconds);
        }
        String format = this.numericOnly ? "%4$02d" : "%4$02ds";
        return String.format(Locale.US, format, days, hours, minutes, seconds);
    }

}
