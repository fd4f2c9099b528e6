package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.common.hateandrevenge.leaderboard.HateAndRevengeLeaderboardUseCase;

/**
 * Jackson type token for a list of rank entries.
 */
public class RivalListTypeReference extends TypeReference<List<RankEntry>> {

    /**
     * The callback is unused. Subclassing TypeReference lets Jackson read List<RankEntry> at
     * runtime.
     */
    public RivalListTypeReference(HateAndRevengeLeaderboardUseCase.LeaderboardCallback callback) {
    }
}
