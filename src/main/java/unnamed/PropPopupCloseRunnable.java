package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Assist the close button on the PropPopup.
 */
public class PropPopupCloseRunnable implements Runnable {

    /**
     * Dialog that we're inside.
     */
    public final PropMenuDialog host;
    public final View anchorView;

    /**
     * Create this instance
     *
     * @param host the dialog to run against.
     */
    public PropPopupCloseRunnable(final PropMenuDialog host, final View anchorView) {
        this.host = host;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        // This widens the close button's touch area, with anchorView holding the touch delegate.
        // Hit rects are valid only after layout, so this must run once both views are laid out.
        this.host.expandTouchArea(this.host.findViewById(R.id.close_prop_popup_button), anchorView);
    }

}
