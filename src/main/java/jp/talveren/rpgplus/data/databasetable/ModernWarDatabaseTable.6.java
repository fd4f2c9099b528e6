package jp.talveren.rpgplus.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Bank;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;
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

import unnamed.RowWriter;

/**
 * Base for the game's data tables. Each getContentValues overload builds a fresh map keyed by the
 * column names of that row type's ColumnName enum, so a renamed enum name changes the key written.
 */
public abstract class ModernWarDatabaseTable extends DatabaseTable {

    // The writeTo overloads only look up their first column and its value, then always throw a NullPointerException.
    public void writeTo(GuildBonusTree guildBonusTree, RowWriter writer) {
        GuildBonusTree.ColumnName breadthCol = GuildBonusTree.ColumnName.BREADTH;
        breadthCol.getName();
        int breadth = guildBonusTree.mBreadth;
        throw null;
    }

    public void writeTo(GuildDonateables guildDonateables, RowWriter writer) {
        GuildDonateables.ColumnName skillLevelCol = GuildDonateables.ColumnName.DONATE_TYPE;
        skillLevelCol.getName();
        String donateType = guildDonateables.mDonateType;
        throw null;
    }

    public void writeTo(Job job, RowWriter writer) {
        Job.ColumnName idCol = Job.ColumnName.ID;
        idCol.getName();
        int id = job.mId;
        throw null;
    }

    public void writeTo(JobReq jobReq, RowWriter writer) {
        JobReq.ColumnName idCol = JobReq.ColumnName.ID;
        idCol.getName();
        int id = jobReq.mId;
        throw null;
    }

    public void writeTo(Level level, RowWriter writer) {
        Level.ColumnName idCol = Level.ColumnName.ID;
        idCol.getName();
        int id = level.mId;
        throw null;
    }

    public void writeTo(Loot loot, RowWriter writer) {
        Loot.ColumnName idCol = Loot.ColumnName.ID;
        idCol.getName();
        int id = loot.mId;
        throw null;
    }

    public void writeTo(LootGroup lootGroup, RowWriter writer) {
        LootGroup.ColumnName idCol = LootGroup.ColumnName.ID;
        idCol.getName();
        int id = lootGroup.mId;
        throw null;
    }

    public void writeTo(LootGroupLocation lootGroupLocation, RowWriter writer) {
        LootGroupLocation.ColumnName idCol = LootGroupLocation.ColumnName.ID;
        idCol.getName();
        int id = lootGroupLocation.mId;
        throw null;
    }

    public void writeTo(ItemCost equipmentUnlockables, RowWriter writer) {
        ItemCost.ColumnName idCol = ItemCost.ColumnName.ID;
        idCol.getName();
        int id = equipmentUnlockables.mId;
        throw null;
    }

    public void writeTo(Prop prop, RowWriter writer) {
        Prop.ColumnName idCol = Prop.ColumnName.ID;
        idCol.getName();
        int id = prop.mId;
        throw null;
    }

    public void writeTo(Npc npc, RowWriter writer) {
        Npc.ColumnName idCol = Npc.ColumnName.ID;
        idCol.getName();
        int id = npc.mId;
        throw null;
    }

    public void writeTo(NpcOutfit npcOutfit, RowWriter writer) {
        NpcOutfit.ColumnName idCol = NpcOutfit.ColumnName.ID;
        idCol.getName();
        int id = npcOutfit.mId;
        throw null;
    }

    public void writeTo(OutfitOption outfitOption, RowWriter writer) {
        OutfitOption.ColumnName idCol = OutfitOption.ColumnName.ID;
        idCol.getName();
        long id = outfitOption.mId;
        throw null;
    }

    public void writeTo(MysteryGroup mysteryGroup, RowWriter writer) {
        MysteryGroup.ColumnName idCol = MysteryGroup.ColumnName.ID;
        idCol.getName();
        int id = mysteryGroup.mId;
        throw null;
    }

    public void writeTo(KinghillUnits equipmentUnlockables, RowWriter writer) {
        KinghillUnits.ColumnName idCol = KinghillUnits.ColumnName.ID;
        idCol.getName();
        int id = equipmentUnlockables.mId;
        throw null;
    }

    public void writeTo(ScratcherReward scratcherReward, RowWriter writer) {
        ScratcherReward.ColumnName idCol = ScratcherReward.ColumnName.ID;
        idCol.getName();
        int id = scratcherReward.mId;
        throw null;
    }

    public void writeTo(LockboxDrop lockboxDrop, RowWriter writer) {
        LockboxDrop.ColumnName idCol = LockboxDrop.ColumnName.ID;
        idCol.getName();
        int id = lockboxDrop.mId;
        throw null;
    }

    /**
     * Returns a new map on every call, so the caller owns it and may add or remove entries without
     * touching the row. Only the columns listed here are set; any other column of the table is
     * absent from the map.
     */
    public ContentValues getContentValues(AreaBuilding areaBuilding) {
        ContentValues contentValues = new ContentValues();
        AreaBuilding.ColumnName idCol = AreaBuilding.ColumnName.ID;
        contentValues.put(idCol.getName(), areaBuilding.mId);
        AreaBuilding.ColumnName areaIdCol = AreaBuilding.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaBuilding.mAreaId);
        AreaBuilding.ColumnName buildingIdCol = AreaBuilding.ColumnName.BUILDING_ID;
        contentValues.put(buildingIdCol.getName(), areaBuilding.mBuildingId);
        // Position and facing are copied as stored, with no range check, so out-of-range
        // coordinates reach the map unchanged.
        AreaBuilding.ColumnName isoXCol = AreaBuilding.ColumnName.ISO_X;
        contentValues.put(isoXCol.getName(), areaBuilding.mIsoX);
        AreaBuilding.ColumnName isoYCol = AreaBuilding.ColumnName.ISO_Y;
        contentValues.put(isoYCol.getName(), areaBuilding.mIsoY);
        AreaBuilding.ColumnName isoDirectionCol = AreaBuilding.ColumnName.ISO_DIRECTION;
        contentValues.put(isoDirectionCol.getName(), areaBuilding.mIsoDirection);
        AreaBuilding.ColumnName jobXCol = AreaBuilding.ColumnName.JOB_X;
        contentValues.put(jobXCol.getName(), areaBuilding.mJobX);
        AreaBuilding.ColumnName jobYCol = AreaBuilding.ColumnName.JOB_Y;
        contentValues.put(jobYCol.getName(), areaBuilding.mJobY);
        return contentValues;
    }

    public void writeTo(MysteryGift mysteryGift, RowWriter writer) {
        MysteryGift.ColumnName idCol = MysteryGift.ColumnName.ID;
        idCol.getName();
        int id = mysteryGift.mId;
        throw null;
    }

    public void writeTo(StoreGroup storeGroup, RowWriter writer) {
        StoreGroup.ColumnName idCol = StoreGroup.ColumnName.ID;
        idCol.getName();
        int id = storeGroup.mId;
        throw null;
    }

    /**
     * Copies every reward column, including all reward kinds, whatever the reward type says.
     * Unused kinds keep whatever value the row holds, and no column is skipped on zero.
     */
    public ContentValues getContentValues(AreaMasteryReward areaMasteryReward) {
        ContentValues contentValues = new ContentValues();
        AreaMasteryReward.ColumnName idCol = AreaMasteryReward.ColumnName.ID;
        contentValues.put(idCol.getName(), areaMasteryReward.mId);
        AreaMasteryReward.ColumnName areaIdCol = AreaMasteryReward.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaMasteryReward.mAreaId);
        AreaMasteryReward.ColumnName masteryLevelCol = AreaMasteryReward.ColumnName.MASTERY_LEVEL;
        contentValues.put(masteryLevelCol.getName(), areaMasteryReward.mMasteryLevel);
        AreaMasteryReward.ColumnName areaMasteryExpRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_EXP_REWARD;
        contentValues.put(areaMasteryExpRewardCol.getName(), areaMasteryReward.mAreaMasteryExpReward);
        AreaMasteryReward.ColumnName areaMasteryMoneyRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_MONEY_REWARD;
        contentValues.put(areaMasteryMoneyRewardCol.getName(), areaMasteryReward.mAreaMasteryMoneyReward);
        AreaMasteryReward.ColumnName areaMasteryRespectRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_RESPECT_REWARD;
        contentValues.put(areaMasteryRespectRewardCol.getName(), areaMasteryReward.mAreaMasteryRespectReward);
        AreaMasteryReward.ColumnName areaMasteryGoldRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_GOLD_REWARD;
        contentValues.put(areaMasteryGoldRewardCol.getName(), areaMasteryReward.mAreaMasteryGoldReward);
        AreaMasteryReward.ColumnName areaMasterySkillPointRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_SKILL_POINT_REWARD;
        contentValues.put(areaMasterySkillPointRewardCol.getName(), areaMasteryReward.mAreaMasterySkillPointReward);
        AreaMasteryReward.ColumnName areaMasteryRewardTypeCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_TYPE;
        contentValues.put(areaMasteryRewardTypeCol.getName(), areaMasteryReward.mAreaMasteryRewardType);
        AreaMasteryReward.ColumnName areaMasteryRewardIdCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_ID;
        contentValues.put(areaMasteryRewardIdCol.getName(), areaMasteryReward.mAreaMasteryRewardId);
        AreaMasteryReward.ColumnName areaMasteryRewardQuantityCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_QUANTITY;
        contentValues.put(areaMasteryRewardQuantityCol.getName(), areaMasteryReward.mAreaMasteryRewardQuantity);
        // The availability flag is stored like any other column; filtering out unavailable rows is
        // not done here.
        AreaMasteryReward.ColumnName isAvailableCol = AreaMasteryReward.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), areaMasteryReward.mIsAvailable);
        return contentValues;
    }

    public void writeTo(StorePackage storePackage, RowWriter writer) {
        StorePackage.ColumnName idCol = StorePackage.ColumnName.ID;
        idCol.getName();
        int id = storePackage.mId;
        throw null;
    }

    public void writeTo(StorePackageDetail storePackageDetail, RowWriter writer) {
        StorePackageDetail.ColumnName idCol = StorePackageDetail.ColumnName.ID;
        idCol.getName();
        int id = storePackageDetail.mId;
        throw null;
    }
    
    /**
     * The locals here hold ColumnName constants, not row values. For example, id is
     * Bank.ColumnName.ID and bank.mId is the value stored under its name.
     */
    public ContentValues getContentValues(Bank bank) {
    	ContentValues contentValues = new ContentValues();    	
    	Bank.ColumnName id = Bank.ColumnName.ID;
    	contentValues.put(id.getName(), bank.mId);
    	Bank.ColumnName level = Bank.ColumnName.LEVEL;
    	contentValues.put(level.getName(), bank.mLevel);
    	Bank.ColumnName capacity = Bank.ColumnName.CAPACITY;
    	contentValues.put(capacity.getName(), bank.mCapacity);
    	Bank.ColumnName moneyCost = Bank.ColumnName.MONEY_COST;
    	contentValues.put(moneyCost.getName(), bank.mMoneyCost);
    	// Stored as given in minutes; no unit conversion happens here.
    	Bank.ColumnName minutesToComplete = Bank.ColumnName.MINUTES_TO_COMPLETE;
    	contentValues.put(minutesToComplete.getName(), bank.mMinutesToComplete);
    	return contentValues;
    }

    /**
     * The parameter is the AreaFlag row itself, while flagsCol and mFlags are its FLAGS column.
     * The field is copied as a single value without being split into parts.
     */
    public ContentValues getContentValues(AreaFlag flag) {
        ContentValues contentValues = new ContentValues();
        final AreaFlag.ColumnName idCol = AreaFlag.ColumnName.ID;
        contentValues.put(idCol.getName(), flag.mId);
        final AreaFlag.ColumnName areaIdCol = AreaFlag.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), flag.mAreaId);
        final AreaFlag.ColumnName isoWidthCol = AreaFlag.ColumnName.ISO_WIDTH;
        contentValues.put(isoWidthCol.getName(), flag.mIsoWidth);
        final AreaFlag.ColumnName isoHeightCol = AreaFlag.ColumnName.ISO_HEIGHT;
        contentValues.put(isoHeightCol.getName(), flag.mIsoHeight);
        final AreaFlag.ColumnName flagsCol = AreaFlag.ColumnName.FLAGS;
        contentValues.put(flagsCol.getName(), flag.mFlags);

        return contentValues;
    }

    /**
     * Same pattern as the AreaBuilding overload, without the job coordinates; each field goes
     * under its own AreaProp column name.
     */
    public ContentValues getContentValues(AreaProp areaProp) {
        ContentValues contentValues = new ContentValues();
        final AreaProp.ColumnName idCol = AreaProp.ColumnName.ID;
        contentValues.put(idCol.getName(), areaProp.mId);
        final AreaProp.ColumnName areaIdCol = AreaProp.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaProp.mAreaId);
        final AreaProp.ColumnName propIdCol = AreaProp.ColumnName.PROP_ID;
        contentValues.put(propIdCol.getName(), areaProp.mPropId);
        final AreaProp.ColumnName isoXCol = AreaProp.ColumnName.ISO_X;
        contentValues.put(isoXCol.getName(), areaProp.mIsoX);
        final AreaProp.ColumnName isoYCol = AreaProp.ColumnName.ISO_Y;
        contentValues.put(isoYCol.getName(), areaProp.mIsoY);
        final AreaProp.ColumnName isoDirectionCol = AreaProp.ColumnName.ISO_DIRECTION;
        contentValues.put(isoDirectionCol.getName(), areaProp.mIsoDirection);

        return contentValues;
    }

    public void writeTo(final PvpRank pvpRank, final RowWriter writer) {
        final PvpRank.ColumnName rankCol = PvpRank.ColumnName.ID;
        rankCol.getName();
        int id = pvpRank.mId;
        throw null;
    }

    public void writeTo(Item item, RowWriter writer) {
        Item.ColumnName idCol = Item.ColumnName.ID;
        idCol.getName();
        int id = item.mId;
        throw null;
    }

    /**
     * Text fields such as name and display text go in as they are. ContentValues accepts a null
     * String value, so a missing name becomes a null entry rather than an exception.
     */
    public ContentValues getContentValues(BonusGroup bonusGroup) {
        ContentValues contentValues = new ContentValues();
        BonusGroup.ColumnName idCol = BonusGroup.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusGroup.mId);
        BonusGroup.ColumnName nameCol = BonusGroup.ColumnName.NAME;
        contentValues.put(nameCol.getName(), bonusGroup.mName);
        BonusGroup.ColumnName bonusTypeCol = BonusGroup.ColumnName.BONUS_TYPE_ID;
        contentValues.put(bonusTypeCol.getName(), bonusGroup.mBonusTypeId);
        BonusGroup.ColumnName bonusAmountCol = BonusGroup.ColumnName.BONUS_AMOUNT;
        contentValues.put(bonusAmountCol.getName(), bonusGroup.mBonusAmount);
        // The percent and stackable flags are copied unchanged; how the bonus amount is read under
        // them is left to the code that loads the row.
        BonusGroup.ColumnName isPercentCol = BonusGroup.ColumnName.IS_PERCENT;
        contentValues.put(isPercentCol.getName(), bonusGroup.mIsPercent);
        BonusGroup.ColumnName isStackableCol = BonusGroup.ColumnName.IS_STACKABLE;
        contentValues.put(isStackableCol.getName(), bonusGroup.mIsStackable);
        BonusGroup.ColumnName displayTextCol = BonusGroup.ColumnName.DISPLAY_TEXT;
        contentValues.put(displayTextCol.getName(), bonusGroup.mDisplayText);
        BonusGroup.ColumnName isAvailableCol = BonusGroup.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusGroup.mIsAvailable);
        return contentValues;
    }

    /**
     * A carrier is stored as its type, its id and the bonus group it points to. These ids are not
     * checked against their tables here, so a dangling id is written as is.
     */
    public ContentValues getContentValues(BonusCarrier bonusCarrier) {
        ContentValues contentValues = new ContentValues();
        BonusCarrier.ColumnName idCol = BonusCarrier.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusCarrier.mId);
        BonusCarrier.ColumnName carrierTypeCol = BonusCarrier.ColumnName.CARRIER_TYPE;
        contentValues.put(carrierTypeCol.getName(), bonusCarrier.mCarrierType);
        BonusCarrier.ColumnName carrierIdCol = BonusCarrier.ColumnName.CARRIER_ID;
        contentValues.put(carrierIdCol.getName(), bonusCarrier.mCarrierId);
        BonusCarrier.ColumnName bonusGroupIdCol = BonusCarrier.ColumnName.BONUS_GROUP_ID;
        contentValues.put(bonusGroupIdCol.getName(), bonusCarrier.mBonusGroupId);
        BonusCarrier.ColumnName isAvailableCol = BonusCarrier.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusCarrier.mIsAvailable);
        return contentValues;
    }

    /**
     * Holds the same null rule as the other text columns: a null name or display name is stored as
     * a null entry.
     */
    public ContentValues getContentValues(BonusType bonusType) {
        ContentValues contentValues = new ContentValues();
        BonusType.ColumnName idCol = BonusType.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusType.mId);
        BonusType.ColumnName nameCol = BonusType.ColumnName.NAME;
        contentValues.put(nameCol.getName(), bonusType.mName);
        BonusType.ColumnName displayNameCol = BonusType.ColumnName.DISPLAY_NAME;
        contentValues.put(displayNameCol.getName(), bonusType.mDisplayName);
        BonusType.ColumnName isIncreaseCol = BonusType.ColumnName.IS_INCREASE;
        contentValues.put(isIncreaseCol.getName(), bonusType.mIsIncrease);
        BonusType.ColumnName isAvailableCol = BonusType.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusType.mIsAvailable);
        return contentValues;
    }

    /**
     * Looks up each column name inline rather than through locals; the result is the same map as
     * the long form used by the other overloads.
     */
    public ContentValues getContentValues(final Boss row) {
        final ContentValues values = new ContentValues();
        values.put(Boss.ColumnName.ID.getName(), row.mId);
        values.put(Boss.ColumnName.NAME.getName(), row.mName);
        values.put(Boss.ColumnName.MONEY_PAYOUT_MIN.getName(), row.mMoneyPayoutMin);
        values.put(Boss.ColumnName.MONEY_PAYOUT_MAX.getName(), row.mMoneyPayoutMax);
        values.put(Boss.ColumnName.STEEL_PAYOUT.getName(), row.mSteelPayout);
        values.put(Boss.ColumnName.EXP_PAYOUT.getName(), row.mExpPayout);
        values.put(Boss.ColumnName.NUM_CLICKS.getName(), row.mNumClicks);
        values.put(Boss.ColumnName.CLICK_REGEN_TIME_MINS.getName(), row.mClickRegenTimeMins);
        values.put(Boss.ColumnName.DEFENSE_ADDED_PER_CLICK.getName(), row.mDefenseAddedPerClick);
        values.put(Boss.ColumnName.ANIMATION_TYPE.getName(), row.mAnimationType);
        // Completion text and verb list are stored as single values. The verb list is not split or
        // checked, so an empty or null list is written unchanged.
        values.put(Boss.ColumnName.COMPLETION_TEXT.getName(), row.mCompletionText);
        values.put(Boss.ColumnName.USE_RANDOM_VERB.getName(), row.mUseRandomVerb);
        values.put(Boss.ColumnName.VERB_LIST.getName(), row.mVerbList);
        return values;
    }

    /**
     * Puts one entry per Building column. The keys must stay distinct: ContentValues keeps one
     * value per key, so a repeated column name would silently keep only the later value.
     */
    public ContentValues getContentValues(final Building row) {
        final ContentValues values = new ContentValues();
        values.put(Building.ColumnName.ID.getName(), row.mId);
        values.put(Building.ColumnName.NAME.getName(), row.mName);
        values.put(Building.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        values.put(Building.ColumnName.UNLOCK_LEVEL.getName(), row.mUnlockLevel);
        values.put(Building.ColumnName.MIN_CLAN_SIZE.getName(), row.mMinClanSize);
        values.put(Building.ColumnName.DEFENSE.getName(), row.mDefense);
        values.put(Building.ColumnName.ITEM_DEFENSE.getName(), row.mItemDefense);
        values.put(Building.ColumnName.ITEM_DEFENSE_ISO_RADIUS.getName(), row.mItemDefenseIsoRadius);
        values.put(Building.ColumnName.MAX_OWNABLE.getName(), row.mMaxOwnable);
        values.put(Building.ColumnName.BASE_UPGRADE_GOLD_COST.getName(), row.mBaseUpgradeGoldCost);
        values.put(Building.ColumnName.MAX_UPGRADE_RANK.getName(), row.mMaxUpgradeRank);
        values.put(Building.ColumnName.UPGRADE_RESOURCE_INCREMENT.getName(), row.mUpgradeResourceIncrement);
        values.put(Building.ColumnName.UPGRADE_HARVEST_PERCENT_ADD.getName(), row.mUpgradeHarvestPercentAdd);
        values.put(Building.ColumnName.NO_RESOURCES_ON_CONSTRUCTION.getName(), row.mNoResourcesOnConstruction);
        values.put(Building.ColumnName.MONEY_COST.getName(), row.mMoneyCost);
        values.put(Building.ColumnName.RESPECT_COST.getName(), row.mRespectCost);
        values.put(Building.ColumnName.GOLD_COST.getName(), row.mGoldCost);
        values.put(Building.ColumnName.BASE_HOURS_TO_UPGRADE.getName(), row.mBaseHoursToUpgrade);
        values.put(Building.ColumnName.HOURS_TO_CONSTRUCT.getName(), row.mHoursToConstruct);
        values.put(Building.ColumnName.BASE_HOURS_TO_OUTPUT.getName(), row.mBaseHoursToOutput);
        values.put(Building.ColumnName.BASE_OUTPUT_QTY.getName(), row.mBaseOutputQty);
        values.put(Building.ColumnName.OUTPUT_TYPE.getName(), row.mOutputType);
        values.put(Building.ColumnName.OUTPUT_ITEM_ID.getName(), row.mOutputItemId);
        // Angles, like the other fields except the start date, goes in through the ContentValues
        // put overload matching its declared type, so changing a field's type changes how it is
        // stored.
        values.put(Building.ColumnName.ANGLES.getName(), row.mAngles);
        values.put(Building.ColumnName.ISO_WIDTH.getName(), row.mIsoWidth);
        values.put(Building.ColumnName.ISO_LENGTH.getName(), row.mIsoLength);
        values.put(Building.ColumnName.BUILDABLE_TERRAIN_TYPE.getName(), row.mBuildableTerrainType);
        values.put(Building.ColumnName.IMAGE_WIDTH.getName(), row.mImageWidth);
        values.put(Building.ColumnName.IMAGE_HEIGHT.getName(), row.mImageHeight);
        values.put(Building.ColumnName.MAX_HEALTH.getName(), row.mMaxHealth);
        values.put(Building.ColumnName.BASE_ROB_STAMINA.getName(), row.mBaseRobStamina);
        values.put(Building.ColumnName.BASE_NORMAL_ROB_XP.getName(), row.mBaseNormalRobXp);
        values.put(Building.ColumnName.BASE_FINAL_ROB_XP.getName(), row.mBaseFinalRobXp);
        values.put(Building.ColumnName.NORMAL_ROB_MONEY_PERCENT.getName(), row.mNormalRobMoneyPercent);
        values.put(Building.ColumnName.FINAL_ROB_MONEY_PERCENT.getName(), row.mFinalRobMoneyPercent);
        values.put(Building.ColumnName.BASE_NORMAL_ROB_RESPECT.getName(), row.mBaseNormalRobRespect);
        values.put(Building.ColumnName.BASE_FINAL_ROB_RESPECT.getName(), row.mBaseFinalRobRespect);
        values.put(Building.ColumnName.ROB_RESPECT_DROP_CHANCE.getName(), row.mRobRespectDropChance);
        values.put(Building.ColumnName.ENHANCEMENT_TYPE.getName(), row.mEnhancementType);
        values.put(Building.ColumnName.ENHANCEMENT_DESCRIPTION.getName(), row.mEnhancementDescription);
        values.put(Building.ColumnName.ENHANCEMENT_ADDITIVE.getName(), row.mEnhancementAdditive);
        values.put(Building.ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(), row.mEnhancementMultiplicative);
        values.put(Building.ColumnName.IN_STORE.getName(), row.mInStore);
        values.put(Building.ColumnName.IS_PLAYER_BUILDING.getName(), row.mIsPlayerBuilding);
        values.put(Building.ColumnName.IS_LIMITED.getName(), row.mIsLimited);
        // Unlike the other fields, the start date is stored as the text of its toString(). A null
        // mStartDate throws a NullPointerException here and no map is returned, so every Building
        // passed in must carry a start date.
        values.put(Building.ColumnName.START_DATE.getName(), row.mStartDate.toString());
        values.put(Building.ColumnName.DURATION.getName(), row.mDuration);
        values.put(Building.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder);
        values.put(Building.ColumnName.SPECIAL_DISPLAY_ORDER.getName(), row.mSpecialDisplayOrder);
        values.put(Building.ColumnName.ASSET_DATA.getName(), row.mAssetData);
        values.put(Building.ColumnName.DESCRIPTION.getName(), row.mDescription);
        values.put(Building.ColumnName.MIN_CLIENT_VERSION.getName(), row.mMinClientVersion);
        values.put(Building.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        return values;
    }
	
}
