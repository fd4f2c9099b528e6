/*
 * Adapts a per-player war rank reward to LeaderboardRewardInterface, always with the type "item",
 * and takes the quantity and item id from JSON.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class WarReward implements LeaderboardRewardInterface {

    @JsonProperty("player_id")
    public String playerId;

    @JsonProperty("rank_reward_item_id")
    public Integer rewardTypeId;

    @JsonProperty("rank_reward_quantity")
    public Integer quantity;

    /**
     * No description or rank range is carried, so these methods report null and 0.
     */
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getMaxRank() {
        return 0;
    }

    @Override
    public int getMinRank() {
        return 0;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String getRewardType() {
        return "item";
    }

    @Override
    public int getRewardTypeId() {
        return rewardTypeId;
    }
}
