/*
 * Formats and parses dates through a per-thread DateFormat so JSON date fields share one pattern.
 * A null argument in either direction raises JSONException before reaching the formatter.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

/**
 * A helper methods to maintain consistency when formatting and parsing date fields.
 */
public final class JsonDates {

    /**
     * ThreadLocal gives each thread its own DateFormat from DateFormatFactory, since DateFormat
     * instances are not thread-safe.
     */
    public static final ThreadLocal<DateFormat> threadDateFormat = new DateFormatFactory();

    public static String formatDate(Date date) throws JSONException {
        if(date == null) {
            throw new JSONException("date cannot be null");
        }
        return threadDateFormat.get().format(date);
    }

    public static Date parseDate(String date) throws JSONException {
        if(date == null) {
            throw new JSONException("date cannot be null");
        }
        try {
            return threadDateFormat.get().parse(date);
        }
        catch (ParseException e) {
            // Only the ParseException's message is carried over.
            throw new JSONException(e.getMessage());
        }
    }

}
