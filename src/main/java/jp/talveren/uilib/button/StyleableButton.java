/*
 * Text-view button with a reversible disabled look: disable dims the background and greys the
 * text, keeping the original colors so that enable can put them back.
 */
package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import jp.talveren.uilib.text.CustomTextView;

/**
 * A {@link CustomTextView} used as a button that can be disabled with a
 * greyed-out look and enabled again.
 */
public class StyleableButton extends CustomTextView {

    public ColorStateList savedTextColors = null;
    
    public StyleableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StyleableButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    
    public StyleableButton(Context context) {
        super(context, null, 0);
    }
    
    public void setStroke(boolean stroke) {
        textStroke = stroke;
    }
    
    public void disable() {
    	// An alpha of 180 out of 255 leaves the background about 70 percent opaque.
    	getBackground().setAlpha(180);
        setEnabled(false);
        // Saving only when nothing is saved keeps a second disable call from storing grey as the
        // original colors.
        if (savedTextColors == null) {
            savedTextColors = getTextColors();
        }
        setTextColor(Color.GRAY);
    }
    
    public void enable() {
    	getBackground().setAlpha(255);
        setEnabled(true);
        if (savedTextColors != null) {
            setTextColor(savedTextColors);
            // Clearing the saved colors lets the next disable capture the current ones.
            savedTextColors = null;
        }
    }
    
}
