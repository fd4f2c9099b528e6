package jp.talveren.rpgplus.graphics.legacypure2d;

import android.graphics.PointF;

/**
 * An emitter is a particle listener, so it hears when each particle finishes.
 */
public interface ParticleEmitter extends Particle.Listener {

	/**
	 * @return the position of the emitter
	 */
	public PointF getPosition();

	/**
	 * @return the size of the emitter
	 */
	public PointF getSize();

	/**
	 * @return the curent number of living particles
	 */
	public int getNumParticles();

}
