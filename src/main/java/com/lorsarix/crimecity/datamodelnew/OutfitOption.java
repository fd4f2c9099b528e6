/*
 * Holds one outfit piece read from a DataSource row and writes the same columns back out, with the
 * caller's version added. The constructor fills each final field once, and writeTo mirrors it
 * column for column, so a column added to one must be added to the other. getBaseCacheKey builds
 * an asset key from type and name on its first call and keeps it. mIsUnlocked is the only mutable
 * field: the cost getters read it, and writeTo does not store it.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbOutfitOption;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class OutfitOption extends Data {

    // Types
    public static final String TYPE_TOP = "top";
    public static final String TYPE_BOTTOM = "bottom";
    public static final String TYPE_BODY = "body";
    public static final String TYPE_HAIR = "hair";

    // GENDER
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_MALE = "male";

    public final int mId;

    public final String mName, mType, mDisplayName, mGender;
    public final String mAssetData;

    public final int mUnlockLevel;
    public final int mMoneyCost;
    public final int mGoldCost;
    public final int mDisplayOrder;
    public final boolean mIsInStore;
    public final boolean mIsAvailable;

    /**
     * Static, so every instance shares this one builder. getBaseCacheKey resets its length to 0
     * before appending; without that, the previous key's text would come before the new one.
     */
    private static StringBuilder sSb = new StringBuilder();
    /**
     * Null until the first getBaseCacheKey call fills it.
     */
    private String mBaseCacheKey;
    /**
     * Set after construction, and while it is true both cost getters return 0. writeTo does not
     * store it, so it is false again whenever the object is rebuilt from a DataSource.
     */
    public boolean mIsUnlocked = false;

    public OutfitOption(final DataSource dataSource) {
        super(dataSource);

        mId = dataSource.getInt(DbOutfitOption.COLUMNS.ID);
        mName = dataSource.getString(DbOutfitOption.COLUMNS.NAME);
        mUnlockLevel = dataSource.getInt(DbOutfitOption.COLUMNS.UNLOCK_LEVEL);
        mMoneyCost = dataSource.getInt(DbOutfitOption.COLUMNS.MONEY_COST);
        mGoldCost = dataSource.getInt(DbOutfitOption.COLUMNS.GOLD_COST);
        mDisplayOrder = dataSource.getInt(DbOutfitOption.COLUMNS.DISPLAY_ORDER);
        mIsInStore = dataSource.getBoolean(DbOutfitOption.COLUMNS.IS_IN_STORE);
        mIsAvailable = dataSource.getBoolean(DbOutfitOption.COLUMNS.IS_AVAILABLE);
        mAssetData = dataSource.getString(DbOutfitOption.COLUMNS.ASSET_DATA);
        mType = dataSource.getString(DbOutfitOption.COLUMNS.TYPE);
        mDisplayName = dataSource.getString(DbOutfitOption.COLUMNS.DISPLAY_NAME);
        mGender = dataSource.getString(DbOutfitOption.COLUMNS.GENDER);
    }

    /**
     * Puts each field under the same column the constructor reads it from, then adds the version
     * column, which has no matching field.
     */
    @Override
    public void writeTo(DataOutputSource dataOutput, String version) {
        dataOutput.put(DbOutfitOption.COLUMNS.ID, mId);
        dataOutput.put(DbOutfitOption.COLUMNS.NAME, mName);
        dataOutput.put(DbOutfitOption.COLUMNS.UNLOCK_LEVEL, mUnlockLevel);
        dataOutput.put(DbOutfitOption.COLUMNS.MONEY_COST, mMoneyCost);
        dataOutput.put(DbOutfitOption.COLUMNS.GOLD_COST, mGoldCost);
        dataOutput.put(DbOutfitOption.COLUMNS.DISPLAY_ORDER, mDisplayOrder);
        dataOutput.put(DbOutfitOption.COLUMNS.IS_IN_STORE, mIsInStore);
        dataOutput.put(DbOutfitOption.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dataOutput.put(DbOutfitOption.COLUMNS.ASSET_DATA, mAssetData);
        dataOutput.put(DbOutfitOption.COLUMNS.TYPE, mType);
        dataOutput.put(DbOutfitOption.COLUMNS.DISPLAY_NAME, mDisplayName);
        dataOutput.put(DbOutfitOption.COLUMNS.GENDER, mGender);
        dataOutput.put(DbOutfitOption.COLUMNS.VERSION, version);
    }

    /**
     * Builds the base cache key once and caches it.
     */
    public String getBaseCacheKey() {
        if (mBaseCacheKey == null) {
            sSb.setLength(0);

            // top & bottom's name is the same as cacheKey
            if (mType.equalsIgnoreCase(TYPE_TOP) || mType.equalsIgnoreCase(TYPE_BOTTOM)) {
                mBaseCacheKey = mName;
            } else {
                // name = capitalized type + "_" + name
                mBaseCacheKey = sSb.append(mType.substring(0, 1).toUpperCase())
                        .append(mType.substring(1))
                        .append("_")
                        .append(mName)
                        .toString();
            }
        }
        return mBaseCacheKey;
    }

    /**
     * Returns 0 once unlocked and leaves the stored mGoldCost unchanged, so callers see no price
     * for an unlocked option.
     */
    public int getGoldCost() {
        return mIsUnlocked ? 0 : mGoldCost;
    }

    public int getMoneyCost() {
        return mIsUnlocked ? 0 : mMoneyCost;
    }

}
