package unnamed;

import jp.talveren.uilib.text.FloatingTextsView;

/**
 * Invalidates a floating texts view when run.
 */
public class ViewInvalidator implements Runnable {
    /**
     * Held strongly, so the view stays reachable while this runnable is queued.
     */
    public final FloatingTextsView view;

    public ViewInvalidator(FloatingTextsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
