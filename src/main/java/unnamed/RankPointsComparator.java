/*
 * Compares daily group rank rewards by the difference of their rankPoints. For example, a reward
 * with 10 points sorts before one with 25, because 10 - 25 = -15.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;

/**
 * Orders daily group rank rewards by rank points, ascending.
 */
public class RankPointsComparator implements Comparator {
    public RankPointsComparator(DailyRankMatchTask task) {}

    @Override
    public int compare(Object e1, Object e2)
    {
        final DailyGroupRankDailyReward rank1 = (DailyGroupRankDailyReward) e1;
        final DailyGroupRankDailyReward rank2 = (DailyGroupRankDailyReward) e2;
        return (int) (rank1.rankPoints - rank2.rankPoints);
    }
}
