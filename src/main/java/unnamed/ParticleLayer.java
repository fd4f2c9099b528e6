package unnamed;

import android.opengl.GLSurfaceView;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.Particle;

/**
 * A display layer that hosts particle effects on a map object. A reusable layer may be reset and
 * shown again instead of being rebuilt.
 */
public class ParticleLayer extends BaseDisplayObject {
    public boolean reusable;
    /** The surface this layer is drawn in; null until the layer is shown. */
    public GLSurfaceView view;

    public ParticleLayer() {
        super();
    }

    /**
     * Drops a particle that has finished its cycle from this layer's tree: the container that holds
     * the layer, where its particles are added, removes it and tells it.
     */
    public void updateParticle(Particle particle) {
        if (particle.isFinished() && parent != null) {
            parent.removeChild(particle);
        }
    }
}
