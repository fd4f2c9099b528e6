/*
 * Holds the details of an epic boss event promotion, bound from JSON by Jackson.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CCEpicBossPromotion {
    @JsonProperty("cache_key")
    public String  mCacheKey;
    @JsonProperty("boss_name")
    public String  mBossName;
    @JsonProperty("reward_item_id")
    public int     mRewardItemId;
    @JsonProperty("event_end_time")
    public long    mEventEndTime;
    @JsonProperty("rank_points")
    public int rank_points;
    /**
     * Starts at 0, so it reads zero when reward_quantity is absent.
     */
    @JsonProperty("reward_quantity")
    public long    mRewardQuantity  = 0;
    @JsonProperty("is_hardcore_boss")
    public boolean isHardcoreBoss;

}
