package jp.talveren.rpgplus.graphics.legacypure2d;

import com.lorsarix.pure2D.utils.Reusable;

/**
 * A single particle object, it needs to be managed by the Emitter
 */
public interface Particle extends DisplayObject, Reusable {

	/**
	 * Set the particle emitter
	 */
	public void setEmitter(ParticleEmitter emitter);

	/**
	 * Returns the emitter given to setEmitter.
	 */
	public ParticleEmitter getEmitter();

	/**
	 * Set particle listener
	 */
	public void setListener(Particle.Listener listener);

	/**
	 * Returns the listener given to setListener.
	 */
	public Particle.Listener getListener();

	/**
	 * The concrete Particle call this when it finishes its cycle
	 */
	public void finish();

	/**
	 * @return if it's finished
	 */
	public boolean isFinished();

	/**
	 * Notified when a particle finishes; the emitter listens to this
	 */
	public interface Listener {
		/**
		 * Receives the particle that called finish(), once its cycle is over.
		 */
		public void onParticleFinish(Particle particle);
	}
}
