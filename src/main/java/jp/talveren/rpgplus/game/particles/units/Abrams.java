/*
 * Ground unit using the "AbramsM1A1_0" sprite, with the muzzle point moved 40 along y when it
 * faces either southern direction.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class Abrams extends GroundUnit {

	public Abrams(Direction direction) {
		super("AbramsM1A1_0", direction);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		if (mDirection.equals(Direction.SOUTHWEST) || mDirection.equals(Direction.SOUTHEAST)) {
			reg.y += 40;
		}
		return reg;
	}
}
