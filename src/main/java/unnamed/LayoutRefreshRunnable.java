package unnamed;

import android.widget.TextView;

/**
 * Fits the text of a view and requests a new layout of the populator's root view.
 */
public class LayoutRefreshRunnable implements Runnable {

    public final KothRewardPopulator owner;
    public final TextView view;

    public LayoutRefreshRunnable(KothRewardPopulator owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // The text is fitted first so the layout request measures the resized text.
        FormatUtils.fitTextSize(this.view, 0, 0);
        this.owner.view.requestLayout();
    }
}
