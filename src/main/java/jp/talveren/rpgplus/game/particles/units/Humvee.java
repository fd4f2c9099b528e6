/*
 * Ground unit drawn with the "Humvee" sprite that never fires.
 */
package jp.talveren.rpgplus.game.particles.units;

import unnamed.Direction;

public class Humvee extends GroundUnit {

	public Humvee(Direction direction) {
		super("Humvee", direction);
	}

	/**
	 * The empty override skips super, so frame 60 creates no TankFire and plays no sound.
	 */
	@Override
	protected void attackStart() {
// don't fire
	}

}
