package jp.talveren.rpgplus.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Npc;
import jp.talveren.rpgplus.data.databaserow.NpcOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;

// Overloaded getContentValues methods convert each row type into a ContentValues object for storage.
public abstract class ModernWarDatabaseTable extends DatabaseTable {

	/**
	 * Each call builds a new ContentValues that the caller owns. Keys come from the row's
	 * ColumnName enum, so a renamed column only needs changing there. A field with no put here is
	 * simply absent from the returned values.
	 */
	public ContentValues getContentValues(Loot loot) {
		ContentValues cv = new ContentValues();

		// ContentValues is a map, so the order of these puts does not matter. Putting the same key
		// twice keeps only the last value.
		cv.put(Loot.ColumnName.ID.getName(), loot.mId);
		cv.put(Loot.ColumnName.LOOT_GROUP_ID.getName(), loot.mLootGroupId);
		cv.put(Loot.ColumnName.LOOT_TYPE.getName(), loot.mLootType);
		cv.put(Loot.ColumnName.LOOT_ID.getName(), loot.mLootId);
		cv.put(Loot.ColumnName.QUANTITY.getName(), loot.mQuantity);
		cv.put(Loot.ColumnName.LOOT_WEIGHT.getName(), loot.mLootWeight);
		cv.put(Loot.ColumnName.TAG.getName(), loot.mTag);
		cv.put(Loot.ColumnName.IS_AVAILABLE.getName(), loot.mIsAvailable);

		return cv;
	}

	/**
	 * Same pattern as the Loot mapping, one put per column of the group row.
	 */
	public ContentValues getContentValues(LootGroup lootGroup) {
		ContentValues cv = new ContentValues();

		cv.put(LootGroup.ColumnName.ID.getName(), lootGroup.mId);
		cv.put(LootGroup.ColumnName.NAME.getName(), lootGroup.mName);
		cv.put(LootGroup.ColumnName.DROP_CHANCE.getName(), lootGroup.mDropChance);
		cv.put(LootGroup.ColumnName.IS_AVAILABLE.getName(), lootGroup.mIsAvailable);

		return cv;
	}

	/**
	 * Maps one loot-group placement row. LOOT_GROUP_ID is the column that links it to a LootGroup
	 * row.
	 */
	public ContentValues getContentValues(LootGroupLocation lootGroupLocation) {
		ContentValues cv = new ContentValues();

		cv.put(LootGroupLocation.ColumnName.ID.getName(), lootGroupLocation.mId);
		cv.put(LootGroupLocation.ColumnName.MIN_LEVEL.getName(), lootGroupLocation.mMinLevel);
		cv.put(LootGroupLocation.ColumnName.MAX_LEVEL.getName(), lootGroupLocation.mMaxLevel);
		cv.put(LootGroupLocation.ColumnName.AB_TEST_GROUP.getName(), lootGroupLocation.mAbTestGroup);
		cv.put(LootGroupLocation.ColumnName.MIN_ENERGY_REQUIRED.getName(), lootGroupLocation.mMinEnergyRequired);
		cv.put(LootGroupLocation.ColumnName.SOURCE_ID.getName(), lootGroupLocation.mSourceId);
		cv.put(LootGroupLocation.ColumnName.ACTION_TYPE.getName(), lootGroupLocation.mActionType);
		cv.put(LootGroupLocation.ColumnName.LOOT_GROUP_ID.getName(), lootGroupLocation.mLootGroupId);
		cv.put(LootGroupLocation.ColumnName.IS_AVAILABLE.getName(), lootGroupLocation.mIsAvailable);

		return cv;
	}

	/**
	 * A gift row carries MYSTERY_GROUP_ID, the column that links it to its MysteryGroup.
	 */
	public ContentValues getContentValues(MysteryGift gift) {
		ContentValues cv = new ContentValues();

		cv.put(MysteryGift.ColumnName.ID.getName(), gift.mId);
		cv.put(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName(), gift.mMysteryGroupId);
		cv.put(MysteryGift.ColumnName.TYPE.getName(), gift.mType);
		cv.put(MysteryGift.ColumnName.OBJECT_ID.getName(), gift.mObjectId);
		cv.put(MysteryGift.ColumnName.QUANTITY.getName(), gift.mQuantity);
		cv.put(MysteryGift.ColumnName.MYSTERY_GIFT_WEIGHT.getName(), gift.mMysteryGiftWeight);
		cv.put(MysteryGift.ColumnName.TAG.getName(), gift.mTag);

		return cv;
	}

	/**
	 * The start date is stored as text and the duration as a Long.
	 */
	public ContentValues getContentValues(MysteryGroup mysteryGroup) {
		ContentValues cv = new ContentValues();

		cv.put(MysteryGroup.ColumnName.ID.getName(), mysteryGroup.mId);
		cv.put(MysteryGroup.ColumnName.NAME.getName(), mysteryGroup.mName);
		cv.put(MysteryGroup.ColumnName.BASE_CACHE_KEY.getName(), mysteryGroup.mBaseCacheKey);
		cv.put(MysteryGroup.ColumnName.NUMBER_GIFTS_TO_REWARD.getName(), mysteryGroup.mNumberGiftsToReward);
		cv.put(MysteryGroup.ColumnName.GOLD_COST.getName(), mysteryGroup.mGoldCost);
		cv.put(MysteryGroup.ColumnName.IN_STORE.getName(), mysteryGroup.mInStore);
		cv.put(MysteryGroup.ColumnName.DISPLAY_ORDER.getName(), mysteryGroup.mDisplayOrder);
		// The date is stored as the text its toString gives, so the column's format follows the
		// field's type. A null mStartDate throws NullPointerException here and no values are
		// returned.
		cv.put(MysteryGroup.ColumnName.START_DATE.getName(), mysteryGroup.mStartDate.toString());
		// Long.valueOf selects the put(String, Long) overload. An int field is widened to long
		// first, so the value is always stored as a Long.
		cv.put(MysteryGroup.ColumnName.DURATION_HOURS.getName(), Long.valueOf(mysteryGroup.mDurationHours));

		return cv;
	}

	public ContentValues getContentValues(Npc npc) {
		ContentValues cv = new ContentValues();

		cv.put(Npc.ColumnName.ID.getName(), npc.mId);
		cv.put(Npc.ColumnName.AREA_ID.getName(), npc.mAreaId);
		cv.put(Npc.ColumnName.NPC_OUTFIT_ID.getName(), npc.mNpcOutfitId);
		cv.put(Npc.ColumnName.NAME.getName(), npc.mName);
		cv.put(Npc.ColumnName.BASE_CACHE_KEY.getName(), npc.mBaseCacheKey);
		cv.put(Npc.ColumnName.DEFENSE.getName(), npc.mDefense);
		cv.put(Npc.ColumnName.GENDER.getName(), npc.mGender);
		cv.put(Npc.ColumnName.IS_AVAILABLE.getName(), npc.mIsAvailable);

		return cv;
	}

	public ContentValues getContentValues(NpcOutfit npcOutfit) {
		ContentValues cv = new ContentValues();

		cv.put(NpcOutfit.ColumnName.ID.getName(), npcOutfit.mId);
		cv.put(NpcOutfit.ColumnName.GENDER.getName(), npcOutfit.mGender);
		cv.put(NpcOutfit.ColumnName.BODY.getName(), npcOutfit.mBody);
		cv.put(NpcOutfit.ColumnName.TOP.getName(), npcOutfit.mTop);
		cv.put(NpcOutfit.ColumnName.BOTTOM.getName(), npcOutfit.mBottom);
		cv.put(NpcOutfit.ColumnName.HAIR.getName(), npcOutfit.mHair);
		cv.put(NpcOutfit.ColumnName.HAT.getName(), npcOutfit.mHat);
		cv.put(NpcOutfit.ColumnName.MASK.getName(), npcOutfit.mMask);
		cv.put(NpcOutfit.ColumnName.GLASSES.getName(), npcOutfit.mGlasses);
		cv.put(NpcOutfit.ColumnName.FACIAL_HAIR.getName(), npcOutfit.mFacialHair);
		cv.put(NpcOutfit.ColumnName.IS_AVAILABLE.getName(), npcOutfit.mIsAvailable);

		return cv;
	}

	/**
	 * Unlike most mappings here, the ID and all four costs are boxed as Long.
	 */
	public ContentValues getContentValues(OutfitOption outfitOption) {
		ContentValues cv = new ContentValues();

		// Boxing the ID as Long stores it as a Long even if the field is a narrower integer type.
		cv.put(OutfitOption.ColumnName.ID.getName(), Long.valueOf(outfitOption.mId));
		cv.put(OutfitOption.ColumnName.NAME.getName(), outfitOption.mName);
		cv.put(OutfitOption.ColumnName.DISPLAY_NAME.getName(), outfitOption.mDisplayName);
		cv.put(OutfitOption.ColumnName.DISPLAY_ORDER.getName(), outfitOption.mDisplayOrder);
		cv.put(OutfitOption.ColumnName.TYPE.getName(), outfitOption.mType);
		cv.put(OutfitOption.ColumnName.GENDER.getName(), outfitOption.mGender);
		cv.put(OutfitOption.ColumnName.UNLOCK_LEVEL.getName(), outfitOption.mUnlockLevel);
		// Each cost is widened to a Long before the put, so all four cost columns hold the same
		// value type.
		cv.put(OutfitOption.ColumnName.MONEY_COST.getName(), Long.valueOf(outfitOption.mMoneyCost));
		cv.put(OutfitOption.ColumnName.STEEL_COST.getName(), Long.valueOf(outfitOption.mSteelCost));
		cv.put(OutfitOption.ColumnName.RESPECT_COST.getName(), Long.valueOf(outfitOption.mRespectCost));
		cv.put(OutfitOption.ColumnName.GOLD_COST.getName(), Long.valueOf(outfitOption.mGoldCost));
		cv.put(OutfitOption.ColumnName.ASSET_DATA.getName(), outfitOption.mAssetData);
		cv.put(OutfitOption.ColumnName.IN_STORE.getName(), outfitOption.mInStore);
		cv.put(OutfitOption.ColumnName.IS_AVAILABLE.getName(), outfitOption.mIsAvailable);

		return cv;
	}

	/**
	 * Prop has the widest mapping in this class. Every field the row class adds needs its own put
	 * here, or it is left out of the values.
	 */
	public ContentValues getContentValues(Prop prop) {
		ContentValues cv = new ContentValues();

		cv.put(Prop.ColumnName.ID.getName(), prop.mId);
		cv.put(Prop.ColumnName.NAME.getName(), prop.mName);
		cv.put(Prop.ColumnName.BASE_CACHE_KEY.getName(), prop.mBaseCacheKey);
		cv.put(Prop.ColumnName.UNLOCK_LEVEL.getName(), prop.mUnlockLevel);
		cv.put(Prop.ColumnName.CATEGORY.getName(), prop.mCategory);
		cv.put(Prop.ColumnName.MAX_OWNABLE.getName(), prop.mMaxOwnable);
		cv.put(Prop.ColumnName.MIN_CLAN_SIZE.getName(), prop.mMinClanSize);
		// The costs are passed as Long, matching the other cost columns in this class.
		cv.put(Prop.ColumnName.MONEY_COST.getName(), Long.valueOf(prop.mMoneyCost));
		cv.put(Prop.ColumnName.STEEL_COST.getName(), Long.valueOf(prop.mSteelCost));
		cv.put(Prop.ColumnName.RESPECT_COST.getName(), Long.valueOf(prop.mRespectCost));
		cv.put(Prop.ColumnName.GOLD_COST.getName(), Long.valueOf(prop.mGoldCost));
		cv.put(Prop.ColumnName.DISPLAY_ORDER.getName(), prop.mDisplayOrder);
		cv.put(Prop.ColumnName.ANGLES.getName(), prop.mAngles);
		cv.put(Prop.ColumnName.ISO_WIDTH.getName(), prop.mIsoWidth);
		cv.put(Prop.ColumnName.ISO_LENGTH.getName(), prop.mIsoLength);
		cv.put(Prop.ColumnName.IMAGE_WIDTH.getName(), prop.mImageWidth);
		cv.put(Prop.ColumnName.IMAGE_HEIGHT.getName(), prop.mImageHeight);
		cv.put(Prop.ColumnName.IN_STORE.getName(), prop.mInStore);
		cv.put(Prop.ColumnName.IS_LIMITED.getName(), prop.mIsLimited);
		// Like the other start dates, this throws NullPointerException when mStartDate is null.
		cv.put(Prop.ColumnName.START_DATE.getName(), prop.mStartDate.toString());
		cv.put(Prop.ColumnName.DURATION.getName(), prop.mDuration);
		cv.put(Prop.ColumnName.ASSET_DATA.getName(), prop.mAssetData);
		cv.put(Prop.ColumnName.MIN_CLIENT_VERSION.getName(), prop.mMinClientVersion);
		cv.put(Prop.ColumnName.IS_AVAILABLE.getName(), prop.mIsAvailable);

		return cv;
	}

	/**
	 * Only the two battle-point columns are boxed as Long. The other reward and level fields go
	 * through whatever overload their own types select.
	 */
	public ContentValues getContentValues(PvpRank pvpRank) {
		ContentValues cv = new ContentValues();

		cv.put(PvpRank.ColumnName.ID.getName(), pvpRank.mId);
		cv.put(PvpRank.ColumnName.LEVEL.getName(), pvpRank.mLevel);
		cv.put(PvpRank.ColumnName.MIN_DROP_LEVEL.getName(), pvpRank.mMinDropLevel);
		cv.put(PvpRank.ColumnName.MAX_RISE_LEVEL.getName(), pvpRank.mMaxRiseLevel);
		cv.put(PvpRank.ColumnName.POWER_NEEDED.getName(), pvpRank.mPowerNeeded);
		cv.put(PvpRank.ColumnName.LEVEL_NEEDED.getName(), pvpRank.mLevelNeeded);
		cv.put(PvpRank.ColumnName.BASE_CACHE_KEY.getName(), pvpRank.mBaseCacheKey);
		cv.put(PvpRank.ColumnName.RANK_NAME.getName(), pvpRank.mRankName);
		cv.put(PvpRank.ColumnName.TIER_NAME.getName(), pvpRank.mTierName);
		// Both battle-point values are stored as Long so the increment and the running total have
		// the same type.
		cv.put(PvpRank.ColumnName.BATTLE_POINTS_INCREMENT.getName(), Long.valueOf(pvpRank.mBattlePointsIncrement));
		cv.put(PvpRank.ColumnName.BATTLE_POINTS_TOTAL.getName(), Long.valueOf(pvpRank.mBattlePointsTotal));
		cv.put(PvpRank.ColumnName.VALOR_REWARD.getName(), pvpRank.mValorReward);
		cv.put(PvpRank.ColumnName.CASH_REWARD.getName(), pvpRank.mCashReward);
		cv.put(PvpRank.ColumnName.XP_REWARD.getName(), pvpRank.mXpReward);
		cv.put(PvpRank.ColumnName.GOLD_REWARD.getName(), pvpRank.mGoldReward);
		cv.put(PvpRank.ColumnName.ITEM_UNLOCK_ID.getName(), pvpRank.mItemUnlockId);

		return cv;
	}

	/**
	 * Each reward column has an EVENT_ counterpart, and both are written side by side. The
	 * currency amounts and costs are boxed as Long, while the item IDs are put as they are.
	 */
	public ContentValues getContentValues(ScratcherReward scratcherReward) {
		ContentValues cv = new ContentValues();

		cv.put(ScratcherReward.ColumnName.ID.getName(), scratcherReward.mId);
		cv.put(ScratcherReward.ColumnName.NAME.getName(), scratcherReward.mName);
		cv.put(ScratcherReward.ColumnName.SCRATCHER_LEVEL.getName(), scratcherReward.mScratcherLevel);
		// Gold, money and respect, with their event versions, are all stored as Long.
		cv.put(ScratcherReward.ColumnName.GOLD.getName(), Long.valueOf(scratcherReward.mGold));
		cv.put(ScratcherReward.ColumnName.EVENT_GOLD.getName(), Long.valueOf(scratcherReward.mEventGold));
		cv.put(ScratcherReward.ColumnName.MONEY.getName(), Long.valueOf(scratcherReward.mMoney));
		cv.put(ScratcherReward.ColumnName.EVENT_MONEY.getName(), Long.valueOf(scratcherReward.mEventMoney));
		cv.put(ScratcherReward.ColumnName.RESPECT.getName(), Long.valueOf(scratcherReward.mRespect));
		cv.put(ScratcherReward.ColumnName.EVENT_RESPECT.getName(), Long.valueOf(scratcherReward.mEventRespect));
		cv.put(ScratcherReward.ColumnName.MELEE_ID.getName(), scratcherReward.mMeleeId);
		cv.put(ScratcherReward.ColumnName.EVENT_MELEE_ID.getName(), scratcherReward.mEventMeleeId);
		cv.put(ScratcherReward.ColumnName.GUN_ID.getName(), scratcherReward.mGunId);
		cv.put(ScratcherReward.ColumnName.EVENT_GUN_ID.getName(), scratcherReward.mEventGunId);
		cv.put(ScratcherReward.ColumnName.ARMOR_ID.getName(), scratcherReward.mArmorId);
		cv.put(ScratcherReward.ColumnName.EVENT_ARMOR_ID.getName(), scratcherReward.mEventArmorId);
		cv.put(ScratcherReward.ColumnName.CAR_ID.getName(), scratcherReward.mCarId);
		cv.put(ScratcherReward.ColumnName.EVENT_CAR_ID.getName(), scratcherReward.mEventCarId);
		cv.put(ScratcherReward.ColumnName.IN_STORE.getName(), scratcherReward.mInStore);
		// The costs are widened to Long in the same way as the reward amounts above.
		cv.put(ScratcherReward.ColumnName.MONEY_COST.getName(), Long.valueOf(scratcherReward.mMoneyCost));
		cv.put(ScratcherReward.ColumnName.GOLD_COST.getName(), Long.valueOf(scratcherReward.mGoldCost));
		cv.put(ScratcherReward.ColumnName.BASE_CACHE_KEY.getName(), scratcherReward.mBaseCacheKey);
		cv.put(ScratcherReward.ColumnName.DISPLAY_ORDER.getName(), scratcherReward.mDisplayOrder);

		return cv;
	}

	/**
	 * The start date is written as text here, the same way as for Prop and MysteryGroup.
	 */
	public ContentValues getContentValues(StoreGroup storeGroup) {
		ContentValues cv = new ContentValues();

		cv.put(StoreGroup.ColumnName.ID.getName(), storeGroup.mId);
		cv.put(StoreGroup.ColumnName.NAME.getName(), storeGroup.mName);
		cv.put(StoreGroup.ColumnName.BASE_CACHE_KEY.getName(), storeGroup.mBaseCacheKey);
		cv.put(StoreGroup.ColumnName.TYPE.getName(), storeGroup.mType);
		cv.put(StoreGroup.ColumnName.UNLOCK_LEVEL.getName(), storeGroup.mUnlockLevel);
		cv.put(StoreGroup.ColumnName.UNLOCK_BUILDING_ID.getName(), storeGroup.mUnlockBuildingId);
		cv.put(StoreGroup.ColumnName.MIN_CLAN_SIZE.getName(), storeGroup.mMinClanSize);
		cv.put(StoreGroup.ColumnName.DISPLAY_ORDER.getName(), storeGroup.mDisplayOrder);
		cv.put(StoreGroup.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), storeGroup.mUnlockBuildingUpgradeRank);
		// Throws NullPointerException when mStartDate is null, so a group needs a start date
		// before it can be converted.
		cv.put(StoreGroup.ColumnName.START_DATE.getName(), storeGroup.mStartDate.toString());
		cv.put(StoreGroup.ColumnName.DURATION.getName(), storeGroup.mDuration);
		cv.put(StoreGroup.ColumnName.IS_LIMITED.getName(), storeGroup.mIsLimited);
		cv.put(StoreGroup.ColumnName.IS_AVAILABLE.getName(), storeGroup.mIsAvailable);
		cv.put(StoreGroup.ColumnName.IS_SPECIAL.getName(), storeGroup.mIsSpecial);
		cv.put(StoreGroup.ColumnName.SET_ID.getName(), storeGroup.mSetId);

		return cv;
	}

	/**
	 * ID and STORE_PACKAGE_ID are written as two separate columns. STORE_GROUP_ID ties the row to
	 * a StoreGroup.
	 */
	public ContentValues getContentValues(StorePackage storePackage) {
		ContentValues cv = new ContentValues();

		cv.put(StorePackage.ColumnName.ID.getName(), storePackage.mId);
		cv.put(StorePackage.ColumnName.STORE_GROUP_ID.getName(), storePackage.mStoreGroupId);
		cv.put(StorePackage.ColumnName.STORE_PACKAGE_ID.getName(), storePackage.mStorePackageId);
		cv.put(StorePackage.ColumnName.ITEM_ID.getName(), storePackage.mItemId);
		cv.put(StorePackage.ColumnName.QUANTITY.getName(), storePackage.mQuantity);

		return cv;
	}

	/**
	 * The three costs are stored as Long, matching the cost columns of the other rows.
	 */
	public ContentValues getContentValues(StorePackageDetail storePackageDetail) {
		ContentValues cv = new ContentValues();

		cv.put(StorePackageDetail.ColumnName.ID.getName(), storePackageDetail.mId);
		cv.put(StorePackageDetail.ColumnName.NAME.getName(), storePackageDetail.mName);
		cv.put(StorePackageDetail.ColumnName.MONEY_COST.getName(), Long.valueOf(storePackageDetail.mMoneyCost));
		cv.put(StorePackageDetail.ColumnName.GOLD_COST.getName(), Long.valueOf(storePackageDetail.mGoldCost));
		cv.put(StorePackageDetail.ColumnName.RESPECT_COST.getName(), Long.valueOf(storePackageDetail.mRespectCost));

		return cv;
	}
}
