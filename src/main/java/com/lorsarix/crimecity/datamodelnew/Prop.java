/*
 * Holds one store prop read from a DataSource row and writes the same columns back, with a version
 * added. The constructor fills each field once, and writeTo must list the same columns for a row
 * to round-trip. The cost and store getters choose between these database values and server values
 * held in fields inherited from StoreData, switching on mHasDataFromServer. Unlike OutfitOption,
 * the base cache key is read from its own column and not built from name and type.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbProp;
import com.lorsarix.framework.services.data.StoreData;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class Prop extends StoreData {

    public final int mId;

    public final String mName, mBaseCacheKey, mAngles, mCategory, mAssetData;

    public final int mUnlockLevel, mMinClanSize;
    public final int mMoneyCost;
    public final int mGoldCost;
    public final int mSteelCost;

    public final int mDisplayOrder;

    /**
     * Read with getFloat and written back as floats, so fractional sizes survive a round trip.
     */
    public final float mIsoWidth, mIsoLength;

    public final boolean mIsInStore;

    public final int mImageWidth, mImageHeight;

    public final int mMaxOwnable;
    public final boolean mIsAvailable, mIsLimited;

    public final String mMinClientVersion;// aka. min version

    public Prop(final DataSource dataSource) {
        super(dataSource);

        // Each field is read exactly once here; getFloat is used only for the two iso sizes and
        // getBoolean only for the three flags.
        mId = dataSource.getInt(DbProp.COLUMNS.ID);
        mName = dataSource.getString(DbProp.COLUMNS.NAME);
        mUnlockLevel = dataSource.getInt(DbProp.COLUMNS.UNLOCK_LEVEL);
        mMinClanSize = dataSource.getInt(DbProp.COLUMNS.MIN_CLAN_SIZE);
        mMoneyCost = dataSource.getInt(DbProp.COLUMNS.MONEY_COST);
        mGoldCost = dataSource.getInt(DbProp.COLUMNS.GOLD_COST);
        mSteelCost = dataSource.getInt(DbProp.COLUMNS.STEEL_COST);
        mDisplayOrder = dataSource.getInt(DbProp.COLUMNS.DISPLAY_ORDER);
        mIsInStore = dataSource.getBoolean(DbProp.COLUMNS.IS_IN_STORE);
        mIsAvailable = dataSource.getBoolean(DbProp.COLUMNS.IS_AVAILABLE);
        mIsLimited = dataSource.getBoolean(DbProp.COLUMNS.IS_LIMITED);
        mBaseCacheKey = dataSource.getString(DbProp.COLUMNS.BASE_CACHE_KEY);
        mAngles = dataSource.getString(DbProp.COLUMNS.ANGLES);
        mCategory = dataSource.getString(DbProp.COLUMNS.CATEGORY);
        mIsoWidth = dataSource.getFloat(DbProp.COLUMNS.ISO_WIDTH);
        mIsoLength = dataSource.getFloat(DbProp.COLUMNS.ISO_LENGTH);
        mAssetData = dataSource.getString(DbProp.COLUMNS.ASSET_DATA);
        mImageWidth = dataSource.getInt(DbProp.COLUMNS.IMAGE_WIDTH);
        mImageHeight = dataSource.getInt(DbProp.COLUMNS.IMAGE_HEIGHT);
        mMaxOwnable = dataSource.getInt(DbProp.COLUMNS.MAX_OWNABLE);
        mMinClientVersion = dataSource.getString(DbProp.COLUMNS.MIN_CLIENT_VERSION);
    }

    /**
     * Writes every column the constructor reads, in the same order, then the version column. A
     * column left out here would be lost when the row is written back.
     */
    @Override
    public void writeTo(DataOutputSource dataOutput, String version) {
        dataOutput.put(DbProp.COLUMNS.ID, mId);
        dataOutput.put(DbProp.COLUMNS.NAME, mName);
        dataOutput.put(DbProp.COLUMNS.UNLOCK_LEVEL, mUnlockLevel);
        dataOutput.put(DbProp.COLUMNS.MIN_CLAN_SIZE, mMinClanSize);
        dataOutput.put(DbProp.COLUMNS.MONEY_COST, mMoneyCost);
        dataOutput.put(DbProp.COLUMNS.GOLD_COST, mGoldCost);
        dataOutput.put(DbProp.COLUMNS.STEEL_COST, mSteelCost);
        dataOutput.put(DbProp.COLUMNS.DISPLAY_ORDER, mDisplayOrder);
        dataOutput.put(DbProp.COLUMNS.IS_IN_STORE, mIsInStore);
        dataOutput.put(DbProp.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dataOutput.put(DbProp.COLUMNS.IS_LIMITED, mIsLimited);
        dataOutput.put(DbProp.COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
        dataOutput.put(DbProp.COLUMNS.ANGLES, mAngles);
        dataOutput.put(DbProp.COLUMNS.CATEGORY, mCategory);
        dataOutput.put(DbProp.COLUMNS.ISO_WIDTH, mIsoWidth);
        dataOutput.put(DbProp.COLUMNS.ISO_LENGTH, mIsoLength);
        dataOutput.put(DbProp.COLUMNS.ASSET_DATA, mAssetData);
        dataOutput.put(DbProp.COLUMNS.IMAGE_WIDTH, mImageWidth);
        dataOutput.put(DbProp.COLUMNS.IMAGE_HEIGHT, mImageHeight);
        dataOutput.put(DbProp.COLUMNS.MAX_OWNABLE, mMaxOwnable);
        dataOutput.put(DbProp.COLUMNS.MIN_CLIENT_VERSION, mMinClientVersion);
        dataOutput.put(DbProp.COLUMNS.VERSION, version);
    }

    /**
     * Id and name come only from the local columns; no server value overrides them.
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Example: with server data present, a mMoneyCostServer of 300 is returned even if the local
     * mMoneyCost is 500. Without server data, 500 is returned.
     */
    @Override
    public int getMoneyCost() {
        return mHasDataFromServer ? mMoneyCostServer : mMoneyCost;
    }

    @Override
    public int getGoldCost() {
        return mHasDataFromServer ? mGoldCostServer : mGoldCost;
    }

    /**
     * No respect-cost column is read, so without server data this is 0.
     */
    @Override
    public int getRespectCost() {
        return mHasDataFromServer ? mRespectCostServer : 0;
    }

    /**
     * The server flag takes over once server data has arrived, so a prop marked as in the store
     * locally can still be reported as not in the store.
     */
    @Override
    public boolean isInStore() {
        return mHasDataFromServer ? mIsInStoreServer : mIsInStore;
    }
}
