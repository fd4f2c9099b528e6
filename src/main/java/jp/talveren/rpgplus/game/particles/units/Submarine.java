/*
 * Sea unit at 1.5 scale that fires from its middle, not from a corner.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class Submarine extends SeaUnit {

	public Submarine(Direction direction) {
		super("Submarine_0", direction);
		setSpriteScale(1.5f);
	}

	@Override
	protected PointF getFireReg() {
		PointF reg = new PointF();
		// Ignores facing. At scale 1.5 the muzzle is the scaled centre, with 20 added to y.
		reg.x = mSprite.getSize().x * mSpriteScale / 2;
		reg.y = mSprite.getSize().y * mSpriteScale / 2 + 20;
		return reg;
	}

}
