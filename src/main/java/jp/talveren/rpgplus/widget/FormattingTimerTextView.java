package jp.talveren.rpgplus.widget;

import android.content.Context;
import android.util.AttributeSet;

import jp.talveren.core.time.TimeFormatter;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.PatternTimeFormatter;
import unnamed.DurationFormatter;
import unnamed.GameServices;

/**
 * Timer text view that renders its time through a configurable {@link TimeFormatter}.
 */
public class FormattingTimerTextView extends TimerTextView {
    /**
     * This is the default pattern. The null fallback in setTimeFormatter repeats this literal, so
     * change both together.
     */
    private TimeFormatter formatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");

    public FormattingTimerTextView(Context context) {
        super(context);
    }

    public FormattingTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattingTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Final, so subclasses change the output only by supplying a formatter, not by overriding this
     * method.
     */
    @Override
    public final String formatTime(long elapsed) {
        return formatter.format(elapsed);
    }

    @Override
    public final long getCurrentTime() {
        return GameServices.messageCenter.nowMillis();
    }

    /**
     * Shows exactly length fields, see {@link DurationFormatter#DurationFormatter(int, int, boolean)}
     */
    public final void setFixedFieldsNum(int length) {
        setTimeFormatter(new DurationFormatter(length, length, false));
    }

    /**
     * Set the time format using pattern, e.g. "%1$dd:%2$02dh:%3$02dm:%4$02ds"
     */
    public final void setTimeFormat(String format) {
        setTimeFormatter(new PatternTimeFormatter(format));
    }

    /**
     * Set the time formatter; null restores the default pattern formatter
     */
    public final void setTimeFormatter(TimeFormatter formatter) {
        // A null argument is never stored, so formatTime can always call the formatter without
        // a null check.
        if (formatter != null) {
            this.formatter = formatter;
        } else {
            this.formatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        }
    }
}
