/*
 * Jackson type token for List<RankEntry>: the subclass keeps the generic element type at runtime,
 * so JSON arrays bind to RankEntry objects.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.common.hateandrevenge.leaderboard.HateAndRevengeLeaderboardUseCase;

public class HateAndRevengeLeaderboardTypeReference extends TypeReference<List<RankEntry>> {
    public HateAndRevengeLeaderboardTypeReference(HateAndRevengeLeaderboardUseCase.LeaderboardCallback leaderboardCallback) {
    }
}
