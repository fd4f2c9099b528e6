/*
 * A Runnable that, when run, asks the given map renderer's activity to redraw the map.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.map.MapViewRendererBase;

public class MapRedrawTask implements Runnable {
    public final MapViewRendererBase renderer;

    public MapRedrawTask(MapViewRendererBase renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.activity.redrawMap();
    }
}
