package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.gree.uilib.R;

import unnamed.AsyncImageCallback;
import unnamed.AsyncImageReloader;
import unnamed.AssetTaskFactory;
import unnamed.BitmapFadeListener;
import unnamed.FailNotifier;
import unnamed.ImageLoadTask2;
import unnamed.SlowLoadNotifier;
import unnamed.SuccessNotifier;

/**
 * AsyncImageView loads bitmaps into ImageView asynchronously. The ImageView can be assigned
 * with different drawables according to loading status: loading, default, failed and success.<br/><br/>
 *
 * You'd better assign path and prefix or path and url in the parameters when layouting in xml<br/>
 */
public class AsyncImageView extends ImageView {
	public static final String TAG = "AsyncImageView";

	/**
	 * The AsyncImageView will trigger one of onLoadingSuccess, onLoadingFailed
	 * or onStartSlowLoading according to the task execution
	 */
	public interface OnImageViewLoadListener {
		/**
		 * Called when loading failed.
		 */
		void onLoadingFailed(int index, AsyncImageView imageView);

		/**
		 * Called after the loading succeeded.
		 */
		void onLoadingSuccess(int index, AsyncImageView imageView, BitmapDrawable bd);

		/**
		 * Called when loading is slow.
		 */
		void onStartSlowLoading(int index, AsyncImageView imageView);
	}

	/**
	 * Callback receiving the loading status from the load task.
	 */
	public interface ImageLoaderCallback {
		void onStartSlowLoading(int index);

		void onSuccess(int index, BitmapDrawable bd);

		void onFail(int index);
	}

	public Context context;

	/**default drawable*/
	public Drawable defaultDrawable;
	/**loading drawable*/
	public Drawable loadingDrawable;
	/**failed drawable*/
	public Drawable failedDrawable;
	/**The path of the drawable*/
	public String path;
	/**the prefix of the drawable url*/
	public String prefix;
	/**index of the latest loading request; results for other indices are ignored.
	 * This is necessary because with ListViews, items might be
	 * recycled while an AsyncImageView in it is still loading. */
	public volatile int index;
	/**the animation performed when loading success*/
	public Animation inAnimation;
	/**listener for notifying the ImageView's loading status*/
	public OnImageViewLoadListener onImageViewLoadListener;

	public final BitmapFactory.Options defaultOptions;
	public BitmapFactory.Options bitmapOptions;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs, defStyle);
		defaultOptions = new BitmapFactory.Options();
		defaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 160 is the baseline density. Decoded bitmaps are tagged with it, so BitmapDrawable
		// scales them to the screen density.
		defaultOptions.inDensity = 160;
		defaultOptions.inPurgeable = true;
	}

	public void readAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AsyncImageView, defStyle, 0);

		boolean loadNow = a.getBoolean(R.styleable.AsyncImageView_loadNow, true);

		final Drawable loadingDrawable = getDrawableFromArray(a,
				R.styleable.AsyncImageView_loadingSrc);
		setLoadingDrawable(loadingDrawable);

		final Drawable defaultDrawable = getDrawableFromArray(a,
				R.styleable.AsyncImageView_defaultSrc);
		setDefaultDrawable(defaultDrawable);

		final Drawable failedDrawable = getDrawableFromArray(a,
				R.styleable.AsyncImageView_failedSrc);
		setFailedDrawable(failedDrawable);

		// 0 means no inAnimation attribute. The field then stays null and drawables are set
		// without animation.
		final int inAnimation = a.getResourceId(R.styleable.AsyncImageView_inAnimation, 0);

		if (inAnimation != 0) {
			this.inAnimation = AnimationUtils.loadAnimation(context, inAnimation);
		}

		final String prefix = a.getString(R.styleable.AsyncImageView_prefix);
		if (!TextUtils.isEmpty(prefix)) {
			setPrefix(prefix);
		}

		// path is read from the shared PathResource styleable, not from AsyncImageView's own
		// attributes.
		final TypedArray a2 = context.obtainStyledAttributes(attrs,
				R.styleable.PathResource, defStyle, 0);
		final String path = a2.getString(R.styleable.PathResource_path);
		if (!TextUtils.isEmpty(path)) {
			setPath(path);
		}

		// url is applied after prefix and path. When all three are given, the prefix and path
		// split from the url replace them.
		final String url = a.getString(R.styleable.AsyncImageView_url);
		if (!TextUtils.isEmpty(url)) {
			setUrl(url);
		}

		a2.recycle();
		a.recycle();

		// Loading starts only when both prefix and path end up non-empty. A malformed url leaves
		// both null and nothing loads.
		if (loadNow && !TextUtils.isEmpty(this.prefix) && !TextUtils.isEmpty(this.path)) {
			reload();
		}
	}

	public Drawable getDrawableFromArray(TypedArray a, int key) {
		return a.getDrawable(key);
	}

	/**
	 * Reload the view. The entire url (prefix+path) will be loaded again.
	 */
	public void reload() {
		// Reload uses index -1 and starts the task at once rather than delayed.
		startLoading(-1, false);
	}

	/**
	 * Assign prefix and path from the url.
	 * No need to call this if you already assign prefix and path.
	 * @param path the url
	 */
	public void setUrl(String path) {
		this.path = extractPath(path);
		this.prefix = buildPrefix(path);
	}

	public String extractPath(String url) {
		if (url == null) {
			return null;
		}
		try {
			final URL u = new URL(url);
			return u.getPath();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String buildPrefix(String url) {
		if (url == null) {
			return null;
		}
		try {
			final URL u = new URL(url);
			return u.getProtocol() + "://" +  u.getHost() + (u.getPort() != -1 ? ":" + u.getPort() : "") + "/";
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Start loading with prefix and path. Notice that this function will reuse
	 * the existing prefix and path in AsyncImageView
	 * @param index the AsyncImageView's index for special usage like in a ListView
	 * @param showDefaultIfLagged whether to start the load task delayed
	 */
	public void startLoading(int index, boolean showDefaultIfLagged) {
		loadImage(prefix, path, index, showDefaultIfLagged);
	}

	/**
	 * Entry point of the AsyncImageView. This will assign the prefix and path,
	 * then start loading using AsyncImageCallback to process loading status
	 * @param prefix
	 * @param path
	 * @param index the AsyncImageView's index for special usage like in a ListView
	 * @param showDefaultIfLagged whether to start the load task delayed
	 */
	public void loadImage(String prefix, String path, int index, boolean showDefaultIfLagged) {
		setPrefix(prefix);
		setPath(path);
		// The index is set before the reset and the task. From here on, results of any earlier
		// request fail the index checks and are dropped.
		this.index = index;

		// reset the ImageView
		postOnMainThread(new AsyncImageReloader(this));
		final Runnable runnable = createLoadTask(index, prefix, path, new AsyncImageCallback(this));

		if (showDefaultIfLagged) {
			// run the task delayed; a task already pending for this index gets cancelled
			long delay = AssetTaskFactory.LAG_DELAY;
			AssetTaskFactory.LaggedRunnable laggedRunnable = new AssetTaskFactory.LaggedRunnable(index, runnable);
			AssetTaskFactory.LaggedRunnable previous = AssetTaskFactory.laggedRunnables.put(index, laggedRunnable);
			if (previous != null) {
				previous.cancel();
			}
			// new Handler() binds to the calling thread's looper, so this delayed path must be
			// called from a thread that has one, such as the main thread.
			new Handler().postDelayed(laggedRunnable, delay);
		} else {
			// Without lag the task is run directly on the calling thread.
			runnable.run();
		}
	}

	/**
	 * Create Runnable to load bitmap. Now just use a simple ImageLoadTask, you can override this
	 * if you have another loader.
	 * @param index
	 * @param prefix
	 * @param path
	 * @param callback
	 * @return
	 */
	public Runnable createLoadTask(int index, String prefix, String path, ImageLoaderCallback callback) {
		return new ImageLoadTask2(this, callback, index, path);
	}

	/**
	 * Callbacks for the load task, which may arrive on any thread. The view work is therefore
	 * posted to the main thread, and only when the index still matches.
	 */
	public final void onStartSlowLoading2(int index) {
		// results of an outdated request are ignored
		if (index == this.index) {
			postOnMainThread(new SlowLoadNotifier(this));
		}
	}

	public final void onSuccess2(int index, BitmapDrawable bd) {
		// results of an outdated request are ignored
		if (index == this.index) {
			postOnMainThread(new SuccessNotifier(this, bd, index));
		}
	}

	public final void onFail2(int index) {
		// results of an outdated request are ignored
		if (index == this.index) {
			postOnMainThread(new FailNotifier(this, index));
		}
	}

	public void applyDrawable(Drawable d) {
		setImageDrawable(d);
	}

	/**
	 * Decodes the image at the view's current path from the assets; the argument is not used.
	 * Try to not use this function for performance reasons.
	 */
	public BitmapDrawable loadDrawableFromAssets(String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(this.path);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, getBitmapOptions());
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public BitmapFactory.Options getBitmapOptions() {
		// Options set through setBitmapOptions take priority. Setting them back to null restores
		// defaultOptions.
		return bitmapOptions == null ? defaultOptions : bitmapOptions;
	}

	public void postOnMainThread(Runnable r) {
		// Posting through the main looper lets runnables sent from worker threads touch the view
		// on the UI thread.
		new Handler(context.getMainLooper()).post(r);
	}

	public void setDefaultDrawable(Drawable drawableId) {
		this.defaultDrawable = drawableId;
	}

	public void setLoadingDrawable(Drawable loadingId) {
		this.loadingDrawable = loadingId;
	}

	public void setFailedDrawable(Drawable faildId) {
		this.failedDrawable = faildId;
	}

	public void setInAnimation(Animation animation) {
		this.inAnimation = animation;
	}

	/**
	 * In order to avoid decompression explosion, users can
	 * define custom options by themselves
	 * @param options
	 */
	public void setBitmapOptions(BitmapFactory.Options options) {
		this.bitmapOptions = options;
	}

	public void setOnImageViewLoadListener(OnImageViewLoadListener onImageViewLoadListener) {
		this.onImageViewLoadListener = onImageViewLoadListener;
	}

	/**
	 * modify the path of ImageView. Partially it means the url is modified.
	 * After the modification, you have to send loading request for the new
	 * url again. For example, call startLoading(index, showDefaultIfLagged)
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Animate the start of applying the bitmap so it appears more polished.
	 * To use an animation, set a custom animation in XML like follows:
	 *
	 * 1. Create res/anim/fade_in.xml using the following:
	 * <?xml version="1.0" encoding="utf-8"?>
	 * <alpha xmlns:android="http://schemas.android.com/apk/res/android"
	 *         android:fromAlpha="0.0"
	 *         android:toAlpha="1.0"
	 *         android:interpolator="@android:anim/accelerate_interpolator"
	 *         android:duration="500" />
	 * 2. When declaring an AsyncImageView in your layout XML, add the following:
	 *
	 *     custom:inAnimation="@anim/fade_in"
	 * <code/>
	 */
	public void setDrawableWithAnimation(BitmapDrawable bd) {
		// With an animation, the drawable is handed to BitmapFadeListener rather than set here.
		// The same Animation object is reused, and its listener is replaced on each call.
		if (inAnimation != null) {
			BitmapFadeListener listener = new BitmapFadeListener(this, bd);
			inAnimation.setAnimationListener(listener);
			startAnimation(inAnimation);
		} else {
			setImageDrawable(bd);
		}
	}

	public String getPath2() {
		return this.path;
	}

	/**
	 * Static entry points that read the index or forward to the index-checked callbacks.
	 */
	public static int getIndex(AsyncImageView imageView) {
		return imageView.index;
	}

	public static void notifySuccess(AsyncImageView imageView, int index, BitmapDrawable bd) {
		imageView.onSuccess2(index, bd);
	}

	public static void notifyFail(AsyncImageView imageView, int index) {
		imageView.onFail2(index);
	}

	public static void notifyStartSlowLoading(AsyncImageView imageView, int index) {
		imageView.onStartSlowLoading2(index);
	}
}
