/*
 * Puts a bitmap loaded by Picasso into an ImageView, fading it in on success or showing an error
 * image on failure. It notifies an optional Callback in both cases. Picasso calls complete or
 * error after the load; cancel marks the action cancelled and drops the callback, so neither later
 * call can notify it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Action;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PicassoImageAction extends Action<ImageView> {

    public Callback callback;

    public PicassoImageAction(Picasso picasso, ImageView target, PicassoRequest data, int memoryPolicy,
                              int networkPolicy, int errorResId, Drawable errorDrawable, String key,
                              Object tag, Callback callback, boolean noFade) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key,
                tag, noFade);
        this.callback = callback;
    }


    @Override
    public void cancel() {
        cancelled = true;

        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void complete(Bitmap result, Picasso.LoadedFrom from) {
        // A null bitmap is treated as a broken contract and stops with an AssertionError.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = this.target.get();
        // When the view reference is gone, the result is dropped and the callback is not told.
        if (target == null) {
            return;
        }

        Context context = picasso.context;
        boolean indicatorsEnabled = picasso.indicatorsEnabled;
        FadeInBitmapDrawable.setImageWithFade(target, context, result, from, noFade,
                indicatorsEnabled);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void error() {
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        // A non-zero errorResId wins over errorDrawable; with neither set, the view keeps its
        // current image.
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }

        if (callback != null) {
            callback.onError();
        }
    }
}
