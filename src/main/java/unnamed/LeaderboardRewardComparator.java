/*
 * Orders leaderboard rewards by ascending mMinRank using the difference of the two values; the
 * dialog given to the constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.json.LeaderboardReward;

public class LeaderboardRewardComparator implements Comparator<LeaderboardReward> {

    public LeaderboardRewardComparator(WorldDominationEndDialog owner) {
    }

    @Override
    public int compare(LeaderboardReward leaderboardReward1, LeaderboardReward leaderboardReward2) {
        // For example, minimum ranks 1 and 11 give -10, so the reward starting at rank 1 sorts
        // first.
        return leaderboardReward1.mMinRank - leaderboardReward2.mMinRank;
    }
}
