/*
 * Helicopter unit drawn with the "V22Osprey_0" sprite.
 */
package jp.talveren.rpgplus.game.particles.units;

public class V22Osprey extends HeliUnit {

	public V22Osprey() {
		super("V22Osprey_0");
	}

}
