/*
 * Gives one pooled smoke sprite its motion and fade. reset() picks fresh random starting values
 * and sets per-update deltas. update() then applies rotation, growth, drift and fade each frame,
 * and finish() runs once alpha reaches zero.
 */
package jp.talveren.rpgplus.game.particles.smoke;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import com.lorsarix.pure2D.particles.SpriteParticle;

public class SmokeParticle extends SpriteParticle {
	/**
	 * Source factor zero and destination factor one-minus-source-alpha mean the sprite adds no
	 * colour of its own. It only darkens what is already drawn, in proportion to its alpha.
	 */
	private static final BlendFunc blendFunc = new BlendFunc(GLES10.GL_ZERO, GLES10.GL_ONE_MINUS_SRC_ALPHA);
	private float rotationStep;
	private float alphaStep;
	private final PointF scaleStep = new PointF();

	public SmokeParticle(Texture texture) {
		super();
		this.setTexture(texture);
		// Called here so a new particle starts exactly like a pooled one reused through reset().
		reset();
		this.setBlendFunc(blendFunc);
	}

	@Override
	public void reset(Object... e) {
		super.reset(e);
		this.setSize(16, 16);
		mAlpha = .7f;
		mPosition.x = 0;
		mPosition.y = 0;
		mRotation = mRandom.nextInt(360);
		// Starting scale falls in 1 to 2, and rotation starts at a whole degree in 0 to 359.
		mScale.x = mScale.y = 1 + mRandom.nextFloat();
		mVelocity.x = mRandom.nextInt(2) + 1;
		mVelocity.y = mRandom.nextInt(3) + 1;
		rotationStep = mRandom.nextInt(5) - 2;
		// Growth per update is between 0.09 and 0.16. rotationStep is a whole number from -2 to 2.
		scaleStep.x = scaleStep.y = .09f + (mRandom.nextInt(8) / 100f);
		alphaStep = -.01f;
	}

	@Override
	public boolean update(int deltaTimeMillis) {
		// Rotate
		mRotation += rotationStep;
		// Scale
		mScale.x += scaleStep.x;
		mScale.y += scaleStep.y;
		// Set position
		mPosition.x += mVelocity.x;
		mPosition.y += mVelocity.y;
		mAlpha += alphaStep;
		invalidate();

		// With alpha starting at 0.7 and falling 0.01 per update, this triggers after about 70
		// updates.
		if (mAlpha <= 0) {
			finish();
		}
		return true;
	}
}
