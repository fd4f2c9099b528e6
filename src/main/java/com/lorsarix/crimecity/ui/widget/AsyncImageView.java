/*
 * Extends ImageView to show a default image (a resource, drawable or bitmap) while fetching a
 * bitmap for a URL through Game.assets(). Results arrive through the AssetConsumer callbacks.
 * setUrl is the entry point: it skips a URL that is already shown or loading, cancels the previous
 * request, and then shows the default image, starts a load, or, while paused, looks only in the
 * cache. mUrl and mIsLoading hold the request state, and each callback acts only when its path
 * equals mUrl. Load results are passed to an optional listener on the UI thread, and the URL is
 * kept across saved instance state.
 */
package com.lorsarix.crimecity.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.framework.ExecutionCtxt;
import com.lorsarix.framework.services.assets.AssetConsumer;

import jp.talveren.modernwar.R;

public class AsyncImageView extends ImageView implements AssetConsumer<Bitmap> {

    /**
     * Selects which default field setDefaultImage shows; UNKNOWN clears the image.
     */
    private static final int IMAGE_SOURCE_UNKNOWN = -1;
    private static final int IMAGE_SOURCE_RESOURCE = 0;
    private static final int IMAGE_SOURCE_DRAWABLE = 1;
    private static final int IMAGE_SOURCE_BITMAP = 2;

    /**
     * The URL currently wanted; callbacks for any other path are ignored.
     */
    private String mUrl;
    /**
     * The bitmap loaded for mUrl, or null. While it is non-null, setDefaultImage does nothing, so
     * a default image never replaces a loaded one.
     */
    private Bitmap mBitmap;
    private Bitmap mDefaultBitmap;
    private Drawable mDefaultDrawable;
    private int mDefaultResId;
    private int mImageSource;
    /**
     * While true, setUrl reads only the cache and starts no request; switching it back to false
     * calls reload.
     */
    private boolean mPaused = false;
    /**
     * True from the moment reload starts a request until a matching callback arrives or
     * stopLoading runs; reload uses it to avoid sending a duplicate request.
     */
    private boolean mIsLoading = false;
    private OnImageViewLoadListener mOnImageViewLoadListener;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the constructor returns before reading attributes, so no asset
        // request is made.
        if (isInEditMode())
            return;

        // init
        initializeDefaultValues();
        setCustomAttributes(attrs, defStyle);
    }

    private void setCustomAttributes(AttributeSet attrs, int defStyle) {
        final Context context = getContext();
        // Index 1 (paused) is read before setUrl below, so a paused attribute makes the initial
        // URL cache-only. Each TypedArray is recycled before the next one is obtained.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
        Drawable d = typedArray.getDrawable(0);
        if (null != d) {
            setDefaultImageDrawable(d);
        }
        mPaused = typedArray.getBoolean(1, false);
        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.UrlImageView, defStyle, 0);
        setUrl(typedArray.getString(0));
        typedArray.recycle();
    }

    private void initializeDefaultValues() {
        mImageSource = IMAGE_SOURCE_UNKNOWN;
        mPaused = false;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLoaded() {
        // False while a request is still in flight, even if an earlier bitmap is showing.
        return !mIsLoading && (mBitmap != null);
    }

    public void setPaused(boolean paused) {
        // Acts only on a real change. Pausing does not cancel a request already in flight, and
        // unpausing calls reload, which does nothing while loading or without a URL.
        if (mPaused != paused) {
            mPaused = paused;
            if (!paused) {
                reload();
            }
        }
    }

    public void reload() {
        if (!mIsLoading && mUrl != null) {
            // load static image first, if any
            setDefaultImage();

            // preload by Game
            mIsLoading = true;
            // The flag is set before the request, so a callback delivered during retrieveBitmap
            // clears it instead of being overwritten afterwards.
            Game.assets().retrieveBitmap(mUrl, this, Game.sUiDefaultOptions);
        }
    }

    public void stopLoading() {
        if (mIsLoading) {
            // Cancels by URL and consumer; mBitmap is left as it is.
            Game.assets().cancelRequest(mUrl, this);
            mIsLoading = false;
        }
    }

    public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
        mOnImageViewLoadListener = listener;
    }

    // avoid loading again if Url doesn't change
    public void setUrl(final String url) {
        // For example, setUrl("a") while "a" is loading returns at once. After "a" has failed
        // (mBitmap null, not loading), the same call loads it again. A null URL never takes this
        // early return.
        if ((mBitmap != null || mIsLoading) && url != null && url.equals(mUrl)) {
            return;
        }

        // stop current loading if any
        stopLoading();

        mUrl = url;
        // Null or empty clears the loaded bitmap so the default image can show.
        if (TextUtils.isEmpty(mUrl)) {
            mBitmap = null;
            setDefaultImage();
        } else if (!mPaused) {
            reload();
        } else {
            // A cache hit is displayed without marking the view as loading, so isLoaded is true
            // right away.
            mBitmap = Game.assets().getFromCache(mUrl, Bitmap.class);
            if (mBitmap != null) {
                // ready to display
                setImageBitmap(mBitmap);
            } else {
                // load static image first, if any
                setDefaultImage();
            }
        }
    }

    /**
     * Each default setter replaces the source chosen by any earlier one; the new image shows only
     * if no bitmap has been loaded.
     */
    public void setDefaultImageBitmap(Bitmap bitmap) {
        mImageSource = IMAGE_SOURCE_BITMAP;
        mDefaultBitmap = bitmap;
        setDefaultImage();
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        mImageSource = IMAGE_SOURCE_DRAWABLE;
        mDefaultDrawable = drawable;
        setDefaultImage();
    }

    public void setDefaultImageResource(int resId) {
        mImageSource = IMAGE_SOURCE_RESOURCE;
        mDefaultResId = resId;
        setDefaultImage();
    }

    private void setDefaultImage() {
        // only while no loaded bitmap is shown
        if (mBitmap == null) {
            switch (mImageSource) {
                case IMAGE_SOURCE_RESOURCE:
                    setImageResource(mDefaultResId);
                    break;

                case IMAGE_SOURCE_DRAWABLE:
                    setImageDrawable(mDefaultDrawable);
                    break;

                case IMAGE_SOURCE_BITMAP:
                    setImageBitmap(mDefaultBitmap);
                    break;

                default:
                    setImageDrawable(null);
                    break;
            }
        }
    }

    @Override
    public void onAssetLoaded(final String path, final Bitmap bitmap) {
        // A result for a URL that setUrl has since replaced is dropped, and the current image
        // stays.
        if (path.equals(mUrl)) {
            // this is the current loaded image, then display
            mBitmap = bitmap;
            setImageBitmap(bitmap);
            mIsLoading = false;
            if (mOnImageViewLoadListener != null) {
                // ensure running in UI thread
                if (ExecutionCtxt.isUI()) {
                    mOnImageViewLoadListener.onLoadingEnded(this, bitmap);
                } else {
                    Game.scheduler().runInUI(new Runnable() {

                        @Override
                        public void run() {
                            mOnImageViewLoadListener.onLoadingEnded(AsyncImageView.this, bitmap);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onAssetUnavailable(final String path) {
        // The flag and URL belong to the UI thread, so a callback from elsewhere is handed over.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same method runs again on the main thread, which then takes the branch below.
            Game.scheduler().runInUI(new Runnable() {
                @Override
                public void run() {
                    onAssetUnavailable(path);
                }
            });
            return;
        }
        // A failure keeps whatever image is already showing, ends the loading state and forgets
        // the held bitmap, since it does not belong to this URL.
        if (path.equals(mUrl)) {
            // this is the current loaded image
            mBitmap = null;
            mIsLoading = false;
            if (mOnImageViewLoadListener != null) {
                // ensure running in UI thread
                if (ExecutionCtxt.isUI()) {
                    mOnImageViewLoadListener.onLoadingFailed(this);
                } else {
                    Game.scheduler().runInUI(new Runnable() {

                        @Override
                        public void run() {
                            mOnImageViewLoadListener.onLoadingFailed(AsyncImageView.this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the URL is saved, not the bitmap; restoring calls setUrl, which loads it again or,
        // while paused, tries the cache.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.url = mUrl;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state to come from onSaveInstanceState above.
        SavedState ss = (SavedState)state;

        super.onRestoreInstanceState(ss.getSuperState());

        setUrl(ss.url);
    }

    public String getUrl() {
        return mUrl;
    }

    public interface OnImageViewLoadListener {

        public void onLoadingEnded(AsyncImageView view, Bitmap bitmap);

        public void onLoadingFailed(AsyncImageView view);
    }

    /**
     * The url is written after the parent's state and read back in the same order; changing one
     * order without the other would misread the parcel.
     */
    static class SavedState extends View.BaseSavedState {
        String url;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(url);
        }

        /**
         * Required by Parcelable so that the system can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
