package unnamed;

import jp.talveren.uilib.image.AsyncImageView;

/**
 * Runs on the main thread after an image load failed: shows the failure placeholder, if there is
 * one, then tells the listener, passing the index of the failed request.
 */
public class FailNotifier implements Runnable {
    public final AsyncImageView imageView;
    public final int index;

    public FailNotifier(AsyncImageView imageView, int index) {
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void run() {
        if (imageView.failedDrawable != null) {
            imageView.applyDrawable(imageView.failedDrawable);
        }
        if (imageView.onImageViewLoadListener != null) {
            imageView.onImageViewLoadListener.onLoadingFailed(index, imageView);
        }
    }
}
