package unnamed;

import jp.talveren.uilib.adapter.LagManager;

/**
 * Written for LagManager, which posts it: runs the lagged work once its delay has passed, unless
 * it was cancelled before, and then drops its index from LagManager's map.
 */
public class LagRunnable implements Runnable {
    public final int index;
    public final Runnable runnable;
    public volatile boolean cancelled;

    public LagRunnable(int index, Runnable runnable) {
        this.index = index;
        this.runnable = runnable;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            runnable.run();
        }
        LagManager.remove(index);
    }
}
