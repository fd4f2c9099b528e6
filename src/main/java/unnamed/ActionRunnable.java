/*
 * Wraps a map nodes renderer so that running this Runnable calls its render method.
 */
package unnamed;

public class ActionRunnable implements Runnable {

    public final KothMapFragment.MapNodesRenderer callback;

    public ActionRunnable(KothMapFragment.MapUpdater mapUpdater, KothMapFragment.MapNodesRenderer callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.render();
    }
}
