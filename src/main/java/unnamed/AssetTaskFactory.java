package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the pending image load tasks of list rows by row index, so that a row scrolled away can
 * have its task cancelled before it runs.
 */
public class AssetTaskFactory {
    /** How long a lagged load waits (ms) before it starts, so fast scrolling skips most loads. */
    public static final long LAG_DELAY = 200L;

    public static final ConcurrentHashMap<Integer, LaggedRunnable> laggedRunnables = new ConcurrentHashMap<Integer, LaggedRunnable>();
    public static final Map<Integer, AssetTaskBuilder> assetTasks = new ConcurrentHashMap<Integer, AssetTaskBuilder>();

    /**
     * A load task run after LAG_DELAY unless cancelled first. It leaves laggedRunnables when it
     * runs.
     */
    public static class LaggedRunnable implements Runnable {
        public final int index;
        public final Runnable runnable;
        public volatile boolean cancelled;

        public LaggedRunnable(int index, Runnable runnable) {
            this.index = index;
            this.runnable = runnable;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            laggedRunnables.remove(index, this);
            if (!cancelled) {
                runnable.run();
            }
        }
    }

    /**
     * The load task of one list index, registered in assetTasks until it has run or is cancelled.
     */
    public static class AssetTaskBuilder {
        public final int index;
        public final Runnable task;
        public volatile boolean cancelled;

        public AssetTaskBuilder(int index, Runnable task) {
            this.index = index;
            this.task = task;
            assetTasks.put(index, this);
        }

        public void cancel() {
            cancelled = true;
            assetTasks.remove(index, this);
        }

        /** The runnable that runs the builder's task, unless it was cancelled by then. */
        public static Runnable getRunnable(final AssetTaskBuilder builder) {
            return new Runnable() {
                @Override
                public void run() {
                    if (!builder.cancelled) {
                        assetTasks.remove(builder.index, builder);
                        builder.task.run();
                    }
                }
            };
        }
    }
}
