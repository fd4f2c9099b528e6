/*
 * Plain JSON holder for one player's status record against an epic boss, with each field bound by
 * annotation to a server key. Unlike CCEpicBoss, its start and end times stay plain ints with no
 * Date conversion, and its unique id is a String rather than an int.
 */
package jp.talveren.rpgplus.game.datamodel.epicboss;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Holds a player's status for an epic boss.
 * 
 */
public class CCEpicBossStatus {
  
  @JsonProperty("id")
  public int mId;
    
  @JsonProperty("database_id")
  public int mDatabaseId;
  
  @JsonProperty("unique_id")
  public String mUniqueId;
  
  @JsonProperty("player_id")
  public String mPlayerId;
  
  @JsonProperty("payload")
  public String mPayload;
  
  @JsonProperty("time_created")
  public String mTimeCreated;
  
  @JsonProperty("time_updated")
  public String mTimeUpdated;
  
  @JsonProperty("version")
  public int mVersion;
  
  @JsonProperty("epic_boss_id")
  public int mEpicBossId;
  
  @JsonProperty("boss_level")
  public int mBossLevel;
  
  @JsonProperty("start_time")
  public int mStartTime;
  
  @JsonProperty("end_time")
  public int mEndTime;
  
  @JsonProperty("player_status")
  public int mPlayerStatus;
  
  @JsonProperty("boss_current_health")
  public int mBossCurrentHealth;
}
