/*
 * Holds one row of a war leaderboard, for either a guild or a player, with control and deploy
 * points mapped from JSON. The rank and flag fields are filled in after parsing, and sorting goes
 * through compareTo, whose key depends on isGuild.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LeaderboardWarResult implements Comparable<LeaderboardWarResult>{

    @JsonProperty("control_points")
    public long controlPoints;

    @JsonProperty("deploy_points")
    public long deployPoints;

    @JsonProperty("guild_id")
    public String guildId;

    @JsonProperty("guild_name")
    public String guildName;

    @JsonProperty("num_deploys")
    public long numDeploys;

    @JsonProperty("player_id")
    public String playerId;

    @JsonProperty("player_name")
    public String playerName;

    @JsonIgnore
    public boolean isGuild = false;

    @JsonIgnore
    public int guildFlagId;

    @JsonIgnore
    public int rank;

    public long getTotal() {
        return controlPoints + deployPoints;
    }

    /**
     * Orders rows in descending order: guild rows by getTotal() and player rows by deployPoints
     * alone; for example, totals of 50 and 80 put the 80 row first.
     */
    @Override
    public int compareTo(LeaderboardWarResult guildLeaderboard) {
        return isGuild ?
                (int)(guildLeaderboard.getTotal() - getTotal()) :
                (int)(guildLeaderboard.deployPoints - deployPoints);
    }
}
