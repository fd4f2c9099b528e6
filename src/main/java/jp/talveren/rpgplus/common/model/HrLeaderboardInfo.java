package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.LeaderboardReward;

/**
 * The player's place on one hate and revenge leaderboard: its rank and the rewards of that
 * leaderboard, bound from snake_case JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrLeaderboardInfo implements Serializable {
    @JsonProperty("rank")
    public int rank;
    @JsonProperty("rewards")
    public List<LeaderboardReward> rewards;
}
