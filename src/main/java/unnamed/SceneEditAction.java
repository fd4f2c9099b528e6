/*
 * A GLEdit whose apply adds the stored MapObject to its MapRegion through addItemNow, so the
 * addition takes effect when the edit is applied.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;

public class SceneEditAction implements GLEdit {
    public final MapObject renderer;
    public final MapRegion handler;

    public SceneEditAction(MapObject renderer, MapRegion handler) {
        this.renderer = renderer;
        this.handler = handler;
    }

    @Override
    public void apply(ParticleMapRenderer mapRenderer, GL10 gl) {
        handler.addItemNow(renderer);
    }
}
