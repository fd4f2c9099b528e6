/*
 * Holds a guild time-limited goal chain that Jackson binds from JSON, with fewer keys than the
 * solo chain and no root goal or availability flag.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LimitedTimeGuildGoalChain implements LimitedTimeGoalChainInterface {

    @JsonProperty("id")
    public int mId;
    @JsonProperty("name")
    public String mName;
    @JsonProperty("reward_item_id")
    public int mRewardItemId;
    @JsonProperty("reward_item_quantity")
    public long mRewardItemQuantity;
    /**
     * Kept as the raw JSON string, unlike the solo chain's Date, so any parsing is left to
     * callers.
     */
    @JsonProperty("start_date")
    public String mStartDate;
    @JsonProperty("end_goal_id")
    public int mEndGoalId;
    @JsonProperty("duration_hours")
    public int mDurationHours;
    @JsonProperty("frequency")
    public int mFrequency;
    @JsonProperty("flavor_text")
    public String mFlavorText;
    @JsonProperty("_explicitType")
    public String mExplicitType;

    @Override
    public int getItemRewardId() {
        return mRewardItemId;
    }

    @Override
    public String getName() {
        return mName;
    }

}
