/*
 * Holds one leaderboard reward entry filled in from JSON by Jackson and exposes it through
 * LeaderboardRewardInterface getters. Entries order by ascending max rank.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class LeaderboardReward implements Comparable<LeaderboardRewardInterface>, LeaderboardRewardInterface {

    @JsonProperty("id")
    public int id;

    /**
     * Jackson matches the JSON keys given in JsonProperty, so the m-prefixed field names can
     * change without affecting parsing.
     */
    @JsonProperty("leaderboard_type")
    public String mLeaderboardType;

    @JsonProperty("leaderboard_type_id")
    public int mLeaderboardTypeId;

    @JsonProperty("max_rank")
    public int mMaxRank;

    @JsonProperty("min_rank")
    public int mMinRank;

    @JsonProperty("reward_type")
    public String mRewardType;

    @JsonProperty("reward_type_id")
    public int mRewardTypeId;

    @JsonProperty("reward_quantity")
    public int mRewardQuantity;

    @JsonProperty("reward_description")
    public String mRewardDescription;

    @JsonProperty("is_available")
    public boolean mIsAvailable;

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @Override
    public int compareTo(LeaderboardRewardInterface another) {
        // Orders by max rank through int subtraction. For example, a max rank of 10 compared with
        // 50 gives -40, so the entry with 10 sorts first. Equal max ranks compare as 0 whatever
        // their other fields.
        return getMaxRank() - another.getMaxRank();
    }

    @Override
    public int getRewardTypeId() {
        return mRewardTypeId;
    }

    @Override
    public String getRewardType() {
        return mRewardType;
    }

    @Override
    public int getQuantity() {
        // Returns the parsed reward_quantity value.
        return mRewardQuantity;
    }

    @Override
    public int getMaxRank() {
        return mMaxRank;
    }

    @Override
    public int getMinRank() {
        return mMinRank;
    }

    @Override
    public String getDescription() {
        return mRewardDescription;
    }
}
