/*
 * Jackson 2 binding of the guild's rank, null when absent, and the nested event leaderboard.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WorldDominationLeaderboards {
    @JsonProperty("guild_rank")
    public Integer mRank;
    @JsonProperty("wd_event_leaderboards")
    public GuildLeaderboard mEventLeaderboards;
}
