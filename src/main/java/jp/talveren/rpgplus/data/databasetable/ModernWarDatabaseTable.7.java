package jp.talveren.rpgplus.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.GameNewsItem;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;

// Maps game data rows to ContentValues for database storage.
public abstract class ModernWarDatabaseTable extends DatabaseTable {

    /**
     * Each overload is picked at compile time from the declared type of the argument, so a caller
     * must hold the concrete row class to reach its mapping. Keys come from each row class's
     * ColumnName names, so renaming a column there changes the key written here, and it has to
     * keep matching the table's column. ContentValues is keyed by name, so the order of the puts
     * has no effect. If two columns ever shared a name, only the last value put would remain.
     */
    public ContentValues getContentValues(BuildingUpgrade data) {
        // A new map is built on every call, so returned values are never shared between calls and
        // the caller may add or remove keys freely.
        ContentValues values = new ContentValues();
        values.put(BuildingUpgrade.ColumnName.ID.getName(), data.mId);
        values.put(BuildingUpgrade.ColumnName.BUILDING_ID.getName(), data.mBuildingId);
        values.put(BuildingUpgrade.ColumnName.UPGRADE_LEVEL.getName(), data.mUpgradeLevel);
        values.put(BuildingUpgrade.ColumnName.COST.getName(), data.mCost);
        values.put(BuildingUpgrade.ColumnName.BUILDING_DEFENSE.getName(), data.mBuildingDefense);
        values.put(BuildingUpgrade.ColumnName.ITEM_DEFENSE.getName(), data.mItemDefense);
        values.put(BuildingUpgrade.ColumnName.OUTPUT.getName(), data.mOutput);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_TYPE.getName(), data.mEnhancementType);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_ADDITIVE.getName(),
                data.mEnhancementAdditive);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(),
                data.mEnhancementMultiplicative);
        values.put(BuildingUpgrade.ColumnName.UPGRADE_TIME.getName(), data.mUpgradeTime);
        return values;
    }

    public ContentValues getContentValues(CharacterClass data) {
        ContentValues values = new ContentValues();
        values.put(CharacterClass.ColumnName.ID.getName(), data.mId);
        values.put(CharacterClass.ColumnName.NAME.getName(), data.mName);
        values.put(CharacterClass.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(CharacterClass.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(CharacterClass.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(CharacterClass.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(CharacterClass.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    public ContentValues getContentValues(CharacterClassBuff data) {
        ContentValues values = new ContentValues();
        values.put(CharacterClassBuff.ColumnName.ID.getName(), data.mId);
        values.put(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.getName(),
                data.mCharacterClassId);
        values.put(CharacterClassBuff.ColumnName.BUFF_TYPE.getName(), data.mBuffType);
        values.put(CharacterClassBuff.ColumnName.ADDITIVE.getName(), data.mAdditive);
        values.put(CharacterClassBuff.ColumnName.MULTIPLICATIVE.getName(), data.mMultiplicative);
        values.put(CharacterClassBuff.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    public ContentValues getContentValues(CommerceProduct data) {
        ContentValues values = new ContentValues();
        values.put(CommerceProduct.ColumnName.ID.getName(), data.mId);
        values.put(CommerceProduct.ColumnName.NAME.getName(), data.mName);
        values.put(CommerceProduct.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(CommerceProduct.ColumnName.TYPE.getName(), data.mType);
        values.put(CommerceProduct.ColumnName.APP_STORE_KEY.getName(), data.mAppStoreKey);
        values.put(CommerceProduct.ColumnName.BASE_AMOUNT.getName(), data.mBaseAmount);
        values.put(CommerceProduct.ColumnName.ACTUAL_AMOUNT.getName(), data.mActualAmount);
        values.put(CommerceProduct.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(CommerceProduct.ColumnName.USD_COST.getName(), data.mUsdCost);
        values.put(CommerceProduct.ColumnName.IN_STORE.getName(), data.mInStore);
        values.put(CommerceProduct.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(CommerceProduct.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(CommerceProduct.ColumnName.BEST_VALUE.getName(), data.mBestValue);
        return values;
    }

    public ContentValues getContentValues(GameNewsItem data) {
        ContentValues values = new ContentValues();
        values.put(GameNewsItem.ColumnName.ID.getName(), data.mId);
        values.put(GameNewsItem.ColumnName.TITLE.getName(), data.mTitle);
        values.put(GameNewsItem.ColumnName.CACHE_KEY.getName(), data.mCacheKey);
        values.put(GameNewsItem.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(GameNewsItem.ColumnName.LINK_TYPE.getName(), data.mLinkType);
        values.put(GameNewsItem.ColumnName.LINK.getName(), data.mLink);
        values.put(GameNewsItem.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    /**
     * No ID column is written for this row type. The map holds only these five tree fields, so
     * nothing here keys the row by an ID.
     */
    public ContentValues getContentValues(GuildBonusTree data) {
        ContentValues values = new ContentValues();
        values.put(GuildBonusTree.ColumnName.BREADTH.getName(), data.mBreadth);
        values.put(GuildBonusTree.ColumnName.MAX_LEVEL.getName(), data.mMaxLevel);
        values.put(GuildBonusTree.ColumnName.DEPTH.getName(), data.mDepth);
        values.put(GuildBonusTree.ColumnName.PREREQ_COUNT.getName(), data.mPrereqCount);
        values.put(GuildBonusTree.ColumnName.ITEM_ID.getName(), data.mItemId);
        return values;
    }

    /**
     * As with the bonus tree, no ID column is put. Only the donate type, its type id, the
     * availability flag and the description id are written.
     */
    public ContentValues getContentValues(GuildDonateables data) {
        ContentValues values = new ContentValues();
        values.put(GuildDonateables.ColumnName.DONATE_TYPE.getName(), data.mDonateType);
        values.put(GuildDonateables.ColumnName.DONATE_TYPE_ID.getName(), data.mDonateTypeId);
        values.put(GuildDonateables.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(GuildDonateables.ColumnName.DESCRIPTION_ID.getName(), data.mDescriptionId);
        return values;
    }

    /**
     * Item writes all of its columns in one map. A field added to Item reaches the table only once
     * a matching put is added here, and a column with no put gets no value from this map.
     */
    public ContentValues getContentValues(Item data) {
        ContentValues values = new ContentValues();
        values.put(Item.ColumnName.ID.getName(), data.mId);
        values.put(Item.ColumnName.NAME.getName(), data.mName);
        values.put(Item.ColumnName.PLURAL_NAME.getName(), data.mPluralName);
        values.put(Item.ColumnName.BASE_CACHE_KEY.getName(), data.mBaseCacheKey);
        values.put(Item.ColumnName.UNLOCK_LEVEL.getName(), data.mUnlockLevel);
        values.put(Item.ColumnName.UNLOCK_BUILDING_ID.getName(), data.mUnlockBuildingId);
        values.put(Item.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), data.mUnlockBuildingUpgradeRank);
        values.put(Item.ColumnName.MIN_CLAN_SIZE.getName(), data.mMinClanSize);
        values.put(Item.ColumnName.IN_STORE.getName(), data.mInStore);
        values.put(Item.ColumnName.TYPE.getName(), data.mType);
        values.put(Item.ColumnName.COUNTERS_TYPE.getName(), data.mCountersType);
        values.put(Item.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(Item.ColumnName.STEEL_COST.getName(), data.mSteelCost);
        values.put(Item.ColumnName.RESPECT_COST.getName(), data.mRespectCost);
        values.put(Item.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(Item.ColumnName.ATTACK.getName(), data.mAttack);
        values.put(Item.ColumnName.DEFENSE.getName(), data.mDefense);
        values.put(Item.ColumnName.EFFECTIVE_LEVEL.getName(), data.mEffectiveLevel);
        values.put(Item.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(Item.ColumnName.IS_CONSUMABLE.getName(), data.mIsConsumable);
        values.put(Item.ColumnName.IS_LOOT.getName(), data.mIsLoot);
        values.put(Item.ColumnName.IS_LIMITED.getName(), data.mIsLimited);
        values.put(Item.ColumnName.CONSUME_PERCENT.getName(), data.mConsumePercent);
        values.put(Item.ColumnName.CONSUME_DESCRIPTION.getName(), data.mConsumeDescription);
        values.put(Item.ColumnName.DIMINISH_PERCENT.getName(), data.mDiminishPercent);
        // The column receives the toString() text of the start date, not the date object. Whatever
        // reads this column back has to parse that same text form. A null mStartDate throws
        // NullPointerException here and no values are returned for the item, so every Item needs a
        // start date before it is mapped.
        values.put(Item.ColumnName.START_DATE.getName(), data.mStartDate.toString());
        values.put(Item.ColumnName.DURATION.getName(), data.mDuration);
        values.put(Item.ColumnName.MIN_CLIENT_VERSION.getName(), data.mMinClientVersion);
        values.put(Item.ColumnName.SET_ID.getName(), data.mSetId);
        values.put(Item.ColumnName.IS_UNOBTAINABLE.getName(), data.mIsUnobtainable);
        values.put(Item.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(Item.ColumnName.IS_SPECIAL.getName(), data.mIsSpecial);
        values.put(Item.ColumnName.MAX_NUM_ALLOWED.getName(), data.mMaxNumAllowed);
        values.put(Item.ColumnName.TARGET_ID.getName(), data.mTargetId);
        return values;
    }

    public ContentValues getContentValues(ItemCost data) {
        ContentValues values = new ContentValues();
        values.put(ItemCost.ColumnName.ID.getName(), data.mId);
        values.put(ItemCost.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(ItemCost.ColumnName.NUMBER_OWNED.getName(), data.mNumberOwned);
        values.put(ItemCost.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(ItemCost.ColumnName.RESPECT_COST.getName(), data.mRespectCost);
        values.put(ItemCost.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(ItemCost.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    public ContentValues getContentValues(Job data) {
        ContentValues values = new ContentValues();
        values.put(Job.ColumnName.ID.getName(), data.mId);
        values.put(Job.ColumnName.NAME.getName(), data.mName);
        values.put(Job.ColumnName.AREA_ID.getName(), data.mAreaId);
        values.put(Job.ColumnName.AREA_JOB_INDEX.getName(), data.mAreaJobIndex);
        values.put(Job.ColumnName.ANIMATION_TYPE.getName(), data.mAnimationType);
        values.put(Job.ColumnName.MAFIA_ANIMATION_TYPES.getName(), data.mMafiaAnimationTypes);
        values.put(Job.ColumnName.TARGET_TYPE.getName(), data.mTargetType);
        values.put(Job.ColumnName.TARGET_ID.getName(), data.mTargetId);
        values.put(Job.ColumnName.JOB_VERB.getName(), data.mJobVerb);
        values.put(Job.ColumnName.UNLOCK_LEVEL.getName(), data.mUnlockLevel);
        values.put(Job.ColumnName.DEFENSE.getName(), data.mDefense);
        values.put(Job.ColumnName.RARITY_FACTOR.getName(), data.mRarityFactor);
        values.put(Job.ColumnName.ENERGY_REQUIRED.getName(), data.mEnergyRequired);
        values.put(Job.ColumnName.LOOT_DROP_CHANCE.getName(), data.mLootDropChance);
        // The minimum and maximum payouts are copied as they stand. Nothing here checks that the
        // minimum is not above the maximum, so an inverted pair is stored unchanged.
        values.put(Job.ColumnName.MONEY_PAYOUT_MIN.getName(), data.mMoneyPayoutMin);
        values.put(Job.ColumnName.MONEY_PAYOUT_MAX.getName(), data.mMoneyPayoutMax);
        values.put(Job.ColumnName.EXP_PAYOUT.getName(), data.mExpPayout);
        values.put(Job.ColumnName.BOSS_ID.getName(), data.mBossId);
        values.put(Job.ColumnName.REMOVE_TARGET.getName(), data.mRemoveTarget);
        values.put(Job.ColumnName.IS_ACTIVE.getName(), data.mIsActive);
        values.put(Job.ColumnName.JOB_GROUP.getName(), data.mJobGroup);
        values.put(Job.ColumnName.IS_AREA_MASTERY.getName(), data.mIsAreaMastery);
        values.put(Job.ColumnName.JOB_DISPLAY_NAME.getName(), data.mJobDisplayName);
        return values;
    }

    public ContentValues getContentValues(JobReq data) {
        ContentValues values = new ContentValues();
        values.put(JobReq.ColumnName.ID.getName(), data.mId);
        values.put(JobReq.ColumnName.JOB_ID.getName(), data.mJobId);
        values.put(JobReq.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(JobReq.ColumnName.AREA_ID.getName(), data.mAreaId);
        values.put(JobReq.ColumnName.QUANTITY.getName(), data.mQuantity);
        return values;
    }

    public ContentValues getContentValues(KinghillUnits data) {
        ContentValues values = new ContentValues();
        values.put(KinghillUnits.ColumnName.ID.getName(), data.mId);
        values.put(KinghillUnits.ColumnName.EVENT_ID.getName(), data.mEventId);
        values.put(KinghillUnits.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(KinghillUnits.ColumnName.GROUP_ID.getName(), data.mGroupId);
        values.put(KinghillUnits.ColumnName.DEPLOY_POINTS.getName(), data.mDeployPoints);
        return values;
    }

    /**
     * Level carries several min/max pairs: battle list, respect drop amount and fight XP. Each
     * pair is copied without comparison, and the drop chance and scale values are stored with no
     * range clamp. Any limits have to be enforced before the row reaches this mapping.
     */
    public ContentValues getContentValues(Level data) {
        ContentValues values = new ContentValues();
        values.put(Level.ColumnName.ID.getName(), data.mId);
        values.put(Level.ColumnName.LEVEL.getName(), data.mLevel);
        values.put(Level.ColumnName.EXP_INCREMENT.getName(), data.mExpIncrement);
        values.put(Level.ColumnName.EXP_TOTAL.getName(), data.mExpTotal);
        values.put(Level.ColumnName.RESPECT_DROP_CHANCE.getName(), data.mRespectDropChance);
        values.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), data.mMinMafiaBattleList);
        values.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), data.mMaxMafiaBattleList);
        values.put(Level.ColumnName.MIN_RESPECT_DROP_AMOUNT.getName(), data.mMinRespectDropAmount);
        values.put(Level.ColumnName.MAX_RESPECT_DROP_AMOUNT.getName(), data.mMaxRespectDropAmount);
        values.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), data.mMaxMoneyDropAmount);
        values.put(Level.ColumnName.MAX_MONEY_LOSS_AMOUNT.getName(), data.mMaxMoneyLossAmount);
        values.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), data.mFightCapHours);
        values.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), data.mFightCapBattleList);
        values.put(Level.ColumnName.FIGHT_CAP_GAME.getName(), data.mFightCapGame);
        values.put(Level.ColumnName.FIGHT_XP_MIN.getName(), data.mFightXpMin);
        values.put(Level.ColumnName.FIGHT_XP_MAX.getName(), data.mFightXpMax);
        values.put(Level.ColumnName.HEAL_COST_PER_HP.getName(), data.mHealCostPerHp);
        values.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), data.mPvpAttackScale);
        values.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), data.mPvpDefenseScale);
        values.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), data.mAvgJobEnergyCost);
        values.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(),
                data.mAvgFightStaminaCost);
        values.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), data.mAvgJobMoneyPayout);
        values.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), data.mAvgPlayerMaxEnergy);
        values.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), data.mAvgPlayerMaxStamina);
        values.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), data.mRecommendedMafiaSize);
        values.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), data.mRecommendedEnergy);
        values.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), data.mRecommendedStamina);
        values.put(Level.ColumnName.JOB_CONSTANT.getName(), data.mJobConstant);
        values.put(Level.ColumnName.MAX_HEALTH.getName(), data.mMaxHealth);
        values.put(Level.ColumnName.HEALTH_REFILL_PER_MINUTE.getName(), data.mHealthRefillPerMinute);
        return values;
    }

    public ContentValues getContentValues(LockboxDrop data) {
        ContentValues values = new ContentValues();
        values.put(LockboxDrop.ColumnName.ID.getName(), data.mId);
        values.put(LockboxDrop.ColumnName.EVENT_ID.getName(), data.mEventId);
        values.put(LockboxDrop.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(LockboxDrop.ColumnName.MIN_ENERGY_REQUIRED.getName(), data.mMinEnergyRequired);
        // The drop rate is stored exactly as given, with no range check in this mapping.
        values.put(LockboxDrop.ColumnName.DROP_RATE.getName(), data.mDropRate);
        values.put(LockboxDrop.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

}
