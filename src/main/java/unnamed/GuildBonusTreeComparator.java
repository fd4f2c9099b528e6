/*
 * Orders GuildBonusTree items by ascending depth and breaks ties by ascending breadth, e.g. depth
 * 1 with breadth 5 sorts before depth 2 with breadth 0. The constructor ignores its task argument.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;

/**
 * Sorts GuildBonusTrees by depth and then breadth
 */
public class GuildBonusTreeComparator implements Comparator {

    public GuildBonusTreeComparator(FactionDonateBonusesFragment.GuildBonusTreeLoadTask loadTask) {
    }

    @Override
    public int compare(Object item1, Object item2) {
        int result = 0;
        // Arguments that are not GuildBonusTree instances throw ClassCastException.
        GuildBonusTree bonus1 = (GuildBonusTree) item1;
        GuildBonusTree bonus2 = (GuildBonusTree) item2;
        if (bonus1.mDepth > bonus2.mDepth) {
            result = 1;
        } else if (bonus1.mDepth < bonus2.mDepth) {
            result = -1;
        } else {
            Integer i1 = bonus1.mBreadth;
            result = i1.compareTo(bonus2.mBreadth);
        }
        return result;
    }
}
