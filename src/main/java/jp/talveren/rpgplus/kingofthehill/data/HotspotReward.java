package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.common.model.Rewardable;

import unnamed.SerializableItemEntry;

/**
 * Hotspot node reward data
 */
public class HotspotReward implements Rewardable{
    /** the guild that this reward will be going to */
    @JsonProperty("guild_id")
    public String guildId;

    /** node id corresponding to hot spot */
    @JsonProperty("node_id")
    public int nodeId;

    /** key for reward type */
    @JsonProperty("reward_type_id")
    public int rewardTypeId;

    /** string type for the reward type */
    @JsonProperty("reward_type")
    public String rewardType;

    /** quantity of reward_type_id to be awarded */
    @JsonProperty("reward_quantity")
    public long rewardQuantity;

    /** time created */
    @JsonProperty("time_created")
    public Date timeCreated;

    @Override
    public List<SerializableItemEntry> getRewards() {
        return new ArrayList<SerializableItemEntry>();
    }

    @Override
    public long getQuantity() {
        return rewardQuantity;
    }

    @Override
    public String getDescription() {
        // Always empty.
        return "";
    }

    @Override
    public String getRewardType() {
        return rewardType;
    }

    @Override
    public int getRewardTypeId() {
        return rewardTypeId;
    }

    /**
     * True when there is no usable reward: a quantity of 0 or less, or an "item" reward without a
     * positive type id. For example, quantity 5, type "item", id 0 gives true; the same values
     * with any other type give false.
     */
    public boolean isNull() {
        boolean isInvalidRewardQuantity = rewardQuantity <= 0;
        boolean isInvalidRewardTypeId = rewardTypeId <= 0;
        boolean isItemReward = "item".equals(rewardType);

        return isInvalidRewardQuantity || (isInvalidRewardTypeId && isItemReward);
    }
}
