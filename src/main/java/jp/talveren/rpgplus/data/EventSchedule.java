/*
 * Plain Jackson mapping of one scheduled event: its time window, type and category, icon and
 * reward ids. There is no logic, so the JSON keys on the fields are the whole contract.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class EventSchedule {

    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String mName;
    @JsonProperty("event_id")
    public int mEventId;
    @JsonProperty("start_date")
    public Date mStartDate;
    @JsonProperty("end_date")
    public Date mEndDate;
    @JsonProperty("event_type")
    public String mEventType;
    @JsonProperty("event_category")
    public String mEventCategory;
    @JsonProperty("icon_cache_key")
    public String mIconCacheKey;
    @JsonProperty("bonus_group_id")
    public int mBonusGroupId;
    @JsonProperty("unlock_quantity")
    public int mUnlockQuantity;
    @JsonProperty("reward_item_id")
    public int mRewardItemId;
    /**
     * An int from is_available, not a boolean.
     */
    @JsonProperty("is_available")
    public int mIsAvailable;
    @JsonProperty("description_start")
    public String mDescription;
    /**
     * Bound to the _explicitType key and stored as text.
     */
    @JsonProperty("_explicitType")
    public String mExplicitType;
    @JsonProperty("package_id")
    public int mPackageId;
    @JsonProperty("goal_item_id")
    public int mGoalItemId;
}
