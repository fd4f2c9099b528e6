/*
 * Parses an integer after stripping commas, whitespace and percent signs; "1,234 %" gives 1234.
 * Empty or null input, and any parse failure, return defaultVal.
 */
package unnamed;

import android.text.TextUtils;

public final class NumberParser {
    public static final String TAG = "nh";

    public static int parseIntOrDefault(String value, int defaultVal) {
        try {
            if (!TextUtils.isEmpty(value)) {
                value = value.replaceAll(",|\\s+|%", "");
            } else {
                value = null;
            }
            return Integer.parseInt(value);
        } catch (Exception e) {
            String tag = TAG;
            return defaultVal;
        }
    }
}
