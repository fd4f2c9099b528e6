/*
 * Wraps an AssetTaskBuilder and, each time it runs, fetches the builder's runnable at that moment
 * and runs it.
 */
package unnamed;

public class DeferredRunnable implements Runnable {
    public final AssetTaskFactory.AssetTaskBuilder wrappedTask;

    public DeferredRunnable(AssetTaskFactory.AssetTaskBuilder task) {
        this.wrappedTask = task;
    }

    @Override
    public void run() {
        AssetTaskFactory.AssetTaskBuilder.getRunnable(wrappedTask).run();
    }
}
