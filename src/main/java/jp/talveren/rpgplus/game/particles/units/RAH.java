package jp.talveren.rpgplus.game.particles.units;

/**
 * Helicopter unit drawn with the RAH texture.
 */
public class RAH extends HeliUnit {

	public RAH() {
		super("RAH");
	}

}
