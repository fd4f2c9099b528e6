/*
 * Button whose click listener is always wrapped in a ThrottledClickListener2 built with
 * freezeDuration, which is read from the XML duration attribute. setOnClickListener stores the raw
 * listener and installs the wrapper in its place.
 */
package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import net.gree.uilib.R;

import unnamed.ThrottledClickListener2;

/**
 * A throttled button does not allow itself to be clicked more frequently than 
 * some defined interval.
 */
public class ThrottleButton extends Button {
    public int freezeDuration;
    private View.OnClickListener clickListener;

    public ThrottleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThrottleButton);
        // Defaults to 1000 when the attribute is absent.
        setFreezeDuration(a.getInt(R.styleable.ThrottleButton_duration, 1000));
        // Re-wraps any listener already stored, using the duration just read.
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        a.recycle();
    }

    public ThrottleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThrottleButton);
        setFreezeDuration(a.getInt(R.styleable.ThrottleButton_duration, 1000));
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        a.recycle();
    }

    public int getFreezeDuration() {
        return freezeDuration;
    }

    public void setFreezeDuration(int freezeDuration) {
        this.freezeDuration = freezeDuration;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
        // The duration is passed by value when the wrapper is built, so a later setFreezeDuration
        // does not reach a listener already installed; set the duration first.
        super.setOnClickListener(new ThrottledClickListener2(getFreezeDuration(), l));
    }
}
