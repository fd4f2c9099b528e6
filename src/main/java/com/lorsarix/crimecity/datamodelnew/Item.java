/*
 * Maps one store item record between a DataSource and a DataOutputSource, and answers store
 * queries about it. The constructor reads every DbItem column and resolves the unlock building
 * from its id, and writeTo writes the same columns back with the caller's version. When
 * mHasDataFromServer is set, the cost and in-store getters return StoreData's server fields;
 * otherwise they return the values read here. isLimitedItemAvailable checks a limited item's time
 * window against the game clock.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbItem;
import com.lorsarix.framework.services.data.StoreData;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.Date;

public class Item extends StoreData {

	public static final String TYPE_INFANTRY = "infantry";
	public static final String TYPE_GROUND = "ground";
	public static final String TYPE_AIR = "air";
	public static final String TYPE_SEA = "sea";
	public static final String TYPE_LOOT = "loot";

	public final int mId;
	public final String mName;
	public final String mPluralName;
	public final int mUnlockLevel;
	public final int mMinClanSize;
	public final int mMoneyCost;
	public final int mRespectCost;
	public final int mGoldCost;
	public final int mSteelCost;
	public final int mDisplayOrder;
	public final boolean mIsInStore;
	public final String mBaseCacheKey;
	public final boolean mIsAvailable;
	public final boolean mIsLimited;
	public final boolean mIsLoot;
	public final int mEffectiveLevel;
	public final float mConsumePercent;
	public final String mConsumeDescription;
	public final String mType;
	public final float mDiminishPercent;
	public final int mAttack;
	public final int mDefense;
	public final boolean mIsConsumable;
	public final Date mLimitedItemStartDate;
	public final int mUnlockBuildingUpgradeRank;
	public final int mUnlockBuildingId;
	public final Building mBuilding;
	public final String mCountersType;
	public final int mLimitedItemDuration;
	public final String mMinClientVersion;

	public Item(final DataSource source) {
		super(source);

		mId = source.getInt(DbItem.COLUMNS.ID);
		mName = source.getString(DbItem.COLUMNS.NAME);
		mPluralName = source.getString(DbItem.COLUMNS.PLURAL_NAME);
		mUnlockLevel = source.getInt(DbItem.COLUMNS.UNLOCK_LEVEL);
		mMinClanSize = source.getInt(DbItem.COLUMNS.MIN_CLAN_SIZE);
		mMoneyCost = source.getInt(DbItem.COLUMNS.MONEY_COST);
		mRespectCost = source.getInt(DbItem.COLUMNS.RESPECT_COST);
		mGoldCost = source.getInt(DbItem.COLUMNS.GOLD_COST);
		mSteelCost = source.getInt(DbItem.COLUMNS.STEEL_COST);
		mDisplayOrder = source.getInt(DbItem.COLUMNS.DISPLAY_ORDER);
		mIsInStore = source.getBoolean(DbItem.COLUMNS.IS_IN_STORE);
		mBaseCacheKey = source.getString(DbItem.COLUMNS.BASE_CACHE_KEY);
		mIsAvailable = source.getBoolean(DbItem.COLUMNS.IS_AVAILABLE);
		mIsLimited = source.getBoolean(DbItem.COLUMNS.IS_LIMITED);
		mIsLoot = source.getBoolean(DbItem.COLUMNS.IS_LOOT);
		mEffectiveLevel = source.getInt(DbItem.COLUMNS.EFFECTIVE_LEVEL);
		mConsumePercent = source.getFloat(DbItem.COLUMNS.CONSUME_PERCENT);
		mConsumeDescription = source.getString(DbItem.COLUMNS.CONSUME_DESCRIPTION);
		mType = source.getString(DbItem.COLUMNS.TYPE);
		mDiminishPercent = source.getFloat(DbItem.COLUMNS.DIMINISH_PERCENT);
		mAttack = source.getInt(DbItem.COLUMNS.ATTACK);
		mDefense = source.getInt(DbItem.COLUMNS.DEFENSE);
		mIsConsumable = source.getBoolean(DbItem.COLUMNS.IS_CONSUMABLE);
		mLimitedItemStartDate = source.getDate(DbItem.COLUMNS.LIMITED_ITEM_START_DATE);
		mUnlockBuildingUpgradeRank = source.getInt(DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK);
		mUnlockBuildingId = source.getInt(DbItem.COLUMNS.UNLOCK_BUILDING_ID);
		// Resolved from the building id read just above, so that read must come first.
		mBuilding = source.getObjectFromId(Building.class, mUnlockBuildingId);
		mCountersType = source.getString(DbItem.COLUMNS.COUNTERS_TYPE);
		mLimitedItemDuration = source.getInt(DbItem.COLUMNS.LIMITED_ITEM_DURATION);
		mMinClientVersion = source.getString(DbItem.COLUMNS.MIN_CLIENT_VERSION);
	}

	@Override
	public void writeTo(final DataOutputSource output, final String version) {
		output.put(DbItem.COLUMNS.ID, mId);
		output.put(DbItem.COLUMNS.NAME, mName);
		output.put(DbItem.COLUMNS.PLURAL_NAME, mPluralName);
		output.put(DbItem.COLUMNS.UNLOCK_LEVEL, mUnlockLevel);
		output.put(DbItem.COLUMNS.MIN_CLAN_SIZE, mMinClanSize);
		output.put(DbItem.COLUMNS.MONEY_COST, mMoneyCost);
		output.put(DbItem.COLUMNS.RESPECT_COST, mRespectCost);
		output.put(DbItem.COLUMNS.GOLD_COST, mGoldCost);
		output.put(DbItem.COLUMNS.STEEL_COST, mSteelCost);
		output.put(DbItem.COLUMNS.DISPLAY_ORDER, mDisplayOrder);
		output.put(DbItem.COLUMNS.IS_IN_STORE, mIsInStore);
		output.put(DbItem.COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
		output.put(DbItem.COLUMNS.IS_AVAILABLE, mIsAvailable);
		output.put(DbItem.COLUMNS.IS_LIMITED, mIsLimited);
		output.put(DbItem.COLUMNS.IS_LOOT, mIsLoot);
		output.put(DbItem.COLUMNS.EFFECTIVE_LEVEL, mEffectiveLevel);
		output.put(DbItem.COLUMNS.CONSUME_PERCENT, mConsumePercent);
		output.put(DbItem.COLUMNS.CONSUME_DESCRIPTION, mConsumeDescription);
		output.put(DbItem.COLUMNS.TYPE, mType);
		output.put(DbItem.COLUMNS.DIMINISH_PERCENT, mDiminishPercent);
		output.put(DbItem.COLUMNS.ATTACK, mAttack);
		output.put(DbItem.COLUMNS.DEFENSE, mDefense);
		output.put(DbItem.COLUMNS.IS_CONSUMABLE, mIsConsumable);
		output.put(DbItem.COLUMNS.LIMITED_ITEM_START_DATE, mLimitedItemStartDate);
		output.put(DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK, mUnlockBuildingUpgradeRank);
		// Only the building id is written; mBuilding is resolved again from it on the next read.
		output.put(DbItem.COLUMNS.UNLOCK_BUILDING_ID, mUnlockBuildingId);
		output.put(DbItem.COLUMNS.COUNTERS_TYPE, mCountersType);
		output.put(DbItem.COLUMNS.LIMITED_ITEM_DURATION, mLimitedItemDuration);
		output.put(DbItem.COLUMNS.MIN_CLIENT_VERSION, mMinClientVersion);
		output.put(DbItem.COLUMNS.VERSION, version);
	}

	/**
	 * Returns true only for a limited item whose window is still open, where end = start date +
	 * duration in hours. For a 48 hour duration, 48 * 3600L * 1000 = 172,800,000 ms is added to
	 * the start. Items that are not limited always return false.
	 */
	public boolean isLimitedItemAvailable() {
		if (mIsLimited) {
			// A limited item must have a start date, because getTime() is called on it without a
			// null check.
			final Date startDate = mLimitedItemStartDate;
			// The long literal 3600L makes the product long. In int arithmetic, a duration of 600
			// hours (2,160,000,000 ms) would already overflow.
			final Date availbleTo = new Date(startDate.getTime() + (mLimitedItemDuration * 3600L * 1000));// convert hours to ms

			// after() is strict, so at the exact end millisecond the item counts as expired.
			if (availbleTo.after(new Date(Game.time().inMillis()))) {
				return true;
			}
		}
		return false;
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
		// Server data wins once StoreData marks it present, and the same rule applies to gold,
		// respect and in-store below. Steel cost has no override here and comes from the record.
		return mHasDataFromServer ? mMoneyCostServer : mMoneyCost;
	}

	@Override
	public int getGoldCost() {
		return mHasDataFromServer ? mGoldCostServer : mGoldCost;
	}

	@Override
	public int getRespectCost() {
		return mHasDataFromServer ? mRespectCostServer : mRespectCost;
	}

	@Override
	public boolean isInStore() {
		return mHasDataFromServer ? mIsInStoreServer : mIsInStore;
	}
}
