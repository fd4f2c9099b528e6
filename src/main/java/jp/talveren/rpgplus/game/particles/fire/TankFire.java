package jp.talveren.rpgplus.game.particles.fire;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.rpgplus.game.particles.explosions.ExplosionParticle;
import jp.talveren.rpgplus.graphics.legacypure2d.HybridEmitter;

/**
 * Muzzle blast of a firing unit: a fire flash with its textures at the emitter position, followed
 * by smoke clouds at frames 0, 10 and 20 drifting up to 12 units off it. The emitter removes itself
 * once its particles are done.
 */
public class TankFire extends HybridEmitter {
	private final Texture fireTexture;
	private final Texture smokeTexture;
	private int frameCount = 0;

	public TankFire(Texture fire, Texture smoke) {
		super();
		setRemoveOnFinish(true);
		fireTexture = fire;
		smokeTexture = smoke;
	}

	public void setPosition(PointF position) {
		setPosition(position.x, position.y);
	}

	@Override
	public boolean update(int diffMillis) {
		if (frameCount == 0) {
			queueEvent(flashTask);
		}
		if (frameCount <= 20 && frameCount % 10 == 0) {
			queueEvent(smokeTask);
		}
		frameCount += 1;
		return true;
	}

	private final Runnable flashTask = new Runnable() {
		@Override
		public void run() {
			final ExplosionParticle fire = new ExplosionParticle(fireTexture);
			fire.setPosition(new PointF(mPosition.x, mPosition.y));
			TankFire.this.addParticle(fire);
		}
	};

	private final Runnable smokeTask = new Runnable() {
		@Override
		public void run() {
			final ExplosionParticle smoke = new ExplosionParticle(smokeTexture);
			smoke.setPosition(new PointF(mPosition.x + mRandom.nextInt(25) - 12, mPosition.y + mRandom.nextInt(25) - 12));
			TankFire.this.addParticle(smoke);
		}
	};
}
