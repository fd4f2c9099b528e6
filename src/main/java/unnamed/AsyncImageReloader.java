package unnamed;

import jp.talveren.uilib.image.AsyncImageView;

/**
 * Re-applies the drawable held by an {@link AsyncImageView}.
 */
public class AsyncImageReloader implements Runnable {
    public final AsyncImageView view;

    /**
     * Constructor.
     *
     * @param view container for the loaded image.
     */
    public AsyncImageReloader(AsyncImageView view) {
        this.view = view;
    }

    /**
     * Refresh the drawable contained inside the view.
     */
    @Override
    public void run() {
        // Applies defaultDrawable, replacing whatever drawable the view currently shows.
        view.applyDrawable(view.defaultDrawable);
    }
}
