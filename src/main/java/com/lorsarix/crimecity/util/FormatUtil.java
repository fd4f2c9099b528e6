package com.lorsarix.crimecity.util;

import android.view.Gravity;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class FormatUtil {

    /**
     * Groups digits in threes using the default locale's separator. 1234567 gives 1,234,567 where
     * that separator is a comma.
     */
    private static final NumberFormat decimalFormatWithComma = new DecimalFormat("###,###,###");

    public static String formatNumberToLocalCurrency(long number) {
        return decimalFormatWithComma.format(number);
    }

    public static long readNumberFromLocalCurrencyString(String formattedNumber) {

        Number number = null;
        try {
            // Parsing stops at the first character it cannot read, so "12abc" reads as 12. Text
            // with no leading number gives 0, and fractions are truncated by longValue.
            number = decimalFormatWithComma.parse(formattedNumber);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (number == null) ? 0 : number.longValue();
    }

    /**
     * Steps the text size up from 1 to at most 30 until the text reaches the textview's width or
     * height. Also put the text in the middle of the textview's vertical axis. Optimally this
     * method should be run after SetText is run - for Gravity.Center_Vertical to work properly
     *
     * @param textView
     * @param horizontalPadding
     */
    public static void scaleTextInView(TextView textView, int horizontalPadding) {
        scaleTextInView(textView, horizontalPadding, 0);
    }

    public static void scaleTextInView(TextView textView, int horizontalPadding,
            int verticalPadding) {
        final String string = textView.getText().toString();
        float p = 1;
        final float dpiRatio = textView.getContext().getResources().getDisplayMetrics().density;
        final int widthOfView = textView.getMeasuredWidth()
                - Math.round(horizontalPadding / dpiRatio);
        final int heightOfView = textView.getMeasuredHeight()
                - Math.round(verticalPadding / dpiRatio);
        float textWidth = textView.getPaint().measureText(string);

        // The final size is the first one that reaches the width or height limit, not the last one
        // below it. If none reaches it, the size stays at 30. A view not yet measured has width 0
        // and stays at size 1.
        while (p <= 30) {
            textView.setTextSize(p);
            textWidth = textView.getPaint().measureText(string);
            if (textWidth >= widthOfView || textView.getLineHeight() >= heightOfView) {
                break;
            }
            p++;
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public static String getFormattedTime(long timeLeft) {
        // 3723000 ms gives 1:02:03. Hours do not wrap at 24, so 90000000 ms gives 25:00:00.
        long hoursRemaining = (long) Math.floor(timeLeft / 3600000);
        long minutesRemaining = (long) Math.floor((timeLeft % 3600000) / 60000);
        long secondsRemaining = (long) Math.floor(((timeLeft % 3600000) % 60000) / 1000);

        return String.format("%d:%02d:%02d", hoursRemaining, minutesRemaining, secondsRemaining);
    }
}
