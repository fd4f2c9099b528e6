package jp.talveren.rpgplus.game.particles.gunshots;

import com.lorsarix.pure2D.particles.Particle;

import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.smoke.SmokeParticle;
import jp.talveren.rpgplus.graphics.legacypure2d.HybridEmitter;

/**
 * Gunfire effect on a map object: a burst of small smoke puffs scattered up to 50 units around the emitter position.
 * The emitter removes itself once its particles are done.
 */
public class Gunshots extends HybridEmitter {
	private int frameCount = 0;

	public Gunshots() {
		super();
		setRemoveOnFinish(true);
	}

	@Override
	public boolean update(int diffMillis) {
		// One shot every 5 updates (throttled: the count advances by 2, so every 3rd update) for 60 frames.
		if ((frameCount % (ParticleAdapter.FRAME_THROTTLE ? 6 : 5)) == 0 && frameCount < 60) {
			queueEvent(shotTask);
		}
		frameCount += ((ParticleAdapter.FRAME_THROTTLE) ? 2 - (frameCount % 2) : 1);
		return true;
	}

	/**
	 * Terminated smoke particles go back to their pool.
	 */
	@Override
	protected boolean removeParticle(final Particle particle) {
		if (super.removeParticle(particle)) {
			if (particle instanceof SmokeParticle) {
				ParticleAdapter.SMOKE_PARTICLES.release((SmokeParticle) particle);
			}
			return true;
		}
		return false;
	}

	private final Runnable shotTask = new Runnable() {
		@Override
		public void run() {
			SmokeParticle sp = ParticleAdapter.SMOKE_PARTICLES.acquire();
			if (sp == null) {
				sp = new SmokeParticle(ParticleAdapter.TEXTURE_MANAGER.mSmokeTexture);
			} else {
				sp.setTexture(ParticleAdapter.TEXTURE_MANAGER.mSmokeTexture);
				sp.reset();
			}
			// nextInt(101) - 50 gives an offset from -50 to 50 on each axis.
			sp.setPosition(mPosition.x + mRandom.nextInt(101) - 50.0F, mPosition.y + mRandom.nextInt(101) - 50.0F);
			Gunshots.this.addParticle(sp);
		}
	};
}
