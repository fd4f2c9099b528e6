/*
 * Jackson data holder for one guild's standing in a raid boss event: its total damage to the boss
 * and a token amount.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds the guild IDs and damage dealt
 */
public class RaidBossGuildDetails {
    @JsonProperty ("guild_id")
    public String mGuildId;
    
    @JsonProperty ("event_id")
    public int mEventId;
    
    @JsonProperty ("total_damage_to_boss")
    public long mTotalDamageToBoss;
    
    @JsonProperty ("token_amount")
    public int mTokenAmount;
}
