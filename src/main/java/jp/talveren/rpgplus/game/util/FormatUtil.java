/*
 * Number and time formatting helpers plus an auto-fit routine for TextView text. Currency strings
 * use a shared DecimalFormat with grouping separators from the default locale, and the parser
 * reads strings in that same format. scaleTextInView searches text sizes upward until the text
 * fills the target area, then steps back one size.
 */
package jp.talveren.rpgplus.game.util;

import android.view.Gravity;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class FormatUtil {

    /**
     * A single static instance serves both formatting and parsing; DecimalFormat instances are not
     * synchronized.
     */
    private static final NumberFormat numberFormat = new DecimalFormat("###,###,###");


    public static String formatNumberToLocalCurrency(long number) {
        return numberFormat.format(number);
    }

    public static String formatNumberToShortForm(long number) {
        String shortenedCurrency;
        // Below 10,000 the full grouped number is kept. Above that, the value is truncated, not
        // rounded: 12,345 gives "12K", 999,999 gives "999K" and 1,234,567 gives "1M". Negative
        // values always take the full form.
        if (number < 1e4) {
            shortenedCurrency = formatNumberToLocalCurrency(number);
        } else {
            final int numInThousands = (int) (number / 1000);
            if (numInThousands < 1000) {
                shortenedCurrency = numInThousands + "K";
            } else {
                final int numInMillions = numInThousands / 1000;
                shortenedCurrency = numInMillions + "M";
            }
        }
        return shortenedCurrency;
    }

    public static long readNumberFromLocalCurrencyString(String currencyString) {
        Number newNumber = null;
        try {
            // parse reads from the start of the string, so trailing text is ignored. A string with
            // no leading number throws, and the method then returns 0.
            newNumber = numberFormat.parse(currencyString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (newNumber != null) {
            return newNumber.longValue();
        } else {
            return 0;
        }
    }

    /**
     * Scales the text in the given TextView so that it is as large as possible given the view's measured width and height.
     */
    public static void scaleTextInView(TextView viewToScale, int horizontalMarginPx) {
        scaleTextInView(viewToScale, horizontalMarginPx, 0);
    }

    public static void scaleTextInView(TextView viewToScale, int horizontalMarginPx, int verticalMarginPx) {
        scaleTextInView(viewToScale, horizontalMarginPx, verticalMarginPx, viewToScale.getMeasuredWidth(), viewToScale.getMeasuredHeight(), false);
    }

    public static void scaleTextInView(TextView viewToScale, int horizontalMarginPx, int verticalMarginPx, int desiredWidth, int desiredHeight, boolean wrapMode) {

        String textToScale = viewToScale.getText().toString();
        // Margins are divided by display density before being subtracted. For example, a 20 px
        // margin at density 2 removes 10 from the desired size.
        float scaledDensity = viewToScale.getContext().getResources().getDisplayMetrics().density;
        int desiredWidthDp = desiredWidth - Math.round(horizontalMarginPx / scaledDensity);
        int desiredHeightDp = desiredHeight - Math.round(verticalMarginPx / scaledDensity);

        float textWidth = viewToScale.getPaint().measureText(textToScale);

        float textSize;
        // Sizes run from 1 to 90 in steps of 1, and the loop stops at the first size that fills
        // the target. If none fills it, the loop ends at 91 and the final size becomes 90.
        for (textSize = 1f; textSize <= 90f; textSize += 1f) {
            viewToScale.setTextSize(textSize);
            textWidth = viewToScale.getPaint().measureText(textToScale);

            if (!wrapMode) {
                // If we fill either horizontally or vertically and we are not wrapping the text, we're done
                if (textWidth >= desiredWidthDp || viewToScale.getLineHeight() >= desiredHeightDp) {
                    break;
                }
            } else {
                // If we fill our vertical bounds, we are done
                float linesHeight = (float) Math.ceil((textWidth / (float) desiredWidthDp));
                float totalHeight = viewToScale.getLineHeight() / scaledDensity;
                if (linesHeight > (desiredHeightDp / totalHeight)) {
                    break;
                }
            }
        }

        // Scale down one unit since the final unit went over
        viewToScale.setTextSize(textSize - 1f);
        viewToScale.setGravity(Gravity.CENTER_VERTICAL);
    }

    public static String getFormattedTime(long millis) {
        // Hours are not wrapped at 24. For example, 3,725,000 ms gives "1:02:05" and 90,000,000 ms
        // gives "25:00:00".
        long hours = (long) Math.floor(millis / (3600 * 1000));
        long minutes = (long) Math.floor(millis % (3600 * 1000) / (60 * 1000));
        long seconds = (long) Math.floor(millis % (60 * 1000) / 1000);
        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

    public static String secondsToTimeString(int seconds) {
        // Negative input is clamped to zero, giving "00h00m00s".
        if (seconds <= 0) {
            seconds = 0;
        }
        int hrs = seconds / (60 * 60);
        seconds = seconds % (60 * 60);
        int mins = seconds / 60;
        seconds = seconds % (60);
        // The day form starts at 24 hours. For example, 82,800 s gives "23h00m00s" and
        // 90,061 s gives "1d01h01m01s".
        if (hrs < 24) {
            return String.format("%02dh%02dm%02ds", hrs, mins, seconds);
        } else {
            int days = hrs / 24;
            hrs = hrs % 24;
            return String.format("%dd%02dh%02dm%02ds", days, hrs, mins, seconds);
        }
    }
}
