package com.lorsarix.crimecity.datamodel;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Binds bank data from JSON: id, level, build minutes, and a money cost and capacity held as
 * longs.
 */
public class PlayerBank {

    @JsonProperty("id")
    public int mId;

    @JsonProperty("level")
    public int mLevel;

    @JsonProperty("money_cost")
    public long mMoneyCost;

    @JsonProperty("minutes_to_complete")
    public int mMinutesToComplete;

    @JsonProperty("capacity")
    public long mCapacity;

    /**
     * Starts at 0.1f and keeps that value whenever deserialization supplies none.
     */
    @JsonProperty("")
    public float mBankFee = 0.1f; // 10% default

}
