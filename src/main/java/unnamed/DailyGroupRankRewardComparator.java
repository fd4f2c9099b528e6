/*
 * Orders daily group rank rewards by ascending minRankPointsRequired, returning the difference of
 * the two thresholds narrowed to int. The constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;

public class DailyGroupRankRewardComparator implements Comparator {

    public DailyGroupRankRewardComparator(DailyRankMatchTask dailyRankMatchTask) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        DailyGroupRankReward left = (DailyGroupRankReward) lhs;
        DailyGroupRankReward right = (DailyGroupRankReward) rhs;
        return (int) (left.minRankPointsRequired - right.minRankPointsRequired);
    }
}
