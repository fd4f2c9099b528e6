package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import jp.talveren.core.time.TimeFormatter;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.DurationFormatter;
import unnamed.GameServices;
import unnamed.PatternTimeFormatter;

/**
 * TimerTextView with configurable time formatting and text before and after the time.
 */
public class FormattingTimerTextView extends TimerTextView {

    /**
     * By default all four fields are shown. setTimeFormatter(null) restores this same pattern.
     */
    public TimeFormatter timeFormatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");
    public String preTimeString;
    public String postTimeString;

    public FormattingTimerTextView(Context context) {
        super(context);
    }

    public FormattingTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattingTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String formatTime(long time) {
        // The prefix and suffix are added only when they are non-empty, so a null string never
        // shows up as text.
        String formattedTime = timeFormatter.format(time);
        if (!TextUtils.isEmpty(preTimeString)) {
            formattedTime = preTimeString + formattedTime;
        }
        if (!TextUtils.isEmpty(postTimeString)) {
            formattedTime = formattedTime + postTimeString;
        }
        return formattedTime;
    }

    @Override
    public long getCurrentTime() {
        // The countdown uses GameServices.messageCenter, the clock AcTimerView also uses to parse start
        // dates, so the end time and "now" share one source.
        return GameServices.messageCenter.nowMillis();
    }

    /**
     * Sets the duration displayed by this view without modifying the end time.
     */
    public void setDuration(long duration) {
        // The duration is formatted directly and the stored end time is left alone. setText is
        // skipped when the shown text already equals the result.
        String formattedTime = formatTime(duration);
        if (formattedTime == null || !formattedTime.equals(getText()))
            setText(formattedTime);
    }

    /**
     * Use this method to set how many fields you want to display when the time is displayed.
     *
     * @param numFields the number of fields to show
     */
    public void setFixedFieldsNum(int numFields) {
        setFixedFieldsNum(numFields, false);
    }

    /**
     * Use this method to set how many fields you want to display when the time is displayed.
     *
     * @param numFields the number of fields to show
     */
    public void setFixedFieldsNum(int numFields, boolean padStart) {
        // This replaces any pattern set through setTimeFormat, and the reverse is also true.
        setTimeFormatter(new DurationFormatter(numFields, numFields, padStart));
    }

    /**
     * Use this method to set the prefix for the formatted time.
     *
     * @param preTimeString the text to put in front of the formatted time
     */
    public void setPreTimeString(String preTimeString) {
        this.preTimeString = preTimeString;
    }

    /**
     * @see #setPreTimeString
     *
     * @param postTimeString the text to append directly to the formatted time
     */
    public void setPostTimeString(String postTimeString) {
        this.postTimeString = postTimeString;
    }

    /**
     * @param timeFormatter the {@link TimeFormatter} to use for {@link FormattingTimerTextView#formatTime(long)}. If
     *                      null, the default is used (dd:hh:mm:ss)
     */
    public void setTimeFormatter(TimeFormatter timeFormatter) {
        if (timeFormatter != null) {
            this.timeFormatter = timeFormatter;
        } else {
            this.timeFormatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        }
    }

    /**
     * @param format the pattern to use for formatting time with a {@link PatternTimeFormatter}.
     */
    public void setTimeFormat(String format) {
        // Each call builds a new formatter, which replaces the current one, including a
        // fixed-fields formatter.
        setTimeFormatter(new PatternTimeFormatter(format));
    }

}
