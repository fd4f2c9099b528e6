/*
 * Jackson data holder for one guild member's share in a raid boss event, pairing tokens donated
 * and damage dealt with the player's id and username.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the tokens given by a player in a guild.
 */
public class RaidBossGuildPlayer {
    @JsonProperty ("player_id")
    public String mPlayerId;
    
    @JsonProperty ("event_id")
    public int mEventId;
    
    @JsonProperty ("guild_id")
    public String mGuildId;
    
    @JsonProperty ("token_donated")
    public int mTokenDonated;
    
    @JsonProperty ("damage_dealt")
    public long    mDamageDealt;
    
    @JsonProperty ("username")
    public String mUsername;
}
