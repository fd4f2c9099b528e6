/*
 * Naval unit with the same 150-frame script as a ground unit but without the post-shot recoil.
 * Shadow offset and origin both scale with mSpriteScale. update() sets speed only for frames 20–59
 * and fires through attackStart() at 60. getFireReg() picks a scaled sprite corner that subclasses
 * adjust.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.fire.TankFire;

public class SeaUnit extends Unit {

	public SeaUnit(String textureKey, Direction direction) {
		super(textureKey, direction);
	}

	@Override
	protected void setSpriteScale(float scale) {
		super.setSpriteScale(scale);
		// Shadow is recomputed on every scale change, a fifteenth of the scaled sprite size in
		// each axis.
		mShadowOffset = new PointF(-mSprite.getSize().x * mSpriteScale / 15.0f, mSprite.getSize().y * mSpriteScale / 15.0f);
	}

	@Override
	public void setDirection(Direction direction) {
		super.setDirection(direction);
		// Uses the scale current at call time. A later setSpriteScale() doesn't move the origin
		// until setDirection() runs again.
		setOrigin(new PointF(96 * mSpriteScale, 72 * mSpriteScale));
	}


	@Override
	public boolean update(int diffMillis) {

		// Speed is set only between frames 20 and 59, so it stays 0 from frame 50 until finish at
		// 150.
		if (mFrame < 20) {
			mAlpha += (1f / 20f);
		} else if (mFrame == 20) {
			mAlpha = 1.0f;
		} else if (mFrame >= 20 && mFrame < 50) {
			setSpeed(2f);
		} else if (mFrame >= 50 && mFrame < 60) {
			setSpeed(0);
		} else if (mFrame == 60) {
			attackStart();
		} else if (mFrame >= 130 && mFrame < 150) {
			mAlpha -= (1f / 20f);
		} else if (mFrame == 150) {
			finish();
		}

		// Separate check, so attackEnd() runs at frame 84 regardless of the chain above.
		if (mFrame == 84) {
			attackEnd();
		}

		// Important to refresh the display
		invalidate();

		return super.update(diffMillis);
	}

	@Override
	protected void attackStart() {
		super.attackStart();
		final TankFire tankFire = new TankFire(ParticleAdapter.TEXTURE_MANAGER.mFireGreyTexture, ParticleAdapter.TEXTURE_MANAGER.mSmokeTexture);
		tankFire.setPosition(getFireReg());
		addChild(tankFire);
		soundStart();
	}

	@Override
	protected void attackEnd() {
		super.attackEnd();
	}

	protected PointF getFireReg() {
		PointF reg = new PointF();
		// Corners are the same as GroundUnit's but multiplied by mSpriteScale, so a 2.0 scale
		// doubles the far-edge distance.
		reg.x = mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.SOUTHWEST) ? 0 : mSprite.getSize().x * mSpriteScale;
		reg.y = mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.NORTHEAST) ? mSprite.getSize().y * mSpriteScale : 0;
		return reg;
	}

}
