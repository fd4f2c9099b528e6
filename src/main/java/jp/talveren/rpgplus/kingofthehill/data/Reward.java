/*
 * Adapts a reward record with an id, type, name and amount to LeaderboardRewardInterface: amount
 * serves as the quantity, rewardId as the type id and type as the reward type.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class Reward implements LeaderboardRewardInterface {

    @JsonProperty("id")
    public int id;

    @JsonProperty("rewardId")
    public int rewardId;

    @JsonProperty("type")
    public String type;

    @JsonProperty("rewardName")
    public String rewardName;

    @JsonProperty("amount")
    public int amount;

    /**
     * This type has no description or rank range, so these methods return null and 0.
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
        return this.amount;
    }

    @Override
    public String getRewardType() {
        return this.type;
    }

    @Override
    public int getRewardTypeId() {
        return this.rewardId;
    }
}
