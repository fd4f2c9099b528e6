/*
 * Maps one building row from a DataSource into final fields and writes each of those columns back
 * in writeTo, adding a caller-supplied version. As a StoreData it answers store queries for id,
 * name, costs and store visibility. For costs and visibility it prefers the server values
 * inherited from StoreData whenever mHasDataFromServer is set, and otherwise falls back to its
 * static columns. Only the money cost fallback passes through the active player's value modifier.
 * Gold cost uses the static column unchanged, and respect cost falls back to zero.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBuilding;
import com.lorsarix.framework.services.data.StoreData;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class Building extends StoreData {

    /**
     * Returned unchanged by getId.
     */
    public final int mId;
    public final String mName;
    public final String mDescription;

    public final int mUnlockLevel;

    public final int mMinClanSize;
    public final int mBuildableTerrainType;
    /**
     * Static base price; getMoneyCost reads it only when no server data is present, and then only
     * after passing it through the player modifier.
     */
    public final int mMoneyCost;
    /**
     * Static gold price returned by getGoldCost when no server data is present, with no modifier
     * applied.
     */
    public final int mGoldCost;
    public final int mDisplayOrder;

    /**
     * Fallback for isInStore; the server flag overrides it whenever mHasDataFromServer is set.
     */
    public final boolean mIsInStore;
    public final boolean mIsLimited;

    public final String mBaseCacheKey;
    public final String mAngles;

    public final boolean mIsPlayerBuilding;

    // rob information
    public final int mMaxHealth;

    public final int mBaseRobStamina;

    public final float mNormalRobMoneyPercent;
    public final float mFinalRobMoneyPercent;

    public final int mBaseNormalRobRespect;

    public final boolean mHasNoResourcesOnConstruction;

    public final float mRobRespectDropChance;
    public final int mBaseNormalRobXp; // Player is awarded this normal rob xp on dropping health on this building.
    public final int mBaseFinalRobXp; // Player is awarded this final rob xp if they knock health on this building to
    // 0.
    public final int mBaseFinalRobRespect; // Player is awarded this respect on knocking this building health down to 0.

    public final float mUpgradeHarvestPercentAdd;
    public final int mUpgradeResourceIncrement;

    public final float mIsoWidth;
    public final float mIsoLength;
    public final String mAssetData;
    public final int mImageWidth;
    public final int mImageHeight;

    public final int mDefense; // Base defense for a player's stronghold, when no items are placed.

    public final int mMaxOwnable;
    public final int mItemDefense; // Added defense for each item placed about the stronghold.
    public final int mItemDefenseIsoRadius; // Radius around which items count toward increasing StrongHoldBuilding's
    // defense.

    public final int mMaxUpgradeRank;

    /**
     * Output timing and quantity are read as floats, so fractional hours and amounts keep their
     * exact float values through writeTo.
     */
    public final float mBaseHoursToOutput;
    public final float mBaseOutputQty;

    public final int mBaseUpgradeGoldCost;

    public final String mOutputType;
    public final float mHoursToConstruct;
    public final boolean mIsAvailable;
    /**
     * Kept as a raw string; this class makes no version comparison with it.
     */
    public final String mMinClientVersion;
    public final String mEnhancementType;
    public final String mEnhancementDescription;
    /**
     * The enhancement comes as an int additive part and a float multiplicative part; this class
     * only stores them.
     */
    public final int mEnhancementAdditive;
    public final float mEnhancementMultiplicative;

    /**
     * Each final field is read from the column of the same name. writeTo writes the same set back,
     * so a column added here also needs a put there or it is dropped when the object is written
     * out.
     */
    public Building(final DataSource ds) {
        super(ds);

        mId = ds.getInt(DbBuilding.COLUMNS.ID);
        mName = ds.getString(DbBuilding.COLUMNS.NAME);
        mDescription = ds.getString(DbBuilding.COLUMNS.DESCRIPTION);

        mUnlockLevel = ds.getInt(DbBuilding.COLUMNS.UNLOCK_LEVEL);

        mMinClanSize = ds.getInt(DbBuilding.COLUMNS.MIN_CLAN_SIZE);
        mBuildableTerrainType = ds.getInt(DbBuilding.COLUMNS.BUILDABLE_TERRAIN_TYPE);

        mMoneyCost = ds.getInt(DbBuilding.COLUMNS.MONEY_COST);
        mGoldCost = ds.getInt(DbBuilding.COLUMNS.GOLD_COST);
        mDisplayOrder = ds.getInt(DbBuilding.COLUMNS.DISPLAY_ORDER);

        mIsInStore = ds.getBoolean(DbBuilding.COLUMNS.IS_IN_STORE);
        mIsLimited = ds.getBoolean(DbBuilding.COLUMNS.IS_LIMITED);

        mBaseCacheKey = ds.getString(DbBuilding.COLUMNS.BASE_CACHE_KEY);
        mAngles = ds.getString(DbBuilding.COLUMNS.ANGLES);

        mIsPlayerBuilding = ds.getBoolean(DbBuilding.COLUMNS.IS_PLAYER_BUILDING);

        mMaxHealth = ds.getInt(DbBuilding.COLUMNS.MAX_HEALTH);

        mBaseRobStamina = ds.getInt(DbBuilding.COLUMNS.BASE_ROB_STAMINA);

        mNormalRobMoneyPercent = ds.getFloat(DbBuilding.COLUMNS.NORMAL_ROB_MONEY_PERCENT);
        mFinalRobMoneyPercent = ds.getFloat(DbBuilding.COLUMNS.FINAL_ROB_MONEY_PERCENT);

        mBaseNormalRobRespect = ds.getInt(DbBuilding.COLUMNS.BASE_NORMAL_ROB_RESPECT);

        mHasNoResourcesOnConstruction = ds.getBoolean(DbBuilding.COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION);

        mRobRespectDropChance = ds.getFloat(DbBuilding.COLUMNS.ROB_RESPECT_DROP_CHANCE);
        mBaseNormalRobXp = ds.getInt(DbBuilding.COLUMNS.BASE_NORMAL_ROB_XP);
        mBaseFinalRobXp = ds.getInt(DbBuilding.COLUMNS.BASE_FINAL_ROB_XP);
        mBaseFinalRobRespect = ds.getInt(DbBuilding.COLUMNS.BASE_FINAL_ROB_RESPECT);

        mUpgradeHarvestPercentAdd = ds.getFloat(DbBuilding.COLUMNS.UPGRADE_HARVEST_PERCENT_ADD);
        mUpgradeResourceIncrement = ds.getInt(DbBuilding.COLUMNS.UPGRADE_RESOURCE_INCREMENT);

        mIsoWidth = ds.getFloat(DbBuilding.COLUMNS.ISO_WIDTH);
        mIsoLength = ds.getFloat(DbBuilding.COLUMNS.ISO_LENGTH);
        mAssetData = ds.getString(DbBuilding.COLUMNS.ASSET_DATA);
        mImageWidth = ds.getInt(DbBuilding.COLUMNS.IMAGE_WIDTH);
        mImageHeight = ds.getInt(DbBuilding.COLUMNS.IMAGE_HEIGHT);

        mDefense = ds.getInt(DbBuilding.COLUMNS.DEFENSE);

        mMaxOwnable = ds.getInt(DbBuilding.COLUMNS.MAX_OWNABLE);
        mItemDefense = ds.getInt(DbBuilding.COLUMNS.ITEM_DEFENSE);
        mItemDefenseIsoRadius = ds.getInt(DbBuilding.COLUMNS.ITEM_DEFENSE_ISO_RADIUS);

        mMaxUpgradeRank = ds.getInt(DbBuilding.COLUMNS.MAX_UPGRADE_RANK);

        mBaseHoursToOutput = ds.getFloat(DbBuilding.COLUMNS.BASE_HOURS_TO_OUTPUT);
        mBaseOutputQty = ds.getFloat(DbBuilding.COLUMNS.BASE_OUTPUT_QTY);

        mBaseUpgradeGoldCost = ds.getInt(DbBuilding.COLUMNS.BASE_UPGRADE_GOLD_COST);
        mOutputType = ds.getString(DbBuilding.COLUMNS.OUTPUT_TYPE);

        mHoursToConstruct = ds.getFloat(DbBuilding.COLUMNS.HOURS_TO_CONSTRUCT);
        mIsAvailable = ds.getBoolean(DbBuilding.COLUMNS.IS_AVAILABLE);
        mMinClientVersion = ds.getString(DbBuilding.COLUMNS.MIN_CLIENT_VERSION);
        mEnhancementType = ds.getString(DbBuilding.COLUMNS.ENHANCEMENT_TYPE);
        mEnhancementDescription = ds.getString(DbBuilding.COLUMNS.ENHANCEMENT_DESCRIPTION);
        mEnhancementAdditive = ds.getInt(DbBuilding.COLUMNS.ENHANCEMENT_ADDITIVE);
        mEnhancementMultiplicative = ds.getFloat(DbBuilding.COLUMNS.ENHANCEMENT_MULTIPLICATIVE);
    }

    /**
     * Mirrors the constructor column for column and adds VERSION from the argument, which the
     * constructor never reads.
     */
    @Override
    public void writeTo(final DataOutputSource dos, final String version) {
        dos.put(DbBuilding.COLUMNS.ID, mId);
        dos.put(DbBuilding.COLUMNS.NAME, mName);
        dos.put(DbBuilding.COLUMNS.DESCRIPTION, mDescription);
        dos.put(DbBuilding.COLUMNS.UNLOCK_LEVEL, mUnlockLevel);
        dos.put(DbBuilding.COLUMNS.MIN_CLAN_SIZE, mMinClanSize);
        dos.put(DbBuilding.COLUMNS.BUILDABLE_TERRAIN_TYPE, mBuildableTerrainType);
        dos.put(DbBuilding.COLUMNS.MONEY_COST, mMoneyCost);
        dos.put(DbBuilding.COLUMNS.GOLD_COST, mGoldCost);
        dos.put(DbBuilding.COLUMNS.DISPLAY_ORDER, mDisplayOrder);

        dos.put(DbBuilding.COLUMNS.IS_IN_STORE, mIsInStore);

        dos.put(DbBuilding.COLUMNS.IS_LIMITED, mIsLimited);

        dos.put(DbBuilding.COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
        dos.put(DbBuilding.COLUMNS.ANGLES, mAngles);

        dos.put(DbBuilding.COLUMNS.IS_PLAYER_BUILDING, mIsPlayerBuilding);

        dos.put(DbBuilding.COLUMNS.MAX_HEALTH, mMaxHealth);

        dos.put(DbBuilding.COLUMNS.BASE_ROB_STAMINA, mBaseRobStamina);

        dos.put(DbBuilding.COLUMNS.NORMAL_ROB_MONEY_PERCENT, mNormalRobMoneyPercent);
        dos.put(DbBuilding.COLUMNS.FINAL_ROB_MONEY_PERCENT, mFinalRobMoneyPercent);

        dos.put(DbBuilding.COLUMNS.BASE_NORMAL_ROB_RESPECT, mBaseNormalRobRespect);

        dos.put(DbBuilding.COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION, mHasNoResourcesOnConstruction);

        dos.put(DbBuilding.COLUMNS.ROB_RESPECT_DROP_CHANCE, mRobRespectDropChance);
        dos.put(DbBuilding.COLUMNS.BASE_NORMAL_ROB_XP, mBaseNormalRobXp);
        dos.put(DbBuilding.COLUMNS.BASE_FINAL_ROB_XP, mBaseFinalRobXp);
        dos.put(DbBuilding.COLUMNS.BASE_FINAL_ROB_RESPECT, mBaseFinalRobRespect);

        dos.put(DbBuilding.COLUMNS.UPGRADE_HARVEST_PERCENT_ADD, mUpgradeHarvestPercentAdd);
        dos.put(DbBuilding.COLUMNS.UPGRADE_RESOURCE_INCREMENT, mUpgradeResourceIncrement);

        dos.put(DbBuilding.COLUMNS.ISO_WIDTH, mIsoWidth);
        dos.put(DbBuilding.COLUMNS.ISO_LENGTH, mIsoLength);
        dos.put(DbBuilding.COLUMNS.ASSET_DATA, mAssetData);
        dos.put(DbBuilding.COLUMNS.IMAGE_WIDTH, mImageWidth);
        dos.put(DbBuilding.COLUMNS.IMAGE_HEIGHT, mImageHeight);

        dos.put(DbBuilding.COLUMNS.DEFENSE, mDefense);

        dos.put(DbBuilding.COLUMNS.MAX_OWNABLE, mMaxOwnable);
        dos.put(DbBuilding.COLUMNS.ITEM_DEFENSE, mItemDefense);
        dos.put(DbBuilding.COLUMNS.ITEM_DEFENSE_ISO_RADIUS, mItemDefenseIsoRadius);

        dos.put(DbBuilding.COLUMNS.MAX_UPGRADE_RANK, mMaxUpgradeRank);

        dos.put(DbBuilding.COLUMNS.BASE_HOURS_TO_OUTPUT, mBaseHoursToOutput);

        dos.put(DbBuilding.COLUMNS.BASE_OUTPUT_QTY, mBaseOutputQty);

        dos.put(DbBuilding.COLUMNS.BASE_UPGRADE_GOLD_COST, mBaseUpgradeGoldCost);
        dos.put(DbBuilding.COLUMNS.OUTPUT_TYPE, mOutputType);

        dos.put(DbBuilding.COLUMNS.HOURS_TO_CONSTRUCT, mHoursToConstruct);
        dos.put(DbBuilding.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dos.put(DbBuilding.COLUMNS.MIN_CLIENT_VERSION, mMinClientVersion);
        dos.put(DbBuilding.COLUMNS.ENHANCEMENT_TYPE, mEnhancementType);
        dos.put(DbBuilding.COLUMNS.ENHANCEMENT_DESCRIPTION, mEnhancementDescription);
        dos.put(DbBuilding.COLUMNS.ENHANCEMENT_ADDITIVE, mEnhancementAdditive);
        dos.put(DbBuilding.COLUMNS.ENHANCEMENT_MULTIPLICATIVE, mEnhancementMultiplicative);
        dos.put(DbBuilding.COLUMNS.VERSION, version);
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getMoneyCost() {
        // With server data, the server money cost is returned as is and no modifier runs.
        // Otherwise mActivePlayer of the game information singleton is dereferenced, so an active
        // player must be set. mMoneyCost is then passed with the key "building_cost_reduction",
        // and the result is narrowed to int by the cast. For a base of 500, the answer is whatever
        // modifyValue returns for that key and 500, not 500 itself.
        return mHasDataFromServer ? mMoneyCostServer : (int) CCGameInformation.getInstance().mActivePlayer
                .modifyValue("building_cost_reduction", mMoneyCost);
    }

    @Override
    public int getGoldCost() {
        // Unlike the money cost, the static gold cost is not sent through the player modifier.
        return mHasDataFromServer ? mGoldCostServer : mGoldCost;
    }

    @Override
    public int getRespectCost() {
        // The constructor reads no respect cost, so without server data the building costs zero
        // respect.
        return mHasDataFromServer ? mRespectCostServer : 0;
    }

    @Override
    public boolean isInStore() {
        // Whenever server data is present the server flag wins, even if the IS_IN_STORE column
        // says true and the server says false.
        return mHasDataFromServer ? mIsInStoreServer : mIsInStore;
    }

}
