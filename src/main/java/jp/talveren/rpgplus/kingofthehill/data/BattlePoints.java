package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Corresponds to a battle round's resulting guild/player points
 */
public class BattlePoints{
    /**
     * Boxed, so a missing "guild_points" stays null rather than 0.
     */
    @JsonProperty("guild_points")
    public Long guildPoints;

    @JsonProperty("player_points")
    public Long playerPoints;

    @JsonProperty("time_created")
    public Date timeCreated;
}
