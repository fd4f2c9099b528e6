/*
 * Shows an image fetched by URL through the game's asset service, with a chosen placeholder while
 * nothing is loaded. setUrl and reload start a request, and the view registers itself as the
 * consumer. The onAssetLoaded and onAssetUnavailable callbacks then update the shared url, bitmap
 * and loading fields on the UI thread, and they ignore results for any URL other than the current
 * one. When paused, setUrl only reads the asset cache, and unpausing starts the real load. The URL
 * is saved with the view state and reapplied through setUrl on restore.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.assets.AssetConsumer;

import unnamed.UrlSavedState;

/**
 * Drop-in replacement for ImageView that fetches and displays an image asynchronously
 */
public class AsyncImageView extends ImageView implements AssetConsumer<Bitmap> {

    /**
     * Callbacks reach listeners only for results whose path still matches the view's current URL.
     */
    public static interface OnImageViewLoadListener {
        public void onLoadingEnded(AsyncImageView view, Bitmap bitmap);

        public void onLoadingFailed(AsyncImageView view);
    }

    /**
     * URL currently targeted; every callback compares its path against this field to discard stale
     * results.
     */
    String url;

    /**
     * Bitmap received for the current URL, or null when none is held; isLoaded and
     * applyDefaultImage both read it.
     */
    Bitmap bitmap;

    OnImageViewLoadListener loadListener;

    /**
     * While true, setUrl takes only what the cache already holds and starts no request.
     */
    private boolean paused = false;
    boolean loading = false;

    private static final int DEFAULT_RESOURCE = 0;
    private static final int DEFAULT_DRAWABLE = 1;
    private static final int DEFAULT_BITMAP = 2;

    /**
     * Selects the branch in applyDefaultImage; -1 from resetState means no placeholder, so the
     * image is cleared.
     */
    private int defaultImageType;

    private int defaultResId;
    private Drawable defaultDrawable;
    private Bitmap defaultBitmap;

    /**
     * When true, the placeholder replaces even a held bitmap each time applyDefaultImage runs.
     */
    private boolean defaultSrcOnChange = false;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Edit mode skips state setup and attributes, so nothing calls into the Game services
        // there.
        if (!isInEditMode()) {
            resetState();
            applyStyledAttributes(attrs, defStyle);
        }
    }

    /**
     * Reads the default image, the paused and default-src-on-change flags and the URL from the
     * XML attributes. See R.styleable.AsyncImageView for the available attributes.
     */
    private void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        // The numeric indices below address entries of this styleable array, and they must match
        // its declaration order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
        Drawable defaultDrawable = a.getDrawable(0);
        if (defaultDrawable != null) {
            setDefaultImageDrawable(defaultDrawable);
        }
        this.paused = a.getBoolean(7, false);
        this.defaultSrcOnChange = a.getBoolean(8, false);

        String url = a.getString(6);
        // setUrl runs after the paused flag is read, so a paused view only consults the cache
        // here.
        setUrl(url);
        a.recycle();
    }

    private void resetState() {
        defaultImageType = -1;
        this.paused = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        // True only once a bitmap is held and no request is pending; after a failure the bitmap is
        // null, so this is false.
        return !loading && bitmap != null;
    }

    public void setPaused(boolean paused) {
        // Pausing does not cancel an in-flight request, and only the change back to unpaused
        // triggers a reload.
        if (this.paused != paused) {
            this.paused = paused;
            if (!paused) {
                reload();
            }
        }

    }

    public void reload() {
        // The loading flag keeps a second request for the same view from being issued while one is
        // pending.
        if (!loading && url != null) {
            // The placeholder is drawn only if no bitmap is held or defaultSrcOnChange is set, so
            // an old image can stay until the new one arrives.
            applyDefaultImage();
            loading = true;
            Game.assets().retrieveBitmap(url, this, Game.sUiDefaultOptions);
        }
    }

    public void stopLoading() {
        // Cancelling clears the flag so the next reload can issue a fresh request.
        if (loading) {
            Game.assets().cancelRequest(url, this);
            loading = false;
        }
    }

    public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
        loadListener = listener;
    }

    public void setUrl(String url) {
        // A reload is skipped only when the URL is unchanged and non-null and a bitmap is held or
        // a load is pending. For example, setting the same URL twice while loading is a no-op.
        if (bitmap == null && !loading || url == null || !url.equals(this.url)) {
            // Any pending request for the old URL is cancelled before the field changes.
            stopLoading();
            this.url = url;
            if (TextUtils.isEmpty(this.url)) {
                bitmap = null;
                applyDefaultImage();
            } else if (!paused) {
                reload();
            } else {
                bitmap = Game.assets().getFromCache(this.url, Bitmap.class);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    applyDefaultImage();
                }
            }
        }
    }

    public void setDefaultImageBitmap(Bitmap bitmap) {
        defaultImageType = DEFAULT_BITMAP;
        defaultBitmap = bitmap;
        applyDefaultImage();
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        defaultImageType = DEFAULT_DRAWABLE;
        defaultDrawable = drawable;
        applyDefaultImage();
    }

    public void setDefaultImageResource(int resID) {
        defaultImageType = DEFAULT_RESOURCE;
        defaultResId = resID;
        applyDefaultImage();
    }

    public void setDefaultSrcOnChange(boolean defaultSrcOnChange) {
        this.defaultSrcOnChange = defaultSrcOnChange;
    }

    /**
     * Called after every default-image setter, so a new placeholder shows at once when no bitmap
     * is held.
     */
    private void applyDefaultImage() {
        if (bitmap == null
                || defaultSrcOnChange) {
            switch (defaultImageType) {
                case DEFAULT_BITMAP:
                    setImageBitmap(defaultBitmap);
                    break;
                case DEFAULT_DRAWABLE:
                    setImageDrawable(defaultDrawable);
                    break;
                case DEFAULT_RESOURCE:
                    setImageResource(defaultResId);
                    break;
                default:
                    setImageDrawable(null);
                    break;
            }
        }
    }

    @Override
    public void onAssetLoaded(final String path, final Bitmap bitmap) {
        // The callback may arrive off the UI thread, so the view and its fields are touched only
        // inside the posted Runnable.
        Game.scheduler().runInUI(new Runnable() {
            @Override
            public void run() {
                // A result for a URL replaced in the meantime is dropped, and the loading flag
                // then belongs to the newer request.
                if (path.equals(url)) {
                    AsyncImageView.this.bitmap = bitmap;
                    setImageBitmap(bitmap);
                    loading = false;
                    if (loadListener != null) {
                        loadListener.onLoadingEnded(AsyncImageView.this, bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void onAssetUnavailable(final String path) {
        // The flag and URL belong to the UI thread, so a callback from elsewhere is handed over.
        // The looper, not the pushed context, tells the thread, so the handed-over call runs here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Game.scheduler().runInUI(new Runnable() {
                @Override
                public void run() {
                    onAssetUnavailable(path);
                }
            });
            return;
        }
        // On failure the previous bitmap or placeholder stays shown; the loading flag ends and the
        // held bitmap is forgotten, since it does not belong to this URL.
        if (path.equals(url)) {
            bitmap = null;
            loading = false;
            if (loadListener != null) {
                // The listener is called directly when ExecutionCtxt.isTopUi reports true, and
                // otherwise the call is posted to the UI scheduler.
                if (ExecutionCtxt.isTopUi()) {
                    loadListener.onLoadingFailed(AsyncImageView.this);
                } else {
                    Game.scheduler().runInUI(new Runnable() {
                        @Override
                        public void run() {
                            loadListener.onLoadingFailed(AsyncImageView.this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        UrlSavedState state = new UrlSavedState(superState);
        state.url = url;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the UrlSavedState built in onSaveInstanceState, or the cast fails.
        UrlSavedState savedState = (UrlSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring goes through setUrl, so the image is reloaded unless the view is paused.
        setUrl(savedState.url);
    }

    public String getUrl() {
        return url;
    }

}
