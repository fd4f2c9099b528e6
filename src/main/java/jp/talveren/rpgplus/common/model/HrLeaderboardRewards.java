package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.talveren.rpgplus.common.model.json.LeaderboardReward;

/**
 * The rewards of the event's two leaderboards, as the leaderboards answer (get_leaderboards)
 * tells them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrLeaderboardRewards {
    @JsonProperty("hr_hatepoint")
    public List<LeaderboardReward> hrHatePointRewards;
    @JsonProperty("hr_kills")
    public List<LeaderboardReward> hrKillsRewards;
}
