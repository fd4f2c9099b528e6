package jp.talveren.rpgplus.game.particles.explosions;

import com.lorsarix.pure2D.particles.Particle;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.HybridEmitter;

/**
 * Explosion on a map object: three bursts, at frames 0, 10 and 20, each a fireball, a smoke
 * cloud and a spark at one point jittered 0 to 24 units from the emitter position. The emitter
 * removes itself once its particles are done.
 */
public class ExplosionCombo extends HybridEmitter {
	private int frameCount = 0;

	public ExplosionCombo() {
		super();
		setRemoveOnFinish(true);
	}

	/**
	 * Removes this emitter from its parent between frames, on the scene's GL thread; when it is
	 * in no scene, at once.
	 */
	public void removeFromParentSafely() {
		final Container container = parent;
		if (container == null) {
			return;
		}
		final Runnable removeTask = new Runnable() {
			@Override
			public void run() {
				container.removeChild(ExplosionCombo.this);
			}
		};
		if (!queueEvent(removeTask)) {
			removeTask.run();
		}
	}

	@Override
	public boolean update(int diffMillis) {
		// Throttled steps bring the frame count back to even, so it still hits 0, 10 and 20.
		if (frameCount <= 20 && frameCount % 10 == 0) {
			queueEvent(burstTask);
		}
		frameCount += ((ParticleAdapter.FRAME_THROTTLE) ? 2 - (frameCount % 2) : 1);
		return true;
	}

	/**
	 * Terminated sparks go back to their pool.
	 */
	@Override
	protected boolean removeParticle(final Particle particle) {
		if (super.removeParticle(particle)) {
			if (particle instanceof ExplosionSparkParticle) {
				ParticleAdapter.EXPLOSION_SPARK_PARTICLES.release((ExplosionSparkParticle) particle);
			}
			return true;
		}
		return false;
	}

	private final Runnable burstTask = new Runnable() {
		@Override
		public void run() {
			final PointF point = new PointF(mPosition.x + mRandom.nextInt(25), mPosition.y + mRandom.nextInt(25));

			final ExplosionParticle fire = new ExplosionParticle(ParticleAdapter.TEXTURE_MANAGER.mFireGreyTexture);
			fire.setPosition(point);
			ExplosionCombo.this.addParticle(fire);

			final ExplosionParticle smoke = new ExplosionParticle(ParticleAdapter.TEXTURE_MANAGER.mSmokeTexture);
			smoke.setPosition(point);
			ExplosionCombo.this.addParticle(smoke);

			ExplosionSparkParticle spark = ParticleAdapter.EXPLOSION_SPARK_PARTICLES.acquire();
			if (spark == null) {
				spark = new ExplosionSparkParticle(null);
			} else {
				spark.reset();
			}
			spark.setPosition(point);
			ExplosionCombo.this.addParticle(spark);
		}
	};
}
