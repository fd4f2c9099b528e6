/*
 * Pairs a guild member with their deploy stats so that members can be sorted by deployed points
 * and given a rank.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayerDeployTuple implements Comparable<PlayerDeployTuple>{

    @JsonProperty("guild_member")
    public GuildMember guildMember;

    @JsonProperty("player_deploy")
    public PlayerDeploy playerDeploy;

    @JsonIgnore
    public long rank;

    /**
     * A missing playerDeploy counts as 0 points.
     */
    private long getDeployedPoints() {
        return playerDeploy != null ? playerDeploy.deployedPoints : 0;
    }

    /**
     * Sorts in descending order by deployed points, so 500 comes before 200; a null argument puts
     * this entry first.
     */
    @Override
    public int compareTo(PlayerDeployTuple playerDeployTuple) {
        if (playerDeployTuple == null) {
            return -1;
        }
        if (getDeployedPoints() > playerDeployTuple.getDeployedPoints()) {
            return -1;
        } else if (getDeployedPoints() == playerDeployTuple.getDeployedPoints()) {
            return 0;
        } else {
            return 1;
        }
    }
}
