/*
 * Carries a leaderboard entry's player and guild fields, mapped from JSON keys by Jackson.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class LeaderboardMetadata {

    @JsonProperty("guild_name")
    public String playerGuildName;

    @JsonProperty("player_id")
    public String playerId;

    @JsonProperty("username")
    public String playerName;

    @JsonIgnore
    public String guildName;

    /**
     * A null "name" leaves guildName as it was; any other value is stored trimmed, so " Red "
     * becomes "Red".
     */
    @JsonSetter("name")
    public void setGuildName(String guildName) {
        if (guildName != null) {
            this.guildName = guildName.trim();
        }
    }
}
