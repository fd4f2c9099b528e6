/*
 * Turns the gap between two millisecond timestamps into a localized plural phrase in the largest
 * fitting unit: seconds, minutes, hours or days.
 */
package jp.talveren.rpgplus.util;

import android.content.Context;

import jp.talveren.rpgplus.R;

public class DateUtils {
	
	private DateUtils() {
		// Prevent this class from being instantiated.
	}
	
	public static String formatTimeAgo(Context context, long unixTimeNow, long unixTimeAgo) {
		
		// Integer division truncates, so 59,999 ms counts as 59 seconds; a "now" earlier than
		// "ago" gives a negative count and takes the seconds branch.
		int secondsAgo = (int)((unixTimeNow - unixTimeAgo) / 1000);
		if (secondsAgo < 60) {
			return context.getResources().getQuantityString(R.plurals.TimeFormatTemplateSeconds, secondsAgo, secondsAgo);
		}
		
		int minutesAgo = secondsAgo / 60;
		if (minutesAgo < 60) {
			return context.getResources().getQuantityString(R.plurals.TimeFormatTemplateMinutes, minutesAgo, minutesAgo);
		}
		
		int hoursAgo = minutesAgo / 60;
		if (hoursAgo < 24) {
			return context.getResources().getQuantityString(R.plurals.TimeFormatTemplateHours, hoursAgo, hoursAgo);
		}
		
		// Days are not capped. For example, a 90,061,000 ms gap gives 90,061 s, then 1,501 min,
		// then 25 h, then 1 day.
		int daysAgo = hoursAgo / 24;

        return context.getResources().getQuantityString(R.plurals.TimeFormatTemplateDays, daysAgo, daysAgo);
	}
}
