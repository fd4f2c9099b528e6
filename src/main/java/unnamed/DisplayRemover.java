/*
 * Runnable that detaches a particle layer from its current parent display object. The layer must
 * still have a parent when it runs.
 */
package unnamed;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;

public class DisplayRemover implements Runnable {
    public final ParticleLayer particleLayer;


    public DisplayRemover(ParticleLayer masterLayer) {
        particleLayer = masterLayer;
    }

    @Override
    public void run() {
        BaseDisplayObject layer = particleLayer;
        layer.parent.removeChild(layer);
    }
}
