/*
 * Jackson type reference that carries HrLeaderboardRewards as its generic type, so an object
 * mapper can deserialize JSON into that class despite type erasure.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.hateandrevenge.leaderboard.HateAndRevengeLeaderboardUseCase;
import jp.talveren.rpgplus.common.model.HrLeaderboardRewards;

/**
 * Jackson type reference for parsing {@link HrLeaderboardRewards}.
 */
public class HrLeaderboardRewardsTypeRef extends TypeReference<HrLeaderboardRewards> {

    public HrLeaderboardRewardsTypeRef(HateAndRevengeLeaderboardUseCase.LeaderboardCallback callback) {
    }
}
