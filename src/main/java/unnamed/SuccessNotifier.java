package unnamed;

import android.graphics.drawable.BitmapDrawable;

import jp.talveren.uilib.image.AsyncImageView;

/**
 * Runs on the main thread after an image loaded: shows it (with the view's in-animation, if any),
 * then tells the listener, passing the index of the request.
 */
public class SuccessNotifier implements Runnable {
    public final AsyncImageView imageView;
    public final BitmapDrawable drawable;
    public final int index;

    public SuccessNotifier(AsyncImageView imageView, BitmapDrawable drawable, int index) {
        this.imageView = imageView;
        this.drawable = drawable;
        this.index = index;
    }

    @Override
    public void run() {
        imageView.setDrawableWithAnimation(drawable);
        if (imageView.onImageViewLoadListener != null) {
            imageView.onImageViewLoadListener.onLoadingSuccess(index, imageView, drawable);
        }
    }
}
