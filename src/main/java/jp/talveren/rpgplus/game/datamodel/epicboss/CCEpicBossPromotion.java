/*
 * Plain JSON holder for an epic boss promotion. Each field is filled from the server key named in
 * its annotation, and nothing here derives or checks values.
 */
package jp.talveren.rpgplus.game.datamodel.epicboss;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Holds information about a promotion for an epic boss.
 * 
 */
public class CCEpicBossPromotion {
  @JsonProperty("boss_name")
  public String mBossName;
  
  @JsonProperty("event_end_time")
  public long mEventEndTime;
  
  @JsonProperty("event_end_date")
  public String mEventEndDate;
  
  @JsonProperty("max_level")
  public int mMaxLevel;
  
  @JsonProperty("reward_item_id")
  public int mRewardItemId;
  
  @JsonProperty("cache_key")
  public String mCacheKey;
}
