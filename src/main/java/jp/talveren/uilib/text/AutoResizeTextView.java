package jp.talveren.uilib.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import net.gree.uilib.R;

/**
 * Text view that auto adjusts text size to fit within the view. If the text
 * size equals the minimum text size and still does not fit, append with an
 * ellipsis.
 */
public class AutoResizeTextView extends CustomTextView {
	/** Text view listener interface. */
	public interface OnTextResizeListener {
		/**
		 * This method is triggered every time the text size has been calculated.
		 * @param textView the text view that changed text size
		 * @param oldSize the previous text size
		 * @param newSize the new text size
		 */
		public void onTextResize(TextView textView, float oldSize,
				float newSize);
	}

	/**
	 * Use the max height set by {@link #setMaxHeight(int)}
	 */
	private static final int LIMIT_MODE_MAX_HEIGHT = 2;
	/**
	 * Use the max lines set by {@link #setLines(int)} or
	 * {@link #setMaxLines(int)}
	 */
	private static final int LIMIT_MODE_MAX_LINES = 1;

	/** Whether to append ellipsis if required */
	public boolean addEllipsis = true;

	/** Used to restrict when text size can be calculated */
	public boolean sizeCalculated = false;
	/** The minimum text size allowed */
	public float minTextSize;
	/** The maximum text size allowed */
	public float maxTextSize;
	/** The target text size, which might not equal the applied text size */
	public float targetTextSize;

	/** Paint used to measure text while calculating the size */
	public TextPaint workPaint;

	/** Listener */
	public OnTextResizeListener resizeListener;

	/**
	 * Mirrored by setLineSpacing so the StaticLayouts built for measuring use the same spacing as
	 * the drawn text.
	 */
	public float spacingMultiplier = 1.0f;
	public float spacingAdd = 0.0f;
	/** Max width set by #setMaxWidth */
	public int maxWidthValue;
	/** Max lines/height set by the limit setters */
	public int maxLinesValue;
	/**
	 * Read only through getMaxHeight while limitMode is LIMIT_MODE_MAX_HEIGHT. While limitMode is
	 * 0, both getMaxLines and getMaxHeight report -1 (no limit).
	 */
	public int maxHeightValue;
	/**
	 * How to limit the amount of shown text, depending on max lines or max
	 * height
	 */
	public int limitMode;

	/** Constructor */
	public AutoResizeTextView(Context context) {
		this(context, null, 0);
	}

	/** Constructor */
	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** Constructor */
	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		minTextSize = res.getDimensionPixelSize(R.dimen.pixel_5dp);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.AutoResizeTextView, defStyle, 0);
			minTextSize = a.getDimensionPixelSize(
					R.styleable.AutoResizeTextView_minTextSize,
					(int) minTextSize);
			a.recycle();
		}
		// targetTextSize and maxTextSize start from the size TextView resolved from XML.
		// sizeCalculated becomes true only here, so onTextChanged calls made during the super
		// constructor never start a resize before workPaint exists.
		targetTextSize = super.getTextSize();
		maxTextSize = targetTextSize;
		spacingAdd = getLineSpacingExtra();
		spacingMultiplier = getLineSpacingMultiplier();
		sizeCalculated = true;
		workPaint = new TextPaint(getPaint());
	}

	/** Measures the necessary text size to fit the view. */
	@SuppressLint("NewApi")
	public void resizeText(final int width, final int height) {
		final CharSequence text = getText();
		// Do not resize if the view does not have dimensions or there is no
		// text
		// or if the target text size has not been initialized
		if (TextUtils.isEmpty(text) || width <= 0 || height <= 0
				|| targetTextSize == 0)
			return;
		// Prepare
		sizeCalculated = false;
		// Captured before any change so the listener gets the size that was applied before this
		// pass.
		float oldTextSize = super.getTextSize();
		// Local copy. It is capped by maxTextSize only when that is positive; the field keeps the
		// uncapped request.
		float targetTextSize = this.targetTextSize;
		if (maxTextSize > 0) {
			targetTextSize = Math.min(this.targetTextSize, maxTextSize);
		}
		Context context = getContext();
		Resources res;
		if (context != null) {
			res = context.getResources();
		} else {
			res = Resources.getSystem();
		}
		DisplayMetrics metrics = res.getDisplayMetrics();
		workPaint.setTextSize(targetTextSize);
		// Build layout
		Layout layout = buildLayout(text, workPaint, targetTextSize, width,
				metrics);
		int lineCount = layout.getLineCount();
		// Check if the text fits in the given space
		boolean textFits;
		// A wrapped layout alone misses overflow. A single line is measured unwrapped, and with
		// several lines any line wider than width, such as one long word, also fails.
		if (height > 0 && layout.getHeight() > height
				|| getMaxLines() > 0 && lineCount > getMaxLines()) {
			textFits = false;
		} else if (width <= 0) {
			textFits = true;
		} else if (getMaxLines() == 1
				&& workPaint.measureText(text, 0, text.length()) > width) {
			textFits = false;
		} else if (getMaxLines() > 1) {
			textFits = true;
			for (int i = 0; i < lineCount; i++) {
				if (layout.getLineWidth(i) > width) {
					textFits = false;
					break;
				}
			}
		} else {
			textFits = true;
		}
		if (!textFits) {
			// Searches between 0 and the current size, halving the range until it is under 0.5px.
			targetTextSize = searchTextSize(text, workPaint, width, height,
					getMaxLines(), 0f, targetTextSize, .5f, metrics);
		}
		// Do not go below the minimum text size
		if (targetTextSize < minTextSize) {
			targetTextSize = minTextSize;
			workPaint.setTextSize(targetTextSize);
			// Append ellipsis if necessary
			if (addEllipsis) {
				StaticLayout sl = new StaticLayout(text, workPaint, width,
						Layout.Alignment.ALIGN_CENTER, spacingMultiplier, spacingAdd,
						false);
				if (sl.getLineCount() > 0) {
					// getLineForVertical(height) is the line cut by the bottom edge, so the line
					// before it is the last one fully shown. At -1, not even the first line fits.
					int lastLine = sl.getLineForVertical(height) - 1;
					if (lastLine < 0) {
						// setText re-enters onTextChanged, but sizeCalculated is false here, so it
						// does not start another resize.
						setText("");
					} else {
						int start = sl.getLineStart(lastLine);
						int end = sl.getLineEnd(lastLine);
						float lineWidth = sl.getLineWidth(lastLine);
						float ellipseWidth = workPaint.measureText("...");
						// Drops characters from the end of the last visible line until it plus
						// "..." fits in width. It stops at the line start.
						while (width < lineWidth + ellipseWidth && end > start) {
							lineWidth = workPaint.measureText(text.subSequence(
									start, --end + 1).toString());
						}
						setText(text.subSequence(0, end) + "...");
					}
				}
			}
		}
		// Calls the superclass setter, so targetTextSize keeps the requested size and a later
		// reset starts from the unshrunk value.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		setLineSpacing(spacingAdd, spacingMultiplier);
		// Notify listener
		sizeCalculated = true;
		if (resizeListener != null) {
			resizeListener.onTextResize(this, oldTextSize, targetTextSize);
		}
	}

	/** Reset text size to initial value. */
	public void resetTextSize() {
		// Discards any shrunk size. The next fitToView searches again from maxTextSize downward.
		targetTextSize = maxTextSize;
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
	}

	/** Refreshes the view to apply new text size. */
	@SuppressLint("NewApi")
	public void fitToView() {
		// getMaxHeight is -1 outside height mode, so only a configured larger max height replaces
		// the measured inner height.
		int childHeight = getHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();
		if (getMaxHeight() > childHeight) {
			childHeight = getMaxHeight();
		}
		// getMaxWidth is 0 until setMaxWidth is called, so by default the inner width is used.
		int childWidth = getWidth() - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		if (getMaxWidth() > childWidth) {
			childWidth = getMaxWidth();
		}
		resizeText(childWidth, childHeight);
	}

	/**
	 * -1 means no limit. resizeText and searchTextSize ignore limits that are not positive.
	 */
	@Override
	public int getMaxHeight() {
		if (limitMode == LIMIT_MODE_MAX_HEIGHT)
			return maxHeightValue;
		return -1;
	}

	@Override
	public int getMaxLines() {
		if (limitMode == LIMIT_MODE_MAX_LINES)
			return maxLinesValue;
		return -1;
	}

	@Override
	public int getMaxWidth() {
		return maxWidthValue;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after super.onLayout so getWidth and getHeight reflect the new bounds.
		fitToView();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reset the text size only when the view is visible and its size
		// actually changed; the next layout pass recalculates the size.
		final boolean visible = getWindowVisibility() == View.VISIBLE;
		if (visible && (w != oldw || h != oldh)) {
			resetTextSize();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// Only recalculate once the view is initialized and no size
		// calculation is in progress.
		if (sizeCalculated) {
			// The text changed, reset the text size to get an
			// up-to-date
			// calculation
			resetTextSize();
			fitToView();
		}
	}

	public void setAddEllipsis(boolean addEllipsis) {
		this.addEllipsis = addEllipsis;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		this.spacingMultiplier = mult;
		this.spacingAdd = add;
	}

	/**
	 * Force the limit to use the specific maximum number of lines
	 */
	@Override
	public void setLines(int lines) {
		// setLines and setMaxLines both switch to line mode, which disables the height limit in
		// getMaxHeight.
		limitMode = LIMIT_MODE_MAX_LINES;
		if (lines != maxLinesValue) {
			maxLinesValue = lines;
			resetTextSize();
		}
		super.setLines(lines);
	}

	/** Change the max height of the view */
	@Override
	public void setMaxHeight(int maxHeight) {
		limitMode = LIMIT_MODE_MAX_HEIGHT;
		if (maxHeight != maxHeightValue) {
			maxHeightValue = maxHeight;
			resetTextSize();
		}
		super.setMaxHeight(maxHeight);
	}

	/** Change the max number of lines */
	@Override
	public void setMaxLines(int maxlines) {
		limitMode = LIMIT_MODE_MAX_LINES;
		if (maxlines != maxLinesValue) {
			maxLinesValue = maxlines;
			resetTextSize();
		}
		super.setMaxLines(maxlines);
	}

	/**
	 * requestLayout leads to onLayout and then fitToView, applying the new limit.
	 */
	public void setMaxTextSize(float size) {
		if (size != maxTextSize) {
			maxTextSize = size;
			resetTextSize();
			requestLayout();
			invalidate();
		}
	}

	/** Change the max width */
	@Override
	public void setMaxWidth(int maxwidth) {
		if (maxwidth != maxWidthValue) {
			maxWidthValue = maxwidth;
			resetTextSize();
		}
		super.setMaxWidth(maxwidth);
	}

	public void setMinTextSize(float minTextSize) {
		if (minTextSize != this.minTextSize) {
			this.minTextSize = minTextSize;
			resetTextSize();
			requestLayout();
			invalidate();
		}
	}

	public void setOnResizeListener(OnTextResizeListener onResizeListener) {
		resizeListener = onResizeListener;
	}

	@Override
	public void setTextSize(float size) {
		resetTextSize();
		super.setTextSize(size);
		targetTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize returns pixels, so the target is stored after unit conversion.
		targetTextSize = getTextSize();
	}

	/** Builds a layout of the text at the given text size. */
	public final Layout buildLayout(CharSequence text, TextPaint workPaint,
			float px, float width, DisplayMetrics metrics) {
		// With COMPLEX_UNIT_PX, applyDimension returns px unchanged, so the metrics do not scale
		// it.
		workPaint
				.setTextSize(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, px, metrics));
		return new StaticLayout(text, workPaint, (int) width,
				Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
	}

	/**
	 * Searches for a valid font size
	 */
	public final float searchTextSize(final CharSequence text,
			final TextPaint workPaint, final float width, final float height,
			final int maxLines, final float low, final float high,
			final float precision, DisplayMetrics metrics) {
		// Validate range bounds, using precision as a delta
		final float difference = high - low;
		// Stops once the range is under precision. Example: from 0..40 with 0.5, the range goes
		// 40, 20, 10, 5, 2.5, 1.25, 0.625, 0.3125.
		if (difference < precision)
			return low;
		else if (high <= minTextSize)
			return minTextSize;
		else if (low >= maxTextSize - precision)
			return maxTextSize;
		// Find the average
		float size = (low + high) / 2;
		Layout layout = buildLayout(text, workPaint, size, width, metrics);
		final int lineCount = layout.getLineCount();
		final int actualHeight = layout.getHeight();
		// Line count is checked first. Too many lines shrinks the size, and fewer than maxLines
		// grows it while height and width still fit, so the search settles on maxLines lines.
		float lineWidth = 0f;
		// Check lines or height
		if (maxLines > 0 && lineCount > maxLines)
			return searchTextSize(text, workPaint, width, height, maxLines,
					low, size, precision, metrics);
		else if (maxLines > 0 && lineCount < maxLines
				&& (height <= 0 || actualHeight <= height)
				&& linesFit(layout, width))
			return searchTextSize(text, workPaint, width, height, maxLines,
					size, high, precision, metrics);
		else if (height > 0 && actualHeight > height)
			return searchTextSize(text, workPaint, width, height, maxLines,
					low, size, precision, metrics);
		// Check the width
		if (maxLines == 1) {
			// The layout wraps, so a single line is judged by its unwrapped width.
			lineWidth = workPaint.measureText(text, 0, text.length());
		} else {
			for (int i = 0; i < lineCount; i++) {
				if (layout.getLineWidth(i) > lineWidth) {
					lineWidth = layout.getLineWidth(i);
				}
			}
		}
		if (difference < precision) {
			return low;
		} else if (lineWidth > width) {
			return searchTextSize(text, workPaint, width, height, maxLines, low,
					size, precision, metrics);
		} else if (lineWidth < width) {
			try {
				return searchTextSize(text, workPaint, width, height, maxLines,
						size, high, precision, metrics);
			} catch (Throwable e) {
				throw e;
			}
		}
		// Reached only when the widest line equals width exactly.
		return size;
	}

	private static boolean linesFit(Layout layout, float width) {
		for (int i = 0; i < layout.getLineCount(); i++) {
			if (layout.getLineWidth(i) > width) {
				return false;
			}
		}
		return true;
	}
}
