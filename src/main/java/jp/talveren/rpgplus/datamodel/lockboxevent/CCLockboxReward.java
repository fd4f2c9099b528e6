/*
 * Holds one lockbox reward as loot ID, loot type and quantity; the constructor takes type before
 * quantity.
 */
package jp.talveren.rpgplus.datamodel.lockboxevent;

public class CCLockboxReward {

    public int mLootID;
    public int mLootQty;
    public String mLootType;

    public CCLockboxReward(int lootId, String lootType, int lootQty) {
        mLootID = lootId;  mLootType = lootType;  mLootQty = lootQty;
    }
}
