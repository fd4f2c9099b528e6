/*
 * One guild leaderboard row, bound with Jackson 2 from wd_points, guild_name and rank.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WdLeaderboardEntry {
    @JsonProperty("wd_points")
    public int mPoints;

    @JsonProperty("guild_name")
    public String mGuildName;

    @JsonProperty("rank")
    public int mRank;
}
