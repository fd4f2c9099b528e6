/*
 * Describes one reward tier of a leaderboard (a rank range, a reward type and a quantity) and
 * exposes it through LeaderboardRewardInterface. It can be filled in two ways: Jackson binding
 * through the annotated fields and the no-argument constructor, or the JsonNode constructor, which
 * reads the same keys through JsonParserSupport.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;

public class LeaderboardReward implements LeaderboardRewardInterface {

    @JsonProperty("reward_description")
    public String description;

    @JsonProperty("leaderboard_id")
    public Integer leaderboardId;

    @JsonProperty("max_rank")
    public Integer maximumRank;

    @JsonProperty("min_rank")
    public Integer minimumRank;

    @JsonProperty("reward_quantity")
    public Integer quantity;

    @JsonProperty("reward_type")
    public String rewardType;

    @JsonProperty("reward_type_id")
    public Integer rewardTypeId;

    /**
     * Starts description and rewardType as empty strings so the string getters return non-null
     * before binding fills them; the Integer fields stay null.
     */
    public LeaderboardReward() {
        description = "";
        rewardType = "";
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getMaxRank() {
        return maximumRank;
    }

    @Override
    public int getMinRank() {
        return minimumRank;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String getRewardType() {
        return rewardType;
    }

    /**
     * A null rewardTypeId is reported as 0.
     */
    @Override
    public int getRewardTypeId() {
        if (rewardTypeId != null) {
            return rewardTypeId;
        } else {
            return 0;
        }
    }

    /**
     * A null or JSON-null node leaves every field null, including description and rewardType,
     * because this constructor does not set the empty-string defaults.
     */
    public LeaderboardReward(JsonNode jsonNode) {
        if (jsonNode != null && !jsonNode.isNull()) {
            description = JsonParserSupport.getString("reward_description", jsonNode);
            rewardTypeId = JsonParserSupport.getInt("reward_type_id", jsonNode);
            leaderboardId = JsonParserSupport.getInt("leaderboard_id", jsonNode);
            maximumRank = JsonParserSupport.getInt("max_rank", jsonNode);
            minimumRank = JsonParserSupport.getInt("min_rank", jsonNode);
            rewardType = JsonParserSupport.getString("reward_type", jsonNode);
            quantity = JsonParserSupport.getInt("reward_quantity", jsonNode);
        }
    }
}
