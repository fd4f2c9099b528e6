/*
 * Jackson-mapped result of one deploy: guild, player and node guild points, the player's deploy
 * count, and the player object read from the kinghillplayer key.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A deploy representation
 */
public class Deploy{

    @JsonProperty("guild_points")
    public Long guildPoints;

    @JsonProperty("player_points")
    public Long playerPoints;

    @JsonProperty("node_guild_points")
    public Long nodeGuildPoints;

    @JsonProperty("player_deploy_count")
    public Long playerDeployCount;

    @JsonProperty("kinghillplayer")
    public Player player;
}
