/*
 * Comparator that BonusTreeTask applies first, so breadth becomes the order inside each depth
 * group. As strings, breadth 10 sorts before 2, and a non-GuildBonusTree argument throws
 * ClassCastException.
 */
package jp.talveren.rpgplus.game.activities.faction;

import java.util.Comparator;

import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;

// Orders trees by the decimal string of mBreadth
final class BreadthComparator implements Comparator {

    final BonusTreeTask task;

    BreadthComparator(BonusTreeTask task) {
        this.task = task;
    }


    @Override
    public final int compare(Object o1, Object o2) {
        GuildBonusTree first = (GuildBonusTree) o1;
        GuildBonusTree second = (GuildBonusTree) o2;
        return Integer.toString(first.mBreadth).compareTo(Integer.toString(second.mBreadth));
    }
}
