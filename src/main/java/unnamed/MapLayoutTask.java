package unnamed;

/**
 * Renders the war map's nodes once the map section has been laid out, so that they are placed
 * against its real size. The updater that queued the task is not needed to run it.
 */
public class MapLayoutTask implements Runnable {
    public final KothMapFragment.MapNodesRenderer renderer;

    public MapLayoutTask(KothMapFragment.MapUpdater updater, KothMapFragment.MapNodesRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.render();
    }
}
