package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.net.MalformedURLException;
import java.net.URL;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.image.AsyncImageView;

import unnamed.AsyncImageLoadTask;
import unnamed.LockoutLogger;
import unnamed.RecyclingBitmapDrawable;

/** AsyncImageView implementation that reference-counts the RecyclingBitmapDrawables it displays. */
public class RPGPlusAsyncImageView extends AsyncImageView {

    public static final String TAG2 = RPGPlusAsyncImageView.class.getSimpleName();

    /**
     * This is shared by every instance and set through setCDN. loadPath always prefixes paths with
     * it.
     */
    public static String cdnPrefix;
    public boolean deferredLoad = false;
    public volatile Task<String, Integer, BitmapDrawable> loadTask;

    /**
     * true acquires a reference and false releases one, and recycling is attempted after either.
     * Each layer of a LayerDrawable is counted on its own. Any other type, including null, is
     * ignored.
     */
    public static void markDrawableInUse(Drawable d, boolean value) {
        if (d instanceof RecyclingBitmapDrawable) {
            RecyclingBitmapDrawable rbd = (RecyclingBitmapDrawable) d;
            if (value) {
                rbd.counter.acquire();
            } else {
                rbd.counter.release();
            }
            rbd.counter.recycleIfUnused();
        } else if (d instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) d;
            final int layerNum = ld.getNumberOfLayers();
            for (int i = 0; i < layerNum; i++) {
                markDrawableInUse(ld.getDrawable(i), value);
            }
        }
    }

    public RPGPlusAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Shows the default drawable from the start; as a placeholder it is not counted.
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
    }

    public RPGPlusAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
    }

    public RPGPlusAsyncImageView(Context context) {
        super(context, null, 0);
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
    }

    @Override
    public String extractPath(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        try {
            return new URL(imageUrl).getPath();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String buildPrefix(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        try {
            URL url = new URL(imageUrl);
            return url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + "/";
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Returns whether the given path still has to be loaded. Notifies the load listener
     * when the path is null or already shown.
     */
    public final boolean needsLoad(String path) {
        // A null path is reported to the listener as a failure with id -1, and nothing is loaded.
        if (path==null){
            if (onImageViewLoadListener != null){
                onImageViewLoadListener.onLoadingFailed(-1, this);
            }
            return false;
        }
        // If the URIs match there is nothing to do if the drawable is not null.
        if (path.equals(this.path) && getDrawable() != null) {
            if (onImageViewLoadListener != null){
                onImageViewLoadListener.onLoadingSuccess(-1, this, null);
            }
            return false;
        }
        return true;
    }

    public void loadImage(String path) {
        if (!needsLoad(path)) {
            return;
        }

        // If we are not onscreen yet, defer the load until onDraw.
        if (getWidth() == 0 || getHeight() == 0) {
            deferredLoad = true;
            setVisibility(View.VISIBLE);
            this.path = path;
            return;
        }

        // The path's hashCode is the id, so two paths with equal hashes share an id.
        int uniqueId = path.hashCode(); //the uniqueId inside its parent view
        loadPath(path, uniqueId, false /*disallow lag*/);
        deferredLoad = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clear out the assets from the view to release references
        setImageDrawable(null);
        synchronized(this) {
            if (loadTask != null) {
                loadTask.cancel(false);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The deferred load runs on the first draw after loadImage or setPath deferred it. The
        // flag is cleared, so it runs once.
        if (deferredLoad && path != null){
            int uniqueId = path.hashCode();
            loadPath(path, uniqueId, false /*disallow lag*/);
            deferredLoad = false;
        }
    }

    @Override
    /**
     * Mark all the layers of the LayerDrawable as in use to prevent
     * them from being recycled.
     */
    public void setImageDrawable(Drawable drawable) {
        // The previous drawable is captured before the superclass replaces it. The new drawable is
        // acquired before the old one is released, so setting the same drawable twice takes its
        // count from 1 to 2 and back to 1, never down to 0.
        Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // The placeholders belong to this view and are neither counted nor released, so they are
        // never recycled. Any other previous drawable is released, whatever replaces it.
        if (!isPlaceholder(drawable)) {
            markDrawableInUse(drawable, true);
        }
        if (!isPlaceholder(previousDrawable)) {
            markDrawableInUse(previousDrawable, false); //free the old drawable
        }
    }

    private boolean isPlaceholder(Drawable d) {
        return d != null && (d == defaultDrawable || d == loadingDrawable || d == failedDrawable);
    }


    /**
     * Set the path for this particular RPGPlusAsyncImageView instance.
     * This path is the relative path of the asset from the cdnPrefix.
     * The load is deferred until onDraw.
     */
    @Override
    public void setPath(String path) {
        // Unlike loadImage, this always defers to onDraw, even when the view already has a size.
        if (!needsLoad(path)) {
            return;
        }
        deferredLoad = true;
        this.path = path;
    }

    /**
     * Sets the CDN prefix for all instances of RPGPlusAsyncImageView.
     */
    public static void setCDN(String prefix) {
        cdnPrefix = prefix;
    }

    public final void loadPath(String path, int index, boolean allowLag) {
        // Any task still held from an earlier load is cancelled before the new one starts.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
        loadImage(cdnPrefix, path, index, allowLag);
    }

    @Override
    public Runnable createLoadTask(int uniqueId, String thisPrefix, String thisPath, ImageLoaderCallback loadCallback){
        return new AsyncImageLoadTask(this, loadCallback, uniqueId, thisPrefix, thisPath);
    }

    @Override
    /**
     * Decodes the drawable referenced by the typed array value as a
     * RecyclingBitmapDrawable.
     */
    public Drawable getDrawableFromArray(TypedArray array, int i) {
        RecyclingBitmapDrawable backgroundBitmapDrawable;
        Resources r = getResources();
        TypedValue value = new TypedValue();
        // A resource value is decoded into a counted RecyclingBitmapDrawable. If decoding returns
        // null, the TypedArray supplies the drawable. If it runs out of memory, the platform toast
        // frame is used instead. Values that are not resources go to the TypedArray.
        if (array.getValue(i, value)){
            try{
                Bitmap backgroundBitmap = BitmapFactory.decodeResource(r, value.resourceId);
                if (backgroundBitmap!=null){
                    backgroundBitmapDrawable = new RecyclingBitmapDrawable(r, backgroundBitmap);
                    return backgroundBitmapDrawable;
                } else {
                    return array.getDrawable(i);
                }
            }
            catch (OutOfMemoryError e){
                LockoutLogger.sendLogMessage("Out of memory error", "While loading Layout with drawable : "+value.string);
            }
            //if we failed to decode the bitmap return the default rendering
            return r.getDrawable(android.R.drawable.toast_frame);
        }
        else{
            return array.getDrawable(i);
        }
    }

    @Override
    public BitmapDrawable loadDrawableFromAssets(String thisPath) {
        if (thisPath == null) {
            return null;
        }
        // On a cache hit, the cached drawable is wrapped in a new RecyclingBitmapDrawable for this
        // view. On a miss, null is returned.
        RecyclingBitmapDrawable d = (RecyclingBitmapDrawable) RPGPlusApplication.imageLoader.parsers.get(BitmapDrawable.class).get(thisPath, null);
        if (d!=null) {
            return new RecyclingBitmapDrawable(getResources(), d);
        }
        return d;
    }
}
