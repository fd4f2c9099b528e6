/*
 * Jackson 2 binding whose wd_guild_leaderboard array becomes a list of WdLeaderboardEntry rows.
 */
package jp.talveren.rpgplus.data;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GuildLeaderboard {
    @JsonProperty("wd_guild_leaderboard")
    public ArrayList<WdLeaderboardEntry> mGuildLeaderboard;
}
