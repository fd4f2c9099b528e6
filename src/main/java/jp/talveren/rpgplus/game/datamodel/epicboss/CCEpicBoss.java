/*
 * Holds the currently open epic boss, filled from JSON through the annotated fields, and informs
 * its Observable observers whenever it changes. The server sends raw start and end values;
 * setDateFromRaw turns them into Date fields, and isValid checks those against the game clock.
 * updateWithEpicBoss copies a fresh instance in place, so observers keep watching one object, and
 * clear empties it. Every mutator calls setChanged before notifyObservers.
 */
package jp.talveren.rpgplus.game.datamodel.epicboss;

import java.util.Date;
import java.util.Observable;

import jp.talveren.rpgplus.data.PlayerOutfit;

import org.codehaus.jackson.annotate.JsonProperty;

import unnamed.GameData;

/**
 * Represents whatever epic boss is open for play.
 * 
 */
public class CCEpicBoss extends Observable {
  @JsonProperty("id")
  public int mId = 0;
  
  @JsonProperty("boss_name")
  public String mBossName;
  
  @JsonProperty("battle_start_time")
  public long mRawBattleStartTime;
  
  /**
   * Derived by setDateFromRaw from mRawBattleStartTime, which is given in seconds.
   */
  public Date mBattleStartDate;
  
  @JsonProperty("battle_end_date")
  public String mRawBattleEndDate;
  
  /**
   * Derived by setDateFromRaw from mRawBattleEndDate. It stays null until then, and while null it
   * makes isValid false.
   */
  public Date mBattleEndDate;
  
  @JsonProperty("boss_level")
  public int mBossLevel;
  
  @JsonProperty("boss_max_health")
  public int mBossMaxHealth;
  
  @JsonProperty("boss_current_health")
  public int mBossCurrentHealth;
  
  @JsonProperty("min_player_health")
  public int mMinPlayerHealth;
  
  @JsonProperty("refill_cost")
  public int mRefillCost;
  
  @JsonProperty("soft_attack_cost")
  public int mSoftAttackCost;
  
  @JsonProperty("hard_attack_cost")
  public int mHardAttackCost;
  
  @JsonProperty("loot_group_id")
  public int mLootGroupId;
  
  @JsonProperty("cache_key")
  public String mCacheKey;
  
  @JsonProperty("bio_text")
  public String mBioText;
  
  @JsonProperty("hint_text")
  public String mHintText;
  
  @JsonProperty("boss_outfit")
  public String mBossOutfit;

  @JsonProperty("battle_background")
  public String mBattleBackground;
  
  /**
   * Set the boss current health and notify its observers that it's health has changed.
   */
  public void updateBossHealth(int newBossHealth) {
    // setChanged is required because notifyObservers does nothing unless the changed flag is set.
    // The boss itself is passed as the argument.
    mBossCurrentHealth = newBossHealth;
    
    setChanged();
    notifyObservers(this);
  }
  
  /**
   * Update this CCEpicBoss with values from another CCEpicBoss.
   * 
   * Notifies its observers that it's been changed.
   * 
   * @param updatedBoss - CCEpicBoss that will be used to update this CCEpicBoss's values
   */
  public void updateWithEpicBoss(CCEpicBoss updatedBoss) {
    
    // Only the raw and JSON fields are copied; the Date fields are rebuilt below rather than taken
    // from updatedBoss.
    this.mId = updatedBoss.mId;
    this.mBossName = updatedBoss.mBossName;
    this.mRawBattleStartTime = updatedBoss.mRawBattleStartTime;
    this.mRawBattleEndDate = updatedBoss.mRawBattleEndDate;
    this.mBossLevel = updatedBoss.mBossLevel;
    this.mBossMaxHealth = updatedBoss.mBossMaxHealth;
    this.mBossCurrentHealth = updatedBoss.mBossCurrentHealth;
    this.mMinPlayerHealth = updatedBoss.mMinPlayerHealth;
    this.mRefillCost = updatedBoss.mRefillCost;
    this.mSoftAttackCost = updatedBoss.mSoftAttackCost;
    this.mHardAttackCost = updatedBoss.mHardAttackCost;
    this.mLootGroupId = updatedBoss.mLootGroupId;
    this.mCacheKey = updatedBoss.mCacheKey;
    this.mBioText = updatedBoss.mBioText;
    this.mHintText = updatedBoss.mHintText;
    this.mBossOutfit = updatedBoss.mBossOutfit;
    this.mBattleBackground = updatedBoss.mBattleBackground;
    
    // This runs after the raw copies, so both Dates reflect the new values before observers are
    // notified.
    setDateFromRaw();
    
    setChanged();
    notifyObservers(this);
  }
  
  /**
   * Constructs a player outfit based on the string of values for a player outfit.
   * 
   * Splits the string on , marks, then constructs a player outfit off the resulting values.
   * 
   * @return The created PlayerOutfit
   */
  public PlayerOutfit getOutfit() {
       // Expects at least five comma-separated parts, in the order head, hair, skin, clothes,
       // boss. A null string or fewer parts throws, and any extra parts are ignored.
       String[] splitOutfit = mBossOutfit.split(",");
       String head = splitOutfit[0];
       String hair = splitOutfit[1];
       String skin = splitOutfit[2];
       String clothes = splitOutfit[3];
       String boss = splitOutfit[4];
      
      return new PlayerOutfit(head, hair, skin, clothes, boss);  
  }
  
  public void setDateFromRaw() {
    mBattleEndDate = GameData.getClock().parseDate(mRawBattleEndDate);
    // Converts seconds to milliseconds using long arithmetic; for example, 1500 becomes new
    // Date(1500000).
    mBattleStartDate = new Date(mRawBattleStartTime*1000);
  }
  
  /**
   * Resets every field to the value a new instance has, so the id of 0 makes isValid false. It
   * still notifies observers, and they stay registered.
   */
  public void clear() {
    this.mId = 0;
    this.mBossName = null;
    this.mRawBattleStartTime = 0L;
    this.mBattleStartDate = null;
    this.mRawBattleEndDate = null;
    this.mBattleEndDate = null;
    this.mBossLevel = 0;
    this.mBossMaxHealth = 0;
    this.mBossCurrentHealth= 0;
    this.mMinPlayerHealth = 0;
    this.mRefillCost = 0;
    this.mSoftAttackCost = 0;
    this.mHardAttackCost = 0;
    this.mLootGroupId = 0;
    this.mCacheKey = null;
    this.mBioText = null;
    this.mHintText = null;
    this.mBossOutfit = null;
    this.mBattleBackground = null;
    
    setChanged();
    notifyObservers(this);
  }

  /**
   * True only for a nonzero id whose end date lies after the clock's now(), which is compared
   * directly with getTime(), a value in milliseconds.
   */
  public boolean isValid() {
    long serverTime = GameData.getClock().now();

    boolean validBattleEndDate = false;
    if (mBattleEndDate != null) {
      validBattleEndDate = mBattleEndDate.getTime() > serverTime;
    }

    return mId != 0 && validBattleEndDate;
  }

}
