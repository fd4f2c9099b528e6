// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.utils.Reusable;

/** A display object with a life cycle, owned by an emitter or standing alone. */
public interface Particle extends DisplayObject, Reusable {
    void setEmitter(ParticleEmitter emitter);

    ParticleEmitter getEmitter();

    void setParticleListener(Listener listener);

    Listener getParticleListener();

    /** Ends the particle's cycle. */
    void finish();

    boolean isFinished();

    interface Listener {
        void onParticleFinish(Particle particle);
    }
}
