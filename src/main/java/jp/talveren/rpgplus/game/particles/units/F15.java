package jp.talveren.rpgplus.game.particles.units;

/**
 * Plane unit drawn with the F15 texture.
 */
public class F15 extends PlaneUnit {

	public F15() {
		super("F15");
	}

}
