/*
 * A Runnable bound to one MapViewRendererBase; its run method reads the map constants from the
 * renderer's activity.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.map.MapViewRendererBase;

public class MapRenderTask implements Runnable {
    public final MapViewRendererBase mapRenderer;

    public MapRenderTask(MapViewRendererBase mapRenderer) {
        this.mapRenderer = mapRenderer;
    }

    @Override
    public void run() {
        MapConstants constants = this.mapRenderer.activity.mapConstants;
        // always fails
        throw new NullPointerException();
    }
}
