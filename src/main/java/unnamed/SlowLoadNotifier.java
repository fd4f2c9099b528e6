/*
 * A Runnable that shows the image view's loading drawable if one is set, and tells its load
 * listener, if any, that slow loading has started for that view's index.
 */
package unnamed;

import jp.talveren.uilib.image.AsyncImageView;

public class SlowLoadNotifier implements Runnable{
    public final AsyncImageView imageView;

    public SlowLoadNotifier(AsyncImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (imageView.loadingDrawable != null) {
            imageView.applyDrawable(imageView.loadingDrawable);
        }
        if(imageView.onImageViewLoadListener != null){
            imageView.onImageViewLoadListener.onStartSlowLoading(AsyncImageView.getIndex(imageView), imageView);
        }
    }
}
