package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.model.CCMapDirection;

public class M2Bradley extends GroundUnit {

	public M2Bradley(CCMapDirection direction) {
		super("M2Bradley", direction);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		// x offsets mirror between west and east facings: ±80 facing north and ±95 facing south.
		if (mDirection.equals(CCMapDirection.NORTHWEST)) {
			reg.x += 80;
			reg.y -= 20;
		} else if (mDirection.equals(CCMapDirection.NORTHEAST)) {
			reg.x -= 80;
			reg.y -= 20;
		} else if (mDirection.equals(CCMapDirection.SOUTHWEST)) {
			reg.x += 95;
			reg.y += 105;
		} else if (mDirection.equals(CCMapDirection.SOUTHEAST)) {
			reg.x -= 95;
			reg.y += 105;
		}
		return reg;
	}

}
