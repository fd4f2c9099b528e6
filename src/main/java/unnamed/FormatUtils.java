/*
 * Turns numbers and durations into display strings: grouped integers, counts abbreviated with
 * thousand to trillion suffixes, clock-style and unit-style durations, and build times. It also
 * sizes a TextView's text to fit its measured box. Two shared static DecimalFormat instances do
 * the digit work, and the grouped one also serves parseNumber. Each method that picks a suffix or
 * unit reads its template from string resources through the application's static context, which
 * has to be set before those calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;

public class FormatUtils {
	public final static float				ONE_THOUSAND	= 1000f;
	public final static float				ONE_MILLION		= 1000000.0f;
	public final static NumberFormat		groupedNumberFormat;
	public final static NumberFormat		shortNumberFormat;

	static {
		// Groups every three digits with the default locale's separator and no fraction part, so
		// 1234567 becomes 1,234,567.
		groupedNumberFormat = new DecimalFormat("###,###,###");
	}

	static {
		// The at sign switches to significant digits, one to four of them, so 1.234567 becomes
		// 1.235 and 15.0 becomes 15.
		shortNumberFormat = new DecimalFormat("@###");
	}

	/**
	 * Parses a string in the grouped number format created with formatNumber
	 * 
	 * @return the number as a long or 0 if unparsable
	 */
	public static long parseNumber(final String number) {
		Number parsedNumber = null;
		try {
			// For example 1,234 parses to 1234; a string whose start cannot be read throws, and
			// the method returns 0.
			parsedNumber = groupedNumberFormat.parse(number);
		} catch (ParseException e) {
			parsedNumber = null;
			e.printStackTrace();
		}

		if (parsedNumber == null)
			return 0;
		return parsedNumber.longValue();
	}

	/**
	 * Format the number to a standard grouped number
	 */
	public static String formatNumber(final long num) {
		return groupedNumberFormat.format(num);
	}

	/**
	 * Format the number to an abbreviated format.
	 * Note:  Numbers less than 10,000 will be formatted in the same manner as formatNumber()
	 */
	public static String formatAbbreviated(final long num) {
		Context c = RPGPlusApplication.sContext;

        // The thresholds are floats, so the divisions below are float divisions. Example: 9,999
        // stays 9,999; 250,000 gives the thousands string with 250; 2,500,000 gives the millions
        // string with 2.5.
        if (num < ONE_THOUSAND * 10)
            return formatNumber(num);

        if (num < ONE_MILLION)
            return c.getString(R.string.n_thousands, formatDecimal(num / ONE_THOUSAND));
        if (num < ONE_MILLION * 1000)
            return c.getString(R.string.n_millions, formatDecimal(num / ONE_MILLION));
        // At a billion and above the millions template is kept with a floored whole number, so
        // 2,500,000,000 shows 2500.
        return c.getString(R.string.n_millions, Integer.toString((int) Math.floor(num / ONE_MILLION)));

    }

    public static String formatDuration(final long durationInMs) {
        // Hours are not wrapped into days: 3,723,000 ms gives 1:02:03 and 90,000,000 ms gives
        // 25:00:00.
        final long hours = (long) Math.floor(durationInMs / (1000 * 60 * 60));
        final long minutes = (long) Math.floor(durationInMs % (1000 * 60 * 60) / (1000 * 60));
        final long seconds = (long) Math.floor(durationInMs % (1000 * 60) / (1000));

        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

    public static String formatSeconds(final int totalSeconds) {
        int minutes, hours, days, seconds;

        int seconds_remainder;

        // Negative input is clamped to zero and formats as 00h00m00s.
        int durationSecs = (totalSeconds > 0) ? totalSeconds : 0;

        hours = durationSecs / (60 * 60);

        seconds_remainder = durationSecs % (60 * 60);
        minutes = seconds_remainder / 60;
        seconds = seconds_remainder % 60;

        String ret = "";
        
        // Day form starts at 24 hours. 90,061 s gives 25 h, which becomes "1d01h01m01s".
        if (hours < 24) {
            ret = String.format("%02dh%02dm%02ds", hours, minutes, seconds);
        } else {
            days = hours / 24;
            hours = hours % 24;

            ret = String.format("%dd%02dh%02dm%02ds", days, hours, minutes, seconds);
        }

        return ret;
    }
    
    /**
     * Needs a view that has been measured, since it reads the measured width and height; the
     * adjustments are divided by display density before being subtracted.
     */
    public static void fitTextSize(TextView textView, int widthAdjust, int heightAdjust) {
        final int width = textView.getMeasuredWidth();
        final int height = textView.getMeasuredHeight();
        final String text = textView.getText().toString();
        final float dp = textView.getContext().getResources().getDisplayMetrics().density;
        final int targetWidth = width - Math.round(widthAdjust / dp);
        final int targetHeight = height - Math.round(heightAdjust / dp);
        
        Paint p = textView.getPaint();
        
        float textWidth = p.measureText(text);
        float textHeight;
        float maxTextSize = 90;
        float currentTextSize = 1.0f;
        // Grows the size one unit at a time until the text width or line height reaches the
        // target, then backs off by one. If nothing reaches it, the loop ends at 91 and the size
        // set is 90; if size 1 already reaches it, the size set is 0.
        for (currentTextSize = 1.0f; currentTextSize <= maxTextSize; currentTextSize += 1.0f) {
            textView.setTextSize(currentTextSize);
            textWidth = p.measureText(text);
            textHeight = textView.getLineHeight();
            if (textWidth >= targetWidth || textHeight >= targetHeight)
                break;
        }

        textView.setTextSize(currentTextSize - 1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public static String formatDecimal(final float num) {
        return shortNumberFormat.format(num);
    }

    public static String formatBuildingTime(final float time) {
        Context c = RPGPlusApplication.sContext;

        // Takes hours. Whole hours use the hours string and anything else the total minutes, so
        // 2.0 gives 2 hours and 1.5 gives 90 minutes.
        int minutes = (int) Math.floor(time * 60);
        if (minutes % 60 > 0)
            return c.getResources().getString(R.string.building_n_minutes, minutes);
        return c.getResources().getString(R.string.building_n_hours, Integer.toString((int) time));
    }

	/**
	 * <p>Formats a number of minutes as a duration using hours (if applicable) and minutes.</p>
	 */
	public static String formatMinutes(final int totalMinutes) {
		final Context c = RPGPlusApplication.sContext;
		// Example: 135 gives 2 and 15 with the combined string, 120 only the hour string, and 45
		// or 0 the minute string.
		final int minutes = totalMinutes % 60;
		final int hours = totalMinutes / 60;
		if (hours > 0 && minutes > 0)
			return c.getString(R.string.n_hour_and_m_minute, hours, minutes);
		if (hours > 0)
			return c.getString(R.string.n_hour, hours);
		return c.getString(R.string.n_minute, minutes);
	}

	/*
	 * Format the number to an abbreviated format. Smaller values will
	 * be formatted in a standard format.
	 */
	public static String formatCompactCount(final long floatingPointNumber) {
		Context c = RPGPlusApplication.sContext;

        // Smaller numbers are displayed as is.
        if (floatingPointNumber < 1000f)
            return formatNumber(floatingPointNumber);

        // Example: 1,500 gives 1.5 thousands, 3,200,000 gives 3.2 millions, and 7,900,000,000
        // gives a floored 7 billions.
        if (floatingPointNumber < 1000000f)
            return c.getString(R.string.n_thousands, formatDecimal(floatingPointNumber / 1000f));
        if (floatingPointNumber < 1000000000f)
            return c.getString(R.string.n_millions, formatDecimal(floatingPointNumber / 1000000.0f));
        if (floatingPointNumber < 1000000000000f)
            return c.getString(R.string.n_billions, Integer.toString((int) Math.floor(floatingPointNumber / 1000000000.0f)));
        return c.getString(R.string.n_trillions, Integer.toString((int) Math.floor(floatingPointNumber / 1000000000000f)));
    }
}
