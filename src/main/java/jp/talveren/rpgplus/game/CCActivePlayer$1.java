package jp.talveren.rpgplus.game;

import java.util.Comparator;

import unnamed.ArmyUnit;

/**
 * Orders army units by attack, highest first.
 */
public class CCActivePlayer$1 implements Comparator<ArmyUnit> {
	final CCActivePlayer owner;

	CCActivePlayer$1(CCActivePlayer playerFinal) {
		owner = playerFinal;
	}

	@Override
	public int compare(ArmyUnit u1, ArmyUnit u2) {
		// Descending order. Ties return 0 and keep their previous order, since Collections.sort is
		// stable.
		return u1.attack < u2.attack ? 1 : u1.attack == u2.attack ? 0 : -1;
	}
}
