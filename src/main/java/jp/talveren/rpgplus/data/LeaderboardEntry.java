package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds data on a single entry for a leaderboard item.
 */
public final class LeaderboardEntry {

    /** Rank for this entry */
    @JsonProperty("rank")
    public int mRank;

    /** Username for this entry */
    @JsonProperty("username")
    public String mUsername;

    /** Number of lockbox tokens for this entry */
    @JsonProperty("lockbox_tokens")
    public int mLockboxTokens;
}
