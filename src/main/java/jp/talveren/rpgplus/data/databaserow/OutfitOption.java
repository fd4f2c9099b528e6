/*
 * Maps one outfit_option row to an immutable object describing a named outfit part with display
 * text and order, type, gender, unlock level, four separate costs, asset data, and store and
 * availability flags. The fourteen column names in PROJECTION follow the same order as the full
 * constructor's fourteen parameters. Unlike the other rows here, its id and costs are long values,
 * and the class declares Serializable itself.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseRow;

public class OutfitOption extends DatabaseRow implements Serializable {

	
	/**
	 * Because the class implements Serializable, this value must stay unchanged for previously
	 * serialized instances to deserialize; changing it makes them fail with InvalidClassException.
	 */
	public static final long serialVersionUID = 7002375691564310476L;
	public static final String TABLE_NAME = "outfit_option";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        NAME("name"), 
        DISPLAY_NAME("display_name"), 
        DISPLAY_ORDER("display_order"), 
        TYPE("type"), 
        GENDER("gender"), 
        UNLOCK_LEVEL("unlock_level"), 
        MONEY_COST("money_cost"), 
        STEEL_COST("steel_cost"), 
        RESPECT_COST("respect_cost"), 
        GOLD_COST("gold_cost"), 
        ASSET_DATA("asset_data"), 
        IN_STORE("in_store"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text, e.g. "respect_cost" for RESPECT_COST.
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.DISPLAY_NAME.getName(),
        ColumnName.DISPLAY_ORDER.getName(),
        ColumnName.TYPE.getName(),
        ColumnName.GENDER.getName(),
        ColumnName.UNLOCK_LEVEL.getName(),
        ColumnName.MONEY_COST.getName(),
        ColumnName.STEEL_COST.getName(),
        ColumnName.RESPECT_COST.getName(),
        ColumnName.GOLD_COST.getName(),
        ColumnName.ASSET_DATA.getName(),
        ColumnName.IN_STORE.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final long mId;
    public final String mName;
    public final String mDisplayName;
    public final int mDisplayOrder;
    public final String mType;
    public final String mGender;
    public final int mUnlockLevel;
    /**
     * The four costs are independent long amounts; nothing here combines or checks them.
     */
    public final long mMoneyCost;
    public final long mSteelCost;
    public final long mRespectCost;
    public final long mGoldCost;
    public final String mAssetData;
    public final boolean mInStore;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public OutfitOption() {
       // Long fields take 0L and int fields 0; strings default to empty and both flags to false.
       mId = 0L;
       mName = "";
       mDisplayName = "";
       mDisplayOrder = 0;
       mType = "";
       mGender = "";
       mUnlockLevel = 0;
       mMoneyCost = 0L;
       mSteelCost = 0L;
       mRespectCost = 0L;
       mGoldCost = 0L;
       mAssetData = "";
       mInStore = false;
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public OutfitOption(long id, String name, String displayName, int displayOrder, String type, String gender, int unlockLevel, long moneyCost, long steelCost, long respectCost, long goldCost, String assetData, boolean inStore, boolean isAvailable) {
        mId = id;
        mName = name;
        mDisplayName = displayName;
        mDisplayOrder = displayOrder;
        mType = type;
        mGender = gender;
        mUnlockLevel = unlockLevel;
        mMoneyCost = moneyCost;
        mSteelCost = steelCost;
        mRespectCost = respectCost;
        mGoldCost = goldCost;
        mAssetData = assetData;
        mInStore = inStore;
        mIsAvailable = isAvailable;
    }
}
