/*
 * A TextView subclass that paints its text in several stacked passes: a plain pass, one pass per
 * entry in shadows, a state-colored shadow pass, a bitmap foreground composited only onto the
 * glyphs, a stroked outline, and a final fill that may use a vertical gradient. readAttributes
 * fills the fields these passes read before the constructor applies typeface, colon suffix and
 * all-caps. onDraw changes paint, shadow and compound drawables between passes. It sets inDraw
 * through cachePaddings so those temporary changes neither trigger invalidate or requestLayout nor
 * shift the text, and clears it through endDrawing.
 */
package jp.talveren.uilib.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import net.gree.uilib.R;

import unnamed.DeviceUtils;
import unnamed.TypefaceCache;
import unnamed.CommonUtils;

public class CustomTextView extends TextView {
	/**
	 * Upper-cases with Locale.US so the displayed text does not depend on device locale rules,
	 * such as the Turkish dotted i; the stored text is left unchanged.
	 */
	private class AllCapsTransformation 
	        implements TransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source.toString().toUpperCase(Locale.US);
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText,
                                   boolean focused, int direction,
                                   Rect previouslyFocusedRect) {}
	}
	public static final String tag = CustomTextView.class.getSimpleName();

	public static final PorterDuffXfermode srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	public static class Shadow {
		public float radius;
		public float dx;
		public float dy;
		public int color;

		public Shadow(float radius, float dx, float dy, int color) {
			this.radius = radius;
			this.dx = dx;
			this.dy = dy;
			this.color = color;
		}
	}

	/**
	 * True only between cachePaddings and endDrawing inside onDraw; while set, the invalidate,
	 * postInvalidate and requestLayout overrides do nothing and the padding getters return cached
	 * values.
	 */
	public boolean inDraw = false;
	// stores values for: left, right, top, bottom
	public int paddings[] = new int[4];

	/**
	 * Offscreen canvas and bitmap pairs keyed by view size, so same-sized draws reuse one bitmap.
	 * Keys are held weakly, so an entry can be discarded after garbage collection and is then
	 * rebuilt on a later draw.
	 */
	public WeakHashMap<String, Pair<Canvas, Bitmap>> canvasCache;
	public Canvas overlayCanvas;
	public Bitmap overlayBitmap;
	public Drawable foregroundDrawable;
	public float pressedAlpha;
	public float disabledAlpha;
	public float normalAlpha;
	public boolean dimOnPress;
	/**
	 * Filled only from the outerShadow attributes in readAttributes; onDraw draws one extra text
	 * pass for each entry.
	 */
	@Deprecated
	public ArrayList<Shadow> shadows;
	public float shadowRadius;
	public int shadowColor;
	public float shadowDx;
	public float shadowDy;
	public float strokeMiter;
	public boolean shiny;
	public float textStrokeWidth = 0.0f;
	public ColorStateList textStrokeColors;
	public ColorStateList shadowColors;
	public boolean textStroke = false;
	public boolean htmlLinksEnabled;
	public boolean htmlText;

	public Shader shinyShader;
	public final Rect clipBounds = new Rect();

	public CustomTextView(Context context) {
		this(context, null, 0);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		// Typeface lookup is skipped in the layout editor, where TypefaceCache is not consulted.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(
			        attrs, R.styleable.CustomTextView);
			CharSequence typefaceName = a.getString(
			        R.styleable.CustomTextView_typeface);
			if (typefaceName != null) {
				Typeface typeface = TypefaceCache.getInstance().getTypeface(
				        typefaceName.toString());
				if (typeface != null)
					setTypeface(typeface);
				else {
					String message = "Requested typeface '" +
					        typefaceName + "' not found";
				}
			}
			a.recycle();
		}

		TypedArray a = context.obtainStyledAttributes(
		        attrs, R.styleable.CustomTextView);
		boolean postfixColon = a.getBoolean(
		        R.styleable.CustomTextView_postfixColon, false);
		boolean forceAllCaps = a.getBoolean(
		        R.styleable.CustomTextView_uilib_textAllCaps, false);
		a.recycle();
		// Apply the colon postfix to the current text
		String text = getText().toString();
		// The colon is added once, to whatever text the base constructor already loaded; later
		// setText calls are not suffixed.
		setText(postfixColon ? CommonUtils.concatStrings(text, ":") : text);
		if (forceAllCaps) {
			setTransformationMethod(new AllCapsTransformation());
		}
	}

	/**
	 * Must run before onDraw removes the compound drawables, since removing them would shrink the
	 * compound paddings and move the text in the later passes.
	 */
	public void cachePaddings() {
		paddings[0] = getCompoundPaddingLeft();
		paddings[1] = getCompoundPaddingRight();
		paddings[2] = getCompoundPaddingTop();
		paddings[3] = getCompoundPaddingBottom();

		inDraw = true;
	}

	public void prepareOverlayCanvas() {
		// Size key such as "200x48"; a view resized to a new size gets a separate bitmap entry.
		String key = String.format(Locale.US, "%dx%d", getWidth(), getHeight());
		Pair<Canvas, Bitmap> p = canvasCache.get(key);

		if (p != null) {
			overlayCanvas = p.first;
			overlayBitmap = p.second;
		}
		else {
			overlayCanvas = new Canvas();
			// Bitmap.createBitmap rejects a zero width or height, so this path needs a laid-out
			// view with a nonzero size.
			overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			overlayCanvas.setBitmap(overlayBitmap);
			canvasCache.put(key, new Pair<Canvas, Bitmap>(overlayCanvas, overlayBitmap));
		}
	}

	public void endDrawing() {
		inDraw = false;
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (dimOnPress) {
			int[] states = getDrawableState();
			// Disabled takes priority over pressed: with states {pressed} and no enabled state,
			// alpha becomes disabledAlpha, not pressedAlpha.
			if (states != null && states.length > 0) {
				boolean pressed = false;
				boolean enabled = false;
				for (int i = 0; i < states.length; i++) {
					pressed = pressed ||
					        states[i] == android.R.attr.state_pressed;
					enabled = enabled ||
					        states[i] == android.R.attr.state_enabled;
				}
				if (!enabled) {
					setAlpha(disabledAlpha);
				} else if (pressed) {
					setAlpha(pressedAlpha);
				} else {
					setAlpha(normalAlpha);
				}
			}
		}
	}

	public int getCompoundPaddingBottom() {
		// While drawing, the four padding getters return the values cached before the compound
		// drawables were cleared, so every pass lays text out at the same offsets.
		return (!inDraw) ? super.getCompoundPaddingBottom() : paddings[3];
	}

	public int getCompoundPaddingLeft() {
		return (!inDraw) ? super.getCompoundPaddingLeft() : paddings[0];
	}

	public int getCompoundPaddingRight() {
		return (!inDraw) ? super.getCompoundPaddingRight() : paddings[1];
	}

	public int getCompoundPaddingTop() {
		return (!inDraw) ? super.getCompoundPaddingTop() : paddings[2];
	}

	public Drawable getForeground() {
		// Without a foreground drawable, a new ColorDrawable in the current text color is returned
		// on each call.
		return foregroundDrawable == null ? new ColorDrawable(
		        getCurrentTextColor()) : foregroundDrawable;
	}

	public void invalidate() {
		if (!inDraw) super.invalidate();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		cachePaddings();
		super.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
		Drawable backgrounds = getBackground();
		Drawable[] replacedDrawables = getCompoundDrawables();

		// Removing compound drawables keeps each repeated super.onDraw pass from drawing the icons
		// again; the invalidate and layout requests this would cause are swallowed because inDraw
		// is set.
		setCompoundDrawables(null, null, null, null);

		for (Shadow shadow : shadows) {
			super.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
			super.onDraw(canvas); // shadow canvas
			super.setShadowLayer(0.0f, 0.0f, 0.0f, 0); // clear the shadow changes
		}

		if (shadowColors != null) {
			super.setShadowLayer(shadowRadius, shadowDx, shadowDy,
			        shadowColors.getColorForState(
			                getDrawableState(), 0));
			super.onDraw(canvas);
			super.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
		}

		if (foregroundDrawable != null && foregroundDrawable instanceof BitmapDrawable) {
			prepareOverlayCanvas();

			// The text is drawn into the offscreen bitmap first, so the SRC_ATOP foreground paints
			// only over pixels the glyphs already cover.
			super.onDraw(overlayCanvas);
			((BitmapDrawable) foregroundDrawable).getPaint().setXfermode(srcAtopXfermode);

			canvas.getClipBounds(clipBounds);
			foregroundDrawable.setBounds(clipBounds);
			foregroundDrawable.draw(overlayCanvas);
			canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
			// The shared bitmap is cleared after use so the next draw at this size starts
			// transparent.
			overlayCanvas.drawColor(Color.TRANSPARENT,
			        PorterDuff.Mode.CLEAR);
		}

		if (textStroke) {
			ColorStateList textColor = getTextColors();
			TextPaint paint = getPaint();

			// Stroke pass: switches the shared paint to a mitered outline in textStrokeColors,
			// then restores the fill style and the original colors for the passes that follow.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(strokeMiter);

			setTextColor(textStrokeColors);
			paint.setStrokeWidth(textStrokeWidth);

			super.onDraw(canvas);

			paint.setStyle(Paint.Style.FILL);
			setTextColor(textColor);
		}

		if (shiny) {
			TextPaint paint = getPaint();
			// The gradient shader is set only for this last fill pass and removed afterwards, so
			// the earlier passes stay solid.
			paint.setShader(shinyShader);
			super.onDraw(canvas);
			paint.setShader(null);
		} else {
			super.onDraw(canvas);
		}
		if (replacedDrawables != null) {
			// Compound drawables are restored with intrinsic bounds, replacing any custom bounds
			// they had before the draw.
			setCompoundDrawablesWithIntrinsicBounds(
			        replacedDrawables[0],
			        replacedDrawables[1],
			        replacedDrawables[2],
			        replacedDrawables[3]);
		}
		setBackgroundCompat(backgrounds);
		super.setShadowLayer(shadowRadius, shadowDx,
		        shadowDy, shadowColor);

		endDrawing();
	}

	public void postInvalidate() {
		if (!inDraw) super.postInvalidate();
	}

	public void requestLayout() {
		if (!inDraw) super.requestLayout();
	}

	public void setForegroundDrawable(Drawable d) {
		foregroundDrawable = d;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// With htmlText set, every non-null text is parsed as HTML before display, so plain text
		// holding tags is shown formatted.
		super.setText(htmlText && text != null ? Html.fromHtml(text.toString()) : text, type);
		if(htmlLinksEnabled) {
			// set up turning on links from our HTML fields
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public void invalidate(int x, int y, int height, int width) {
		if (!inDraw) super.invalidate(x, y, height, width);
	}

	public void postInvalidate(int x, int y, int height, int width) {
		if (!inDraw) super.postInvalidate(x, y, height, width);
	}

	public void invalidate(Rect rect) {
		if (!inDraw) super.invalidate(rect);
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		// The shadows list is rebuilt on each call, so a second call drops shadows added earlier.
		shadows = new ArrayList<Shadow>();
		if (canvasCache == null) {
			canvasCache = new WeakHashMap<String, Pair<Canvas, Bitmap>>();
		}
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(
			        attrs, R.styleable.CustomTextView);
			if (a.hasValue(R.styleable.CustomTextView_foreground)) {
				Drawable d = a.getDrawable(
				        R.styleable.CustomTextView_foreground);
				// The attribute may be a plain color instead of a drawable; then it sets the text
				// color, not a foreground.
				if (d == null) {
					setTextColor(a.getColor(
					        R.styleable.CustomTextView_foreground,
					        Color.BLACK));
				} else {
					setForegroundDrawable(d);
				}
			}
			if (a.hasValue(R.styleable.CustomTextView_uilib_background)) {
				Drawable d = a.getDrawable(
				        R.styleable.CustomTextView_uilib_background);
				if (d == null) {
					setBackgroundColor(a.getColor(
					        R.styleable.CustomTextView_uilib_background,
					        Color.BLACK));
				} else {
					setBackgroundCompat(d);
				}
			}

			if (a.hasValue(R.styleable.CustomTextView_outerShadowColor)) {
				float sradius = a.getFloat(
				        R.styleable.CustomTextView_outerShadowRadius, 0.0f);
				float sdx = a.getFloat(
				        R.styleable.CustomTextView_outerShadowDx, 0.0f);
				float sdy = a.getFloat(
				        R.styleable.CustomTextView_outerShadowDy, 0.0f);
				int scolor = a.getColor(
				        R.styleable.CustomTextView_outerShadowColor, Color.BLACK);
				String shadowTag = tag;
				// Paint.setShadowLayer removes the shadow when the radius is 0, so a zero radius
				// is raised to a tiny value to keep an unblurred shadow.
				sradius = (sradius == 0) ? .0001f : sradius;
				shadows.add(new Shadow(sradius, sdx, sdy, scolor));
			}

			dimOnPress = a.getBoolean(
			        R.styleable.CustomTextView_dimOnPress, false);
			pressedAlpha = a.getFloat(
			        R.styleable.CustomTextView_pressedAlpha, 0.8f);
			disabledAlpha = a.getFloat(
			        R.styleable.CustomTextView_disabledAlpha, 0.6f);
			// The base alpha is captured here, so an alpha set later is not restored when
			// dimOnPress resets the state to normal.
			normalAlpha = getAlpha();

			textStroke = a.getBoolean(R.styleable.CustomTextView_textStroke, false);
			if (textStroke) {
				textStrokeWidth = a.getFloat(R.styleable.CustomTextView_textStrokeWidth, 0.0F);
				textStrokeColors = a.getColorStateList(R.styleable.CustomTextView_textStrokeColor);
				strokeMiter = a.getFloat(R.styleable.CustomTextView_strokeMiter, 0.0F);
			}

			shadowColor = a.getColor(
			        R.styleable.CustomTextView_android_shadowColor, 0);
			shadowColors = a.getColorStateList(
			        R.styleable.CustomTextView_shadowColor);
			shadowDx = a.getFloat(
			        R.styleable.CustomTextView_android_shadowDx, 0);
			shadowDy = a.getFloat(
			        R.styleable.CustomTextView_android_shadowDy, 0);
			shadowRadius = a.getFloat(
			        R.styleable.CustomTextView_android_shadowRadius, 0);
			// From Lollipop on, a shadow radius below 1 is raised to 1; a radius of 0.5 becomes 1.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shadowRadius < 1)
				shadowRadius = 1;

			shiny = a.getBoolean(R.styleable.CustomTextView_shiny, false);
			if (shiny) {
				int blueLight = getResources().getColor(R.color.shiny_light_blue);
				int startColor = a.getColor(R.styleable.CustomTextView_shinyStartColor, Color.WHITE);
				int endColor = a.getColor(R.styleable.CustomTextView_shinyEndColor, blueLight);
				float startColorWeight = a.getFloat(R.styleable.CustomTextView_shinyStartColorWeight, 0.8F);
				// The gradient spans y = 0 to the text size at this moment. With size 40 and
				// weight 0.8, the start color holds to y = 32 and blends to the end color by y =
				// 40. Clamping holds the end color beyond that.
				shinyShader = new LinearGradient(0, 0, 0, getTextSize(), new int[] { startColor, endColor }, new float[] {
				        startColorWeight, 1.0F }, Shader.TileMode.CLAMP);
			}
			htmlText = a.getBoolean(R.styleable.CustomTextView_htmlText, false);
			htmlLinksEnabled = a.getBoolean(R.styleable.CustomTextView_htmlLinksEnabled, false);

			a.recycle();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void setBackgroundCompat(Drawable d) {
		// setBackground exists from Jelly Bean on; older devices use the deprecated
		// setBackgroundDrawable, which takes the same drawable.
		if (DeviceUtils.supportsJellyBean()) {
			setBackground(d);
		} else {
			setBackgroundDrawable(d);
		}
	}
}
