/*
 * Plane unit drawn with the "B52Stratofortress_0" sprite.
 */
package jp.talveren.rpgplus.game.particles.units;

public class B52Stratofortress extends PlaneUnit {

	public B52Stratofortress() {
		super("B52Stratofortress_0");
	}
}
