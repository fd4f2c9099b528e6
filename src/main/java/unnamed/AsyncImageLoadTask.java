package unnamed;

import android.graphics.drawable.BitmapDrawable;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.image.AsyncImageView;

/**
 * Starts the slow loading phase of an image for an async image view, sized to the view's measured dimensions.
 */
public class AsyncImageLoadTask implements Runnable {

    /**
     * Passed back to the loader callback to identify which image is loading.
     */
    public final int                                  slot;
    public final String                               imageUrl;
    public final String                               imageKey;
    public final AsyncImageView.ImageLoaderCallback   loaderCallback;
    public final RPGPlusAsyncImageView                imageView;

    public AsyncImageLoadTask(final RPGPlusAsyncImageView imageView, final AsyncImageView.ImageLoaderCallback loaderCallback, int slot, String imageUrl, String imageKey) {
        this.imageView = imageView;
        this.loaderCallback = loaderCallback;
        this.slot = slot;
        this.imageUrl = imageUrl;
        this.imageKey = imageKey;
    }

    /**
     * Reports the slow phase before the load request is issued. The requested size is the view's
     * measured size, so it is 0 x 0 if the view has not been measured yet.
     */
    @Override
    public void run() {
        // Create the callback adapter that receives the loaded image
        final ImageLoadListener callback = new ImageLoadListener(this);

        // Indicate to the caller that we are transitioning to the slow loading phase
        loaderCallback.onStartSlowLoading(slot);

        BitmapParams params = new BitmapParams();
        params.width = imageView.getMeasuredWidth();
        params.height = imageView.getMeasuredHeight();

        // The task returned by the loader is stored on the view.
        imageView.loadTask = RPGPlusApplication.imageLoader.loadAsync(BitmapDrawable.class, 2, imageUrl, imageKey, params, callback);
    }
}
