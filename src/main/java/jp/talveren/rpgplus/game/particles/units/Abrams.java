package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.model.CCMapDirection;

public class Abrams extends GroundUnit {

	public Abrams(CCMapDirection direction) {
		super("AbramsM1A1_0", direction);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = super.getFireReg();
		// South-facing Abrams fire from 40 further along y.
		if (mDirection.equals(CCMapDirection.SOUTHWEST) || mDirection.equals(CCMapDirection.SOUTHEAST)) {
			reg.y += 40;
		}
		return reg;
	}
}
