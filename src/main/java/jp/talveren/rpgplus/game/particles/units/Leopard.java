/*
 * Ground unit using the "Leopard2" sprite, with the muzzle moved 25 along y when it faces south.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class Leopard extends GroundUnit {

	public Leopard(Direction direction) {
		super("Leopard2", direction);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		if (mDirection.equals(Direction.SOUTHWEST) || mDirection.equals(Direction.SOUTHEAST)) {
			reg.y += 25;
		}
		return reg;
	}
}
