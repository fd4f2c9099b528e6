/*
 * Adapts one guild's tournament standing, mapped from JSON, to LeaderboardEntryInterface by
 * exposing the guild id, name, points and rank through its getters.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

/**
 * The content of a guild tournament entry
 */
public class GuildLeaderboardEntry implements LeaderboardEntryInterface {

    @JsonProperty("guild_id")
    public String mId;

    @JsonProperty("guild_name")
    public String mGuildName;

    @JsonProperty("wd_points")
    public long mPoints;

    @JsonProperty("rank")
    public int mRank;

    public GuildLeaderboardEntry() {

    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mGuildName;
    }

    @Override
    public long getPoints() {
        return mPoints;
    }

    @Override
    public int getRank() {
        return mRank;
    }

    @Override
    public int compareTo(LeaderboardEntryInterface other) {
        // Orders entries by ascending rank, so rank 1 sorts before rank 3 (1 - 3 = -2). Points
        // play no part in the ordering.
        return getRank() - other.getRank();
    }
}
