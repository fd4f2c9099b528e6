/*
 * Holds one time-limited goal chain that Jackson binds from JSON, filling each public field from
 * the snake_case key in its annotation. Through the shared interface, callers read only the reward
 * item id and the name, so code that takes either this chain or the guild chain gets the same two
 * values.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LimitedTimeGoalChain implements LimitedTimeGoalChainInterface {

    @JsonProperty("id")
    public int mId;
    @JsonProperty("name")
    public String mName;
    @JsonProperty("reward_item_id")
    public int mRewardItemId;
    @JsonProperty("reward_item_quantity")
    public long mRewardItemQuantity;
    @JsonProperty("min_data_version")
    public String mMinDataVersion;
    @JsonProperty("min_client_version")
    public String mMinClientVersion;
    @JsonProperty("frequency")
    public int mFrequency;
    /**
     * Bound as a java.util.Date, so Jackson's date handling decides which input formats parse; the
     * guild chain keeps the same key as a raw String.
     */
    @JsonProperty("start_date")
    public Date mStartDate;
    @JsonProperty("root_goal_id")
    public int mRootGoalID;
    @JsonProperty("end_goal_id")
    public int mEndGoalId;
    @JsonProperty("duration_hours")
    public int mDurationHours;
    @JsonProperty("is_available")
    public boolean mIsAvailable;
    @JsonProperty("flavor_text")
    public String mFlavorText;
    @JsonProperty("event_start_push_note_text")
    public String mEventStartPushNoteText;
    @JsonProperty("event_end_push_note_text")
    public String mEventEndPushNoteText;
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
