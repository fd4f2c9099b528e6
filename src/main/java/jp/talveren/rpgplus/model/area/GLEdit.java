package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;

/**
 * A map edit that GLEditor applies on the map's GL thread.
 */
public interface GLEdit {
    /**
     * Called when this edit should be applied to the map drawn by the given renderer
     * @param gl
     *          GL object to be used to get texture information.
     * @param mapViewRenderer
     *          The renderer of the map on which to apply the effect of this edit.
     */
    void apply(MapViewRenderer mapViewRenderer, GL10 gl);
}
