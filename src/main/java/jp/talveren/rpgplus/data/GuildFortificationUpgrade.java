/*
 * Describes one level of a fortification type as bound from JSON: its hit points, the upgradeable
 * and available flags stored as ints, the reward item and the display name.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GuildFortificationUpgrade {
    
    @JsonProperty("id")
    public int mId;
    
    @JsonProperty("type")
    public int type;
    
    @JsonProperty("level")
    public int mLevel;
    
    @JsonProperty("hp")
    public long mHp;
    
    @JsonProperty("is_upgradeable")
    public int mIsUpgradeable;
    
    @JsonProperty("reward_item_id")
    public int rewardItemId;
    
    @JsonProperty("is_available")
    public int mIsAvailable;
    
    public boolean mIsBonusIncrease;
    public int mBonusAmount;

    @JsonProperty("fortification_name")
    public String name;
}
