/*
 * Hands each image loader result for one AsyncImageView back to that view. Each callback passes
 * the view and the unchanged generation ID to the matching static notify method on AsyncImageView,
 * and passes the drawable as well on success.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import jp.talveren.uilib.image.AsyncImageView;

public class AsyncImageCallback implements AsyncImageView.ImageLoaderCallback {
    public final AsyncImageView view;

    public AsyncImageCallback(AsyncImageView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(final int generationID, final BitmapDrawable resource) {
        AsyncImageView.notifySuccess(view, generationID, resource);
    }

    @Override
    public void onFail(final int generationID) {
        AsyncImageView.notifyFail(view, generationID);
    }

    @Override
    public void onStartSlowLoading(final int generationID) {
        AsyncImageView.notifyStartSlowLoading(view, generationID);
    }
}
