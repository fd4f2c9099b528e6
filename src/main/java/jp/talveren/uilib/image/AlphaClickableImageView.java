/*
 * Dims an image view when it is pressed or disabled, using settings read from XML once in the
 * constructor. Each drawable state change picks the disabled alpha, the pressed alpha, or the
 * alpha captured at construction, with disabled taking precedence.
 */
package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.gree.uilib.R;

/**
 * An ImageView that dims on press.
 */
public class AlphaClickableImageView extends ImageView {
	public static final String TAG = "AlphaClickableImageView";
	public float pressedAlpha;
	public float previousAlpha;
	public float disabledAlpha;
	public final Context context;
	public boolean dimOnPress;


	@SuppressWarnings("unused")
	public AlphaClickableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlphaClickableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs, defStyle);
	}

	public AlphaClickableImageView(Context context) {
		this(context, null);
	}

	public void readAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AlphaClickableImageView, defStyle, 0);
		dimOnPress = a.getBoolean(
				R.styleable.AlphaClickableImageView_dimOnPress, false);
		pressedAlpha = a.getFloat(
				R.styleable.AlphaClickableImageView_pressedAlpha, 0.8F);
		disabledAlpha = a.getFloat(
				R.styleable.AlphaClickableImageView_disabledAlpha, 0.6F);
		// Alpha at construction is kept so the view can return to it when released; later outside
		// setAlpha calls are not recorded here.
		previousAlpha = getAlpha();
		a.recycle();
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();

		// With dimOnPress off, which is the default, state changes never touch alpha.
		if (!dimOnPress) {
			return;
		}

		// Update alpha based on pressed and enabled state
		int[] states = getDrawableState();
		if (states != null && states.length > 0) {
			boolean allEnabled = false;
			boolean allPressed = false;
			// A flag turns true if any state entry matches, e.g. {state_enabled, state_pressed}
			// sets both and selects pressedAlpha (0.8 by default).
			for (int i = 0; i < states.length; i++) {
				allPressed = allPressed || states[i] == android.R.attr.state_pressed;
				allEnabled = allEnabled || states[i] == android.R.attr.state_enabled;
			}

			if (allEnabled == false) {
				setAlpha(disabledAlpha);
			} else if (allPressed == true) {
				setAlpha(pressedAlpha);
			} else {
				setAlpha(previousAlpha);
			}
		}
	}
}
