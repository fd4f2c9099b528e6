/*
 * Picasso load callback that hides the owner's progress bar when an image load ends, whether it
 * succeeded or failed; the url is kept only to build an error message.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {

    public final CardHeaderPopulator owner;
    public final String url;

    public ImageLoadCallback(CardHeaderPopulator owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        ProgressBar progressBar = owner.progressBar;
        // The owner's progress bar may be null, so both outcomes check it before hiding it.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        CardHeaderPopulator.class.getSimpleName();
        String message = "onError: Can't load image from " + this.url;

        ProgressBar progressBar = owner.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
