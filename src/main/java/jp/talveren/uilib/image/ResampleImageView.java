package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import net.gree.uilib.R;

import unnamed.ItemUtils;

/**
 * ImageView that supports sampling on load to reduce bitmap size.
 */
public class ResampleImageView extends ImageView {
	public static final String TAG = "ResampleImageView";
	public int drawableId;
	public String drawablePath;

	public ResampleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResampleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Read attributes from XML
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ResampleImageView, defStyle, 0);

		drawableId = a.getResourceId(R.styleable.ResampleImageView_drawableId,
				-1);

		drawablePath = a.getString(R.styleable.ResampleImageView_drawablePath);
		a.recycle();
	}

	public ResampleImageView(Context context) {
		super(context);
		drawableId = -1;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// drawableId wins over drawablePath, and -1 marks that no resource id came from XML.
		// Decoding waits until attach, when layout params are available.
		if (drawableId != -1) {
			updateFromResource();
		} else if (drawablePath != null) {
			updateFromAssets();
		}
	}

	/**
	 * Decodes drawableId sampled down to the view's size. It reads the layout params, so they must
	 * already be set. Only MATCH_PARENT is replaced by the screen size; other values go to the
	 * sampler unchanged.
	 */
	public final void updateFromResource() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		int viewWidth = params.width;
		int viewHeight = params.height;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
				displayMetrics);

		// In some cases we might not have width/height available at setup
		viewWidth = (viewWidth == ViewGroup.LayoutParams.MATCH_PARENT ? displayMetrics.widthPixels
				: viewWidth);
		viewHeight = (viewHeight == ViewGroup.LayoutParams.MATCH_PARENT ? displayMetrics.heightPixels
				: viewHeight);

		Resources res = getResources();
		int resId = this.drawableId;

		// The decode takes two passes. With inJustDecodeBounds only outWidth and outHeight are
		// filled and no pixels are allocated. The second pass decodes with the sample size, so
		// inSampleSize 2 turns a 1000x800 image into 500x400.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Setup scaling factor
		options.inSampleSize = ItemUtils.calculateInSampleSize(viewWidth, viewHeight, options);
		options.inJustDecodeBounds = false;

		// Perform the actual decode
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

		// Special handling for Nine-patch Drawables
		if (bitmap != null && bitmap.getNinePatchChunk() != null) {
			// A nine-patch becomes the background so it stretches to the view's bounds, and no
			// image is set. The empty Rect gives no padding.
			NinePatchDrawable d = new NinePatchDrawable(getContext().getResources(),
					bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
			this.setBackgroundDrawable(d);
		} else {
			this.setImageBitmap(bitmap);
		}
	}

	public final void updateFromAssets() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		int viewWidth = params.width;
		int viewHeight = params.height;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);

		// In some cases we might not have width/height available at setup
		viewWidth = (viewWidth == ViewGroup.LayoutParams.MATCH_PARENT ? displayMetrics.widthPixels
				: viewWidth);
		viewHeight = (viewHeight == ViewGroup.LayoutParams.MATCH_PARENT ? displayMetrics.heightPixels
				: viewHeight);

		InputStream is = null;
		Bitmap bitmap = null;

		try {
			is = this.getResources().getAssets().open(drawablePath);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			BitmapFactory.decodeStream(is, null, options);
			// Setup scaling factor
			options.inSampleSize = ItemUtils.calculateInSampleSize(viewWidth, viewHeight, options);
			options.inJustDecodeBounds = false;

			// Rewind the stream for the actual decode
			try {
				// The bounds pass consumed the stream. reset rewinds it so the second decode
				// starts from the first byte.
				is.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}

			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			// unreadable asset: the bitmap stays null
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Special handling for Nine-patch Drawables
		if (bitmap != null && bitmap.getNinePatchChunk() != null) {
			NinePatchDrawable d = new NinePatchDrawable(getContext().getResources(),
					bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
			this.setBackgroundDrawable(d);
		} else {
			// When decoding failed, the bitmap is null and the image is cleared.
			this.setImageBitmap(bitmap);
		}
	}

	/**
	 * Sets this ResampleImageView to reference the specified drawable resource.
	 * If the resource is a nine patch, the result is set as a background
	 * drawable for this view.
	 *
	 * @param resId
	 *            the resource identifier of the drawable
	 */
	public void setDrawableId(int resId) {
		// Setters decode immediately, so the view must already have layout params.
		drawableId = resId;
		updateFromResource();
	}

	/**
	 * Set method for assets path.
	 * @param path
	 * @see ResampleImageView#setDrawableId(int)
	 */
	public void setDrawablePath(String path) {
		drawablePath = path;
		updateFromAssets();
	}

}
