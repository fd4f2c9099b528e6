/*
 * Turns a time difference into a localized plural string in the largest whole unit, always
 * rounding down. For example, 7,500,000 ms is 7,500 s, which is 125 min, which gives 2 hours.
 */
package com.lorsarix.framework.util;

import android.content.Context;

import jp.talveren.modernwar.R;

public class DateUtils {

    private DateUtils() {
    }

    public static String formatTimeAgo(final Context context, final long currentTimeMs, final long timeMsAgo) {
        String newsTimeText;
        // Truncates the difference to whole seconds; a negative difference falls into the seconds
        // branch.
        int interval = (int) ((currentTimeMs - timeMsAgo) / 1000);

        if (interval < 60) {
            newsTimeText = context.getResources().getQuantityString(R.plurals.time_ago_second, interval, interval);
        } else if ((interval = interval / 60) < 60) {
            newsTimeText = context.getResources().getQuantityString(R.plurals.time_ago_minute, interval, interval);
        } else if ((interval = interval / 60) < 24) {
            newsTimeText = context.getResources().getQuantityString(R.plurals.time_ago_hour, interval, interval);
        } else {
            // Reached at 24 or more hours; for example, 90,000 s gives 25 h, which shows as 1 day.
            interval = interval / 24;
            newsTimeText = context.getResources().getQuantityString(R.plurals.time_ago_day, interval, interval);
        }

        return newsTimeText;
    }
}
