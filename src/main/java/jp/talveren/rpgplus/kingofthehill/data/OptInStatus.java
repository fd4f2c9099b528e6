/*
 * Holds a guild's opt-in record for an event, with its rank, points, size and strength as bound by
 * Jackson.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class OptInStatus {

    @JsonProperty("event_id")
    public int eventId;

    public boolean isActive;

    @JsonProperty("guild_id")
    public long guildId;

    @JsonProperty("guild_node_wins")
    public int guildNodeWins;

    @JsonProperty("guild_points")
    public int guildPoints;

    @JsonProperty("guild_rank")
    public int guildRank;

    @JsonProperty("guild_size")
    public int guildSize;

    @JsonProperty("guild_strength")
    public int guildStrength;

    @JsonProperty("time_opted_in")
    public String timeOptedIn;

    /**
     * Converts the numeric is_active value to a boolean: any positive number means active, and 0
     * or a negative number means inactive.
     */
    @JsonSetter("is_active")
    public void setIsActive(int isActive) {
        this.isActive = isActive > 0;
    }
}
