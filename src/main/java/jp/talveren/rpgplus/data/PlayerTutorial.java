/*
 * Plain Jackson-bound record of one tutorial: its id, a completion flag, and its completed steps
 * kept as a single string.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayerTutorial {
    @JsonProperty("_explicitType") public String mExplicitType;
    @JsonProperty("id") public int mId;
    @JsonProperty("is_complete") public boolean mIsComplete;
    @JsonProperty("steps_completed") public String mStepsCompleted;

    public PlayerTutorial() {}
}
