/*
 * Ground vehicle that drives in, fires, backs up, waits and fades out over 150 frames. The
 * timeline in update() sets a speed each frame and calls attackStart() at frame 60 and attackEnd()
 * at 84. attackStart() attaches a TankFire child at getFireReg(), which picks a sprite corner from
 * the facing. Subclasses shift that point or turn firing off.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.fire.TankFire;

public class GroundUnit extends Unit {

	public GroundUnit(String textureKey, Direction direction) {
		super(textureKey, direction);
		// Offset the shadow by a fraction of the sprite size
		mShadowOffset = new PointF(-mSprite.getSize().x / 15.0f, mSprite.getSize().y / 15.0f);
	}

	@Override
	public void setDirection(Direction direction) {
		super.setDirection(direction);
		if (direction.equals(Direction.NORTHWEST)) {
			// Each facing gets its own pivot. NW and SE share (96, 96), and NE and SW share (96,
			// 48).
			setOrigin(new PointF(96, 96));
		} else if (direction.equals(Direction.NORTHEAST)) {
			setOrigin(new PointF(96, 48));
		} else if (direction.equals(Direction.SOUTHWEST)) {
			setOrigin(new PointF(96, 48));
		} else if (direction.equals(Direction.SOUTHEAST)) {
			setOrigin(new PointF(96, 96));
		}
	}


	@Override
	public boolean update(int diffMillis) {
		// Speed defaults to 0, so frames handled by the fade or event branches stand still.
		float speed = 0;

		// Frames 0–19 fade in, 20–49 drive at 2, 50–59 stop and 60 fires. Then 60–62 recoil at
		// -2.5, 63–74 creep forward at 0.625, 75–129 hold, 130–149 fade out and 150 finishes.
		if (mFrame < 20) {
			mAlpha += (1f / 20f);
		} else if (mFrame == 20) {
			mAlpha = 1.0f;
		} else if (mFrame >= 20 && mFrame < 50) {
			speed = 2f;
		} else if (mFrame >= 50 && mFrame < 60) {
			speed = 0f;
		} else if (mFrame == 60) {
			attackStart();
		} else if (mFrame >= 60 && mFrame < 63) {
			speed = -2.5f;

		} else if (mFrame >= 63 && mFrame < 75) {
			speed = .625f;
		} else if (mFrame >= 75 && mFrame < 130) {
			speed = 0f;
		} else if (mFrame >= 130 && mFrame < 150) {
			mAlpha -= (1f / 20f);
		} else if (mFrame == 150) {
			finish();
		}

		// Kept outside the chain so it fires at frame 84, which the 75–130 branch already covers.
		if (mFrame == 84) {
			attackEnd();
		}

		// Called every update, so the unit stops whenever no branch assigns a speed.
		setSpeed(speed);

		// Important to refresh the display
		invalidate();

		return super.update(diffMillis);
	}

	@Override
	protected void attackStart() {
		super.attackStart();
		// The muzzle effect is a child, so it follows the unit.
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
		// West facings use the left edge (x 0) and north facings use the far y edge (full height).
		// For example, SOUTHEAST gives (width, 0).
		reg.x = mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.SOUTHWEST) ? 0 : mSprite.getSize().x;
		reg.y = mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.NORTHEAST) ? mSprite.getSize().y : 0;
		return reg;
	}
}
