/*
 * Keeps one shared table of water line offsets per process, and the map id passed to the first get
 * call fixes its base. get creates the instance lazily with double-checked locking, and the
 * constructor picks the base. createMap must run before map is read, because map stays null until
 * then. Each createMap call replaces map with a new array whose entries run from mBaseValue + 134
 * to mBaseValue + 143.
 */
package jp.talveren.rpgplus.game.model;

import jp.talveren.rpgplus.game.datamodel.PlayerMap;

/**
 * Singleton holding the water line offsets; the base value depends on the initial map.
 */
public class WaterMap {
  /**
   * Set once in the constructor: 55 when the first requested map id is 1 and 50 for any other id,
   * so the whole table shifts by 5 between the two cases.
   */
  final int mBaseValue;
  /**
   * Null until createMap runs; it is public and mutable, so readers see whatever array the last
   * createMap call stored.
   */
  public int[] map;

  /**
   * Volatile so that the unlocked first check in get sees a fully constructed instance published
   * by another thread.
   */
  private volatile static WaterMap sInstance;
  /**
   * Only the first call's playerMapId matters. Once the instance exists, later calls return it
   * unchanged even with a different id, so get(1) followed by get(2) both give base 55.
   */
  public static WaterMap get(int playerMapId) {
    if (sInstance == null) {
      synchronized (WaterMap.class) {
        // Checked again under the lock because another thread may have created the instance
        // between the first check and entering the block.
        if (sInstance == null) {   
          sInstance = new WaterMap(playerMapId);
        }
      }
    }
    return sInstance;
  }
  
  private WaterMap(int playerMapId) {
    if (playerMapId == 1) {
      mBaseValue = 55;
    } else {
      mBaseValue = 50;
    }
  }

  public void createMap(PlayerMap pm) {
    // Every entry is the base plus a fixed offset. With base 55 the values span 189 to 198, and
    // with base 50 they span 184 to 193, so editing an offset changes both cases alike.
    map = new int[] { mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 139, mBaseValue + 139, mBaseValue + 138, mBaseValue + 138, mBaseValue + 138,
        mBaseValue + 137, mBaseValue + 137, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 135, mBaseValue + 135,
        mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 135, mBaseValue + 134,
        mBaseValue + 134, mBaseValue + 135, mBaseValue + 135, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 136, mBaseValue + 136,
        mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 138, mBaseValue + 138, mBaseValue + 138,
        mBaseValue + 138, mBaseValue + 139, mBaseValue + 139, mBaseValue + 139, mBaseValue + 139, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 141,
        mBaseValue + 141, mBaseValue + 141, mBaseValue + 142, mBaseValue + 142, mBaseValue + 142, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 142, mBaseValue + 142,
        mBaseValue + 142, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143,
        mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 142, mBaseValue + 142, mBaseValue + 141,
        mBaseValue + 141, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140,
        mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 139, mBaseValue + 139, mBaseValue + 138, mBaseValue + 138, mBaseValue + 138, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137,
        mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 136, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135,
        mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 135, mBaseValue + 135,
        mBaseValue + 134, mBaseValue + 134, mBaseValue + 134, mBaseValue + 135, mBaseValue + 135, mBaseValue + 135, mBaseValue + 136, mBaseValue + 136, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137,
        mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 137, mBaseValue + 138, mBaseValue + 138, mBaseValue + 138, mBaseValue + 139, mBaseValue + 139,
        mBaseValue + 139, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 141, mBaseValue + 141, mBaseValue + 142, mBaseValue + 142,
        mBaseValue + 142, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143,
        mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143,
        mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 143, mBaseValue + 142, mBaseValue + 141, mBaseValue + 141, mBaseValue + 140, mBaseValue + 140,
        mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140, mBaseValue + 140,
        mBaseValue + 139, mBaseValue + 139, mBaseValue + 138, mBaseValue + 138 };
  }
}
