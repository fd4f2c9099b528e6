/*
 * Ground unit using the "M2Bradley" sprite, with a muzzle offset for each diagonal facing.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class M2Bradley extends GroundUnit {

	public M2Bradley(Direction direction) {
		super("M2Bradley", direction);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		// NW moves the corner (0, height) to (80, height−20). SW moves (0, 0) to (95, 105).
		if (mDirection.equals(Direction.NORTHWEST)) {
			reg.x += 80;
			reg.y -= 20;
		} else if (mDirection.equals(Direction.NORTHEAST)) {
			reg.x -= 80;
			reg.y -= 20;
		} else if (mDirection.equals(Direction.SOUTHWEST)) {
			reg.x += 95;
			reg.y += 105;
		} else if (mDirection.equals(Direction.SOUTHEAST)) {
			reg.x -= 95;
			reg.y += 105;
		}
		return reg;
	}

}
