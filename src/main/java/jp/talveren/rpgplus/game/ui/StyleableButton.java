package jp.talveren.rpgplus.game.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.font.FontManager;

/**
 * A button with the option in the xml to use a custom font.  The font must be
 * known to the FontManager class.
 *
 */
public class StyleableButton extends Button {

	public StyleableButton(Context context) {
		super(context);
	}

	public StyleableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			applyCustomFont(context, attrs);
		}
	}

	public StyleableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			applyCustomFont(context, attrs);
		}
	}

	private void applyCustomFont(Context context, AttributeSet attrs) {
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.StyleableButton);
		CharSequence fontName = attributeArray.getString(0);
		if (fontName != null) {
			Typeface myTypeface = FontManager.getFontByName(fontName.toString());
			if (myTypeface != null) {
				setTypeface(myTypeface);
			}
		}
		attributeArray.recycle();
	}
	
	/**
	 * Disables this button.
	 * Disabled buttons cannot be clicked and are shown in GRAY.
	 */
	public void disable() {
		getBackground().setColorFilter(new LightingColorFilter(0xFF888888, 0x00000001));
		setClickable(false);
	}
	
	/**
	 * Enables this button if it was disabled via {@link #disable()}.
	 */
	public void enable() {
		getBackground().clearColorFilter();
		setClickable(true);
	}
}
