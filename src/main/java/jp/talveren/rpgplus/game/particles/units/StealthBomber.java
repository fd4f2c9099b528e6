/*
 * Plane unit drawn with the "StealthBomber_0" sprite.
 */
package jp.talveren.rpgplus.game.particles.units;

public class StealthBomber extends PlaneUnit {

	public StealthBomber() {
		super("StealthBomber_0");
	}

}
