package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

public class AdditiveFlameParticle extends Particle2 {

	/**
	 * GL blend factors: the source colour is multiplied by zero and the destination by one minus
	 * the source alpha.
	 */
	public static final BlendState ADDITIVE_BLEND = new BlendState(
			GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);

	public AdditiveFlameParticle(Texture texture) {
		super(texture);
		this.setBlendFunc(ADDITIVE_BLEND);
	}

	@Override
	public boolean update(int deltaTime) {
		// Stage 0 moves x down and y up by 0.03 each update.
		if (stage == 0) {
			position.x -= 0.03;
			position.y += 0.03;
		} else if (stage == 1) {
			// drift and slow down
			position.x += 0.03;
			position.y += 0.03;

			// Velocity drops to 8.5% on each update, for example 10 becomes 0.85 and then about
			// 0.072.
			lastPosition.x *= 0.085;
			lastPosition.y *= 0.085;
		} else if (stage == 2) {
			// dies once its size has shrunk to zero
			if (size.x <= 0) {
				finished = true;
			} else {
				rotation -= 0.08;
				position.x += 0.03;
				position.y += 0.03;
				lastPosition.x -= 0.005;
				lastPosition.y -= 0.005;
			}

		}

		super.update(deltaTime);

		// Always returns true, even after finished has been set.
		return true;
	}

}
