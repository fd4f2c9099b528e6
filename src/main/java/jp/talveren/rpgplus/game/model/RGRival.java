/*
 * Builds rival records for fights from one of three sources: a battle-list opponent, a player
 * record, or a fake opponent assembled from the game's male outfit table. Each factory copies
 * fields one by one into a fresh instance and leaves unset fields at their defaults. Neither
 * copier fills mFlagBaseCacheKey, the player copier leaves mOutfitBaseCacheKey null, and the fake
 * keeps a stamina cost of 0.
 */
package jp.talveren.rpgplus.game.model;

import java.util.ArrayList;
import java.util.Random;

import jp.talveren.rpgplus.data.BattleListOpponent;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;

public class RGRival {
  public String mRivalId;
  public String mName;
  public String mImageURL;
  public String mFlagBaseCacheKey;
  public int mMafiaSize;
  public int mLevel;
  public String mPvpRankImageKey;
  public int mCharacterClassId;
  public String mOutfitBaseCacheKey;
  public int mStaminaCostToFight;
  
  /**
   * Id assigned by createFake; the two copiers take the id from their source instead.
   */
  public static final String FAKE_RIVAL_ID = "99";

  public static RGRival fromBattleOpponent(BattleListOpponent opponent) {
    RGRival rival = new RGRival();
    rival.mRivalId = opponent.mPlayerID;
    rival.mLevel = opponent.mLevel;
    rival.mName = opponent.mUsername;
    rival.mMafiaSize = opponent.mClanSize;
    rival.mImageURL = opponent.mImageBaseCacheKey;
    rival.mPvpRankImageKey = opponent.mPvpRankCacheKey;
    rival.mCharacterClassId = opponent.mCharacterClassId;
    rival.mOutfitBaseCacheKey = opponent.mOutfitBaseCacheKey;
    rival.mStaminaCostToFight = opponent.mStaminaCostToFight;
    return rival;
  }

  public static RGRival fromPlayerDefender(CCPlayer player) {
    RGRival rival = new RGRival();
    rival.mRivalId = player.getPlayerID();
    rival.mLevel = player.getLevel();
    rival.mName = player.getUsername();
    rival.mMafiaSize = player.getClanSize();
    rival.mCharacterClassId = player.getCharacterClassId();
    rival.mImageURL = player.getImageBaseCacheKey();
    rival.mPvpRankImageKey = player.getPvpRankCacheKey();
    rival.mStaminaCostToFight = player.getStaminaCostToFight();
    return rival;
  }

  /*
   * Fake opponent dressed in randomly picked male outfit parts
   */
  public static RGRival createFake() {
    // Each part below comes from its own randomly chosen row, so one fake can mix parts from
    // different outfits. An empty table makes nextInt(0) throw IllegalArgumentException, and every
    // row needs at least five entries.
    ArrayList<ArrayList<String>> males = CCGameInformation.getInstance().mMaleOutfits;
    int size = males.size();
    Random r = new Random();
    RGRival rival = new RGRival();
    rival.mRivalId = RGRival.FAKE_RIVAL_ID;
    rival.mName = "General Miller";

    rival.mLevel = 1;
    rival.mMafiaSize = 1;
    rival.mImageURL = males.get(r.nextInt(size)).get(4);
    // Parts are joined as "Male," followed by row entries 1, 0, 2 and 3, each from a separate
    // random row; rows giving b, a, c and d produce "Male,b,a,c,d".
    rival.mOutfitBaseCacheKey =
        "Male," + males.get(r.nextInt(size)).get(1) + ","
            + males.get(r.nextInt(size)).get(0) + ","
            + males.get(r.nextInt(size)).get(2) + ","
            + males.get(r.nextInt(size)).get(3);
    rival.mCharacterClassId = 1;
    return rival;
  }

  @Override
  public String toString() {
    return "RGRival [ id=" + mRivalId + " mName=" + mName + "]";
  }
}
