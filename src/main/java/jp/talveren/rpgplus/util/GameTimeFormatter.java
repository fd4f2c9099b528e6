package jp.talveren.rpgplus.util;

import java.util.Locale;

import jp.talveren.core.time.TimeFormatter;

/**
 *
 * Time formatter used within the game
 *
 */
public class GameTimeFormatter implements TimeFormatter {
	
	private final StringBuilder builder = new StringBuilder(32);
	/**
	 * Cached between calls and replaced only when a call builds a different pattern. The shared
	 * builder and pattern mean one instance must not format on two threads at once.
	 */
	private String pattern = "%1$dd:%2$02dh:%3$02dm";
	
	private int significantFigures = 2;
	private boolean showOnlyNeededFigures = true;
	private boolean daysIncreaseSignificantFigures = false;

	@Override
	public String format(long remainingMilliseconds) {
		// Negative input clamps to zero and sub-second parts are dropped. For example, 90061000 ms
		// gives 1 day, 1 hour, 1 minute and 1 second.
		long remainingSeconds = Math.max(remainingMilliseconds / 1000, 0);
		long seconds = remainingSeconds % 60;
		long remainingMinutes = remainingSeconds / 60;
		long minutes = remainingMinutes % 60;
		long remainingHours = remainingMinutes / 60;
		long hours = remainingHours % 24;
		long days = remainingHours / 24;

		return formatParts((int) days, (int) hours, (int) minutes, (int) seconds);
	}
	
	public void setNumberOfSignificantFigures(int numberSignificantFigures) {
		this.significantFigures = numberSignificantFigures;
	}
	
	public void setShowOnlyNeededFigures(boolean showOnlyNeededFigures) {
		this.showOnlyNeededFigures = showOnlyNeededFigures;
	}
	
	public void setDaysIncreasesSignificantFigures(boolean daysIncreasesSignificantFigures) {
		this.daysIncreaseSignificantFigures = daysIncreasesSignificantFigures;
	}

    /**
     * Formats the given time parts as a d:h:m:s string. Takes the current significantFigures into account
     *
     * @param days - number of days to display
     * @param hours - number of hours to display
     * @param minutes - number of minutes to display
     * @param seconds - number of seconds to display
     * @return - final formatted time
     */
    private String formatParts(int days, int hours, int minutes, int seconds) {
        // reset the builder
        builder.setLength(0);

        // With the defaults (2 figures, only needed), 3725000 ms gives "01h:02m" and 5000 ms gives
        // "05s". With daysIncreaseSignificantFigures set, one day, one hour and one minute gives
        // "1d:01h:01m".
        int figures = significantFigures;

        // Include the days if we have any, or if all figures are shown and there is room for them,
        // as long as figures are left
        if ((days > 0 || (!showOnlyNeededFigures && figures >= 4)) && figures > 0) {
            // Fixed argument indices let any subset of parts use the same argument list in
            // String.format.
            builder.append("%1$dd"); // this will be replaced by the actual days
            // Don't decrement if we're increasing significant figures for days
            if (!daysIncreaseSignificantFigures) {
                figures--;
            }

            // Add a separator if more figures follow
            if (figures > 0) {
                builder.append(":");
            }
        }


        // Include the hours if we have any or we're displaying days, or if all figures are shown
        // and there is room for them, as long as figures are left
        if ((days > 0 || hours > 0 || (!showOnlyNeededFigures && figures >= 3)) && figures > 0) {
            builder.append("%2$02dh"); // this will be replaced with actual hours
            figures--;
            // Add a separator if more figures follow
            if (figures > 0) {
                builder.append(":");
            }
        }
        // Include the minutes if we have any or we're displaying days or hours, or if all figures
        // are shown and there is room for them, as long as figures are left
        if ((days > 0 || hours > 0 || minutes > 0 || (!showOnlyNeededFigures && figures >= 2)) && figures > 0) {
            builder.append("%3$02dm"); // this will be replaced with actual minutes
            figures--;
            // Add a separator if more figures follow
            if (figures > 0) {
                builder.append(":");
            }
        }

        // If we have any figures left, then include the seconds
        if (figures > 0) {
            builder.append("%4$02ds"); // this will be replaced with actual seconds
        }

        updatePattern();

        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, pattern, days, hours, minutes, seconds);
    }
	
	// Replaces the cached pattern only when the builder's content differs from it
	private void updatePattern() {
		// Compares character by character so an unchanged pattern does not allocate a new String
		// on every call.
		int length = builder.length();
		if (length == pattern.length()) {
			
			boolean same = true;
			for (int i = 0; i < length; i++) {
				if (builder.charAt(i) != pattern.charAt(i)) {
					same = false;
					break;
				}
			}

			if (!same) {
				pattern = builder.toString();
			}
		}
		else {
			pattern = builder.toString();
		}
	}
}
