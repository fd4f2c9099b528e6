package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Scoring and rank for a Guild.
 */
public class GuildRank {
    /** Internal ID for the guild. */
    @JsonProperty("id")
    public String mId;
    /** Current score for the guild */
    @JsonProperty("score")
    public long mScore;
    /** Ranking for the guild */
    @JsonProperty("rank")
    public int mRank;
}
