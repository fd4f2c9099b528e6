package jp.talveren.rpgplus.game;

import java.util.Comparator;

import unnamed.ArmyUnit;

/**
 * Orders army units by defense, highest first.
 */
class CCActivePlayer$2 implements Comparator<ArmyUnit> {
	final CCActivePlayer owner;

	CCActivePlayer$2(CCActivePlayer currentplayer) {
		owner = currentplayer;
	}

	@Override
	public int compare(ArmyUnit u1, ArmyUnit u2) {
		// Descending order. Ties return 0 and keep their previous order, since Collections.sort is
		// stable.
		return u1.defense < u2.defense ? 1 : u1.defense == u2.defense ? 0 : -1;
	}
}
