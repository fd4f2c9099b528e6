/*
 * Helicopter unit using the "Harrier" sprite.
 */
package jp.talveren.rpgplus.game.particles.units;

public class Harrier extends HeliUnit {

	public Harrier() {
		super("Harrier");
	}
}
