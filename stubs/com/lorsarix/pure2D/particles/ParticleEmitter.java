// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles;

import android.graphics.PointF;

/** Owns particles and hears when each one finishes. */
public interface ParticleEmitter extends Particle.Listener {
    PointF getPosition();

    PointF getSize();

    int getNumParticles();
}
