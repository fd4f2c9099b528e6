/*
 * Toggle button that can draw an outlined text stroke and use a typeface named in XML, both read
 * from the CustomTextView styleable attributes. The constructors that take attributes read the
 * stroke settings and, outside the layout editor, look the typeface up in TypefaceCache. When a
 * stroke is set, onDraw then draws the text twice.
 */
package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import net.gree.uilib.R;

import unnamed.TypefaceCache;

/**
 * Button that use the custom font that is set from xml.
 */
public class CustomToggleButton extends ToggleButton {
    public boolean hasStroke;
    public float strokeWidth;
    public int strokeColor;

    public CustomToggleButton(Context context) {
        // Without attributes nothing is read, so hasStroke stays false and the default typeface is
        // kept.
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStroke(context, attrs);

        // The typeface lookup is skipped in the layout editor's preview.
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStroke(context, attrs);

        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    /**
     * Load typeface name and try to apply to the this {@link android.view.View}
     */
    public final void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        CharSequence familyName = a.getString(R.styleable.CustomTextView_typeface);
        if (familyName != null) {
            Typeface myTypeface = TypefaceCache.getInstance().getTypeface(familyName.toString());
            // an unknown typeface leaves the default one in place
            if (myTypeface != null)
                setTypeface(myTypeface);
        }

        a.recycle();
    }

    public final void initStroke(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        hasStroke = styledAttrs.getBoolean(R.styleable.CustomTextView_textStroke, false);
        strokeWidth = styledAttrs.getFloat(R.styleable.CustomTextView_textStrokeWidth, 0f);
        // Missing attributes give no stroke, a width of 0 and white as the stroke color.
        strokeColor = styledAttrs.getColor(R.styleable.CustomTextView_textStrokeColor, Color.WHITE);
        styledAttrs.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (hasStroke) {
            //if required, draw text stroke
            ColorStateList prevTextColors = getTextColors();
            // First pass: the text is drawn in stroke style with the stroke width and color,
            // outlining each glyph.
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            //restore the fill style and the original text colors before drawing the actual text
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(prevTextColors);
        }
        // Second pass, or the only one without a stroke: the fill drawn over the outline leaves
        // just the outer part of the stroke visible.
        super.onDraw(canvas);
    }
}
