/*
 * Emits a short burst of smoke particles at the emitter's position, adding a spark with every
 * third one. update() queues spawnTask on a fixed cadence until frameCount reaches 350. spawnTask
 * takes particles from the shared pools in ParticleAdapter, or creates new ones when a pool is
 * empty. removeParticle() hands finished particles back to the pool that matches their type.
 */
package jp.talveren.rpgplus.game.particles.smoke;

import com.lorsarix.pure2D.particles.Particle;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.explosions.ExplosionSparkParticle;
import jp.talveren.rpgplus.graphics.legacypure2d.HybridEmitter;

public class SmokePuff extends HybridEmitter {
	private int frameCount = 0;
	// Number of smoke particles emitted - a spark is spawned with every third one
	int sparkCount = 0;
	final Texture smokeTexture;

	public SmokePuff(final Texture smoke) {
		super();
		// The emitter is removed once it finishes.
		setRemoveOnFinish(true);
		smokeTexture = smoke;
	}

	@Override
	public boolean update(int diffMillis) {
		// Either way there is one spawn every 10 updates. Throttled, frameCount runs 0, 2, 4… and
		// spawns at 0, 20…340, which is 18 puffs. Unthrottled, it spawns at 0, 10…340, which is 35
		// puffs.
		if ((frameCount % (ParticleAdapter.FRAME_THROTTLE ? 20 : 10)) == 0 && frameCount < 350) {
			queueEvent(spawnTask);
		}
		// When throttled, an odd count gains 1 and an even count gains 2, so the count stays even
		// after the first step.
		frameCount += ((ParticleAdapter.FRAME_THROTTLE) ? 2 - (frameCount % 2) : 1);
		return true;
	}

	/**
	 * SmokePuff-Specific requirements:
	 * - removing AND returning a terminated particle to the pool
	 */
	@Override
	protected boolean removeParticle(final Particle particle) {
		// remove & return a terminated particle to the pool
		if (super.removeParticle(particle)) {
			// Particles are released only if the parent actually removed them, so a failed removal
			// never puts a live particle back in a pool.
			if (particle instanceof SmokeParticle) {
				ParticleAdapter.SMOKE_PARTICLES.release((SmokeParticle) particle);
			} else if (particle instanceof ExplosionSparkParticle) {
				ParticleAdapter.EXPLOSION_SPARK_PARTICLES.release((ExplosionSparkParticle) particle);
			}
			return true;
		}
		return false;
	}

	private final Runnable spawnTask = new Runnable() {
		@Override
		public void run() {
			// A pooled particle may still carry its old state, so it gets reset and retextured
			// below. A new one is already reset by its constructor.
			SmokeParticle sp = ParticleAdapter.SMOKE_PARTICLES.acquire();
			if (sp == null) {
				sp = new SmokeParticle(smokeTexture);
			} else {
				sp.setTexture(smokeTexture);
				sp.reset();
			}
			sp.setPosition(mPosition);
			SmokePuff.this.addParticle(sp);
			// Pre-increment makes the 3rd, 6th, 9th and so on smoke particle bring a spark.
			if (++sparkCount % 3 == 0) {
				ExplosionSparkParticle sparkP = ParticleAdapter.EXPLOSION_SPARK_PARTICLES.acquire();
				if (sparkP == null) {
					sparkP = new ExplosionSparkParticle(null);
				} else {
					sparkP.reset();
				}
				sparkP.setPosition(mPosition);
				// The spark velocity is a whole x from -2 to 1 and a whole y from -1 to 3.
				sparkP.setVelocity(new PointF(mRandom.nextInt(4) - 2, mRandom.nextInt(5) - 1));
				SmokePuff.this.addParticle(sparkP);
			}
		}
	};

}
