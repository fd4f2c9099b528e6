/*
 * Holds a player's progress against an epic boss, bound from JSON by Jackson.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CCEpicBossStatus {
    @JsonProperty("id")
    public int       mId;
    @JsonProperty("player_id")
    public String    mPlayerId;
    @JsonProperty("boss_current_health")
    public long      mBossCurrentHealth;
    /**
     * Both timestamps are kept as raw strings and not parsed here.
     */
    @JsonProperty("time_updated")
    public String    mTimeUpdated;
    @JsonProperty("time_created")
    public String    mTimeCreated;
    @JsonProperty("version")
    public int       mVersion;
}
