package com.lorsarix.pure2D.particles.nova;

import jp.talveren.rpgplus.graphics.legacypure2d.ParticleEmitter;
import jp.talveren.rpgplus.graphics.legacypure2d.Particle;

/**
 * Interface class for actions outside of the normal emitter updates.
 * Right now it only supports two actions prompts, delegate to particles
 * or delegate to emitters.
 * 
 */
public interface NovaDelegator {
    /**
     * Delegates extra commands to particles.
     * 
     * @param particle
     *            - Particle to delegate.
     * @param obj
     *            - Any command that's supposed to executed on this particle.
     */
	public void delegateParticle(Particle particle, Object... obj);

    /**
     * Delegates extra commands to emitters.
     * 
     * @param emitter
     *            - Emitter to delegate.
     * @param obj
     *            - Any command that's supposed to executed on this emitter.
     */
	public void delegateEmitter(ParticleEmitter emitter, Object... obj);
}
