/*
 * Plain data holder for one achievement, filled by Jackson from JSON whose snake_case keys are
 * mapped onto the fields by annotation. It has no behaviour of its own.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Achievement {
    @JsonProperty("id")
    public int                    mId;
    @JsonProperty("job_group")
    public int                    mJobGroup;
    @JsonProperty("achievement_type")
    public String                 mAchievementType;
    @JsonProperty("target_id")
    public int                    mTargetId;
    @JsonProperty("num_required")
    public int                    mNumRequired;
    @JsonProperty("title")
    public String                 mTitle;
    @JsonProperty("name")
    public String                 mName;
    @JsonProperty("description")
    public String                 mDescription;
    @JsonProperty("image")
    public String                 mImage;
    /**
     * Bound to an int, not a boolean, so whatever number the JSON holds is kept as it is.
     */
    @JsonProperty("is_available")
    public int                    mIsAvailable;
    /**
     * Held as a String, so a numeric points value stays text until a caller parses it.
     */
    @JsonProperty("points")
    public String                 mPoints;
    @JsonProperty("next_achievement")
    public int                    mNextAchievement;
    /**
     * Like mIsAvailable, an int rather than a boolean.
     */
    @JsonProperty("is_secret")
    public int                    mIsSecret;
    @JsonProperty("target_type")
    public String                 mTargetType;

}
