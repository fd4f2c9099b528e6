/*
 * Posted as a runnable, it reports one finished area to whichever listener the loader holds when
 * the task runs.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;

/**
 * Hands the area a HoodAreaLoader has built to the loader's listener.
 */
public class LoadedAreaCallback implements Runnable {
    public final HoodAreaLoader owner;
    public final AreaScene area;

    public LoadedAreaCallback(HoodAreaLoader owner, AreaScene area) {
        this.owner = owner;
        this.area = area;
    }

    @Override
    public void run() {
        AreaLoadListener listener = HoodAreaLoader.getListener(owner);
        // With no listener set, the built area is dropped without a report.
        if (listener != null) {
            listener.onAreaLoadSuccess(area);
        }
    }
}
