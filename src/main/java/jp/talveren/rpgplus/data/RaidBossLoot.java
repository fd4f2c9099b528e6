package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a loot belonging to an event and reward group id.
 */
public class RaidBossLoot {
    @JsonProperty ("id")
    public int mId;
    
    @JsonProperty ("event_id")
    public int mEventId;
    
    @JsonProperty ("loot_group_id")
    public int mLootGroupId;
    
    @JsonProperty ("boss_id")
    public int mBossId;
    
    /**
     * The damage threshold for this loot. It is a long so it compares directly with the long
     * damage values.
     */
    @JsonProperty ("min_damage_required")
    public long mMinDamageRequired;
    
    @JsonProperty ("is_available")
    public boolean mIsAvailable;
    
}
