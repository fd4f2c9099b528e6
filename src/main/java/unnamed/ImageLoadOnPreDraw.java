/*
 * Delays an image load until the ImageView has been laid out. The constructor registers a pre-draw
 * listener, and onPreDraw waits until both width and height are greater than zero. It then
 * unregisters itself, sizes the request to the view and starts the fetch with the stored callback.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;

public class ImageLoadOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final ImageRequest target;
    public final WeakReference<ImageView> imageView;
    public Callback callback;

    public ImageLoadOnPreDraw(ImageRequest target, ImageView view, Callback callback) {
        this.target = target;
        imageView = new WeakReference<>(view);
        this.callback = callback;
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = this.imageView.get();
        if (imageView == null) {
            // Returning true lets drawing continue; the view has been collected, so no load
            // starts.
            return true;
        }

        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        if (!viewTreeObserver.isAlive()) {
            return true;
        }

        int width = imageView.getWidth();
        int height = imageView.getHeight();

        // Before layout, width or height is 0, so the listener stays registered and waits for a
        // later pass.
        if (width > 0 && height > 0) {
            viewTreeObserver.removeOnPreDrawListener(this);

            this.target.deferred = false;
            this.target.builder.setSize(width, height);
            this.target.fetchInto(imageView, callback);
        }

        return true;
    }

}
