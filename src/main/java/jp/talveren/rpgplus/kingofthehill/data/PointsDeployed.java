/*
 * Bundles the updated node points with the player's deploy stats, both bound from JSON.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PointsDeployed {

    @JsonProperty("updated_node_points")
    public GuildNodePoints guildNodePoints;

    @JsonProperty("player_deploy_stats")
    public PlayerDeploy playerDeploy;
}
