/*
 * Receives asset-loader results for an AsyncImageLoadTask. It reports success or failure to the
 * task's callback with the task's slot, then clears the image view's pending loadTask. The
 * Object-typed interface methods cast their arguments and forward them to the typed overloads.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * A {@link LoaderListener} for handling the results of an image load request
 *
 */
public class ImageLoadListener implements LoaderListener {

    public final AsyncImageLoadTask task;

    public ImageLoadListener(AsyncImageLoadTask asyncImageLoadTask) {
        task = asyncImageLoadTask;
    }

    public void onFinishLoading(String key, BitmapParams params, BitmapDrawable bitmap) {
        // The callback runs before loadTask is cleared, so while it runs the view still points at
        // this task.
        task.loaderCallback.onSuccess(task.slot, bitmap);
        // clear the pending load task
        synchronized (task.imageView) {
            task.imageView.loadTask = null;
        }
    }

    @Override
    public void onFailure(String key, Object callbackObj, int errorCode) {
        onFailure(key, (BitmapParams) callbackObj, errorCode);
    }

    @Override
    public void onFinishLoading(String key, Object callbackObj, Object result) {
        onFinishLoading(key, (BitmapParams) callbackObj, (BitmapDrawable) result);
    }

    @Override
    public void onProgress(String key, Object callbackObj, Integer progress) {
        // Progress and start events only cast callbackObj. A value that is not BitmapParams throws
        // ClassCastException; otherwise nothing happens.
        BitmapParams params = (BitmapParams) callbackObj;
    }

    @Override
    public void onStartLoading(String key, Object callbackObj) {
        BitmapParams params = (BitmapParams) callbackObj;
    }

    public void onFailure(String key, BitmapParams params, int errorCode) {
        task.loaderCallback.onFail(task.slot);
        synchronized (task.imageView) {
            task.imageView.loadTask = null;
        }
    }
}
