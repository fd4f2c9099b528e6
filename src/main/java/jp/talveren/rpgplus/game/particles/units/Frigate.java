/*
 * Sea unit drawn at twice size, with a muzzle point shifted for each of the four diagonal facings.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class Frigate extends SeaUnit {

	public Frigate(Direction direction) {
		super("Frigate_0", direction);
		// Offsets below scale with this value. At 2.0, the southwest shift is x+50 and y+70.
		setSpriteScale(2.0f);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		if (mDirection.equals(Direction.SOUTHWEST)) {
			reg.x += mSpriteScale * 25;
			reg.y += mSpriteScale * 35;
		} else if (mDirection.equals(Direction.SOUTHEAST)) {
			reg.x -= mSpriteScale * 25;
			reg.y += mSpriteScale * 35;

		} else if (mDirection.equals(Direction.NORTHWEST)) {
			reg.x += mSpriteScale * 25;
			reg.y -= mSpriteScale * 10;

		} else if (mDirection.equals(Direction.NORTHEAST)) {
			reg.x -= mSpriteScale * 25;
			reg.y -= mSpriteScale * 10;
		}
		return reg;
	}
}
