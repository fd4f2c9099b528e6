package unnamed;

import android.content.Context;
import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Convenience methods for handling color resource references within all your HTML formatting needs. */
@SuppressWarnings("deprecation")
public final class HtmlColorFormatter {

    public static Pattern COLOR_PATTERN = Pattern.compile("\"@color/([^\"]*)\"");

    /**
     * Format a string resource with color values in place of color references in the string resource. For example:
     * <br/><br/>
     * <code>To use a {@literal @}color/foo, write: {@literal<resources><string name="sample_string">Hi, &lt;font color=&quot;@color/foo&quot;&gt;Foo&lt;/font&gt;!</string></resources>}
     * </code> <br/><br>
     * WARNING: does NOT verify that the formatARGS match the passed string format. <br/><br/>
     *
     * @param context     an context to reference resources from
     * @param formatResId a string resource compatible with {@link android.text.Html#fromHtml(String)} additionally
     *                    including string formats supported by {@link String#format(java.util.Locale, String, Object...)}.
     * @param formatArgs  arguments to substitute in the resultant string
     * @return the resulting string with all string, integer, and color format args substituted.
     */
    public static CharSequence getColoredHtml(Context context, int formatResId, Object... formatArgs) {
        // Format args are filled in first, so any "@color/..." text that comes from the args is
        // replaced too.
        String format = context.getString(formatResId, formatArgs);
        StringBuilder result = new StringBuilder();
        // for each match, find the group (color name) and replace the match with a hex color suitable for HTML
        Matcher matcher = COLOR_PATTERN.matcher(format);
        int lastAppendIndex = 0;
        // Each match spans the surrounding quotes, so the quotes leave the output along with the
        // reference.
        while (matcher.find()) {
            // Append the section of string between color resources or the beginning of the string.
            result.append(format.substring(lastAppendIndex, matcher.start()));
            lastAppendIndex = matcher.end();
            // Get the Java int color from the regex group within the color resource.
            int colorInt = ResourceIds.getColor(matcher.group(1));
            int color = context.getResources().getColor(colorInt);
            // Convert to HTML color and append to the result.
            String fixedColor = String.format("#%06X", (0xFFFFFF & color));
            result.append(fixedColor);
        }
        // append remaining
        result.append(format.substring(lastAppendIndex));
        return Html.fromHtml(result.toString());
    }
}
