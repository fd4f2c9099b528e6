package unnamed;

/**
 * Runs the renderer's render() when executed.
 */
public class ActionRunnable implements Runnable {

    public final MapNodes.MapNodesRenderer callback;

    public ActionRunnable(MapNodes.MapUpdater mapUpdater, MapNodes.MapNodesRenderer callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.render();
    }
}
