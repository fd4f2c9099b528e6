/*
 * Store entry built from a CCDictionary. The parent reads the id and name, then this class reads
 * the unlock level, clan size, three costs, display order and store flag.
 */
package jp.talveren.rpgplus.datamodel;

import jp.talveren.rpgplus.loader.CCDictionary;

public class CCGameStoreObject extends CCGameStaticObject {

    /**
     * These strings match StoreDataType's toString values building, prop and item.
     */
    public static final String TYPE_BUILDING = "building";
    public static final String TYPE_PROP     = "prop";
    public static final String TYPE_ITEM     = "item";

    public boolean            mInStore;
    public int                mUnlockLevel;
    public int                mMinClanSize;
    public int                mMoneyCost;
    public int                mRespectCost;
    public int                mGoldCost;
    public int                mDisplayOrder;

    public CCGameStoreObject() {

    }

    /**
     * The super constructor reads the id and name from nsDict.
     */
    public CCGameStoreObject(CCDictionary nsDict) {
        super(nsDict);
        // Every missing numeric key reads as 0, and a missing in_store reads as false.
        mUnlockLevel   = nsDict.getInt("unlock_level", 0);
        mMinClanSize   = nsDict.getInt("min_clan_size", 0);
        mMoneyCost     = nsDict.getInt("money_cost", 0);
        mRespectCost   = nsDict.getInt("respect_cost", 0);
        mGoldCost      = nsDict.getInt("gold_cost", 0);
        mDisplayOrder  = nsDict.getInt("display_order", 0);
        mInStore       = nsDict.getBoolean("in_store",  false);
    }

    /**
     * Returns null here; no image path is defined at this level.
     */
    public String getImagePath() {
        return null;
    }

}
