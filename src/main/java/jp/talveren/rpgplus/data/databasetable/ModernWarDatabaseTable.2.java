package jp.talveren.rpgplus.data.databasetable;

import android.database.Cursor;
import java.util.Date;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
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
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

// Turns a database cursor row into the matching row object for each game table.
public abstract class ModernWarDatabaseTable extends DatabaseTable {

    /**
     * Reads only the cursor's current row. The cursor must already sit on a row, and it is neither
     * moved nor closed here, so the caller keeps ownership. Each column index is the ordinal of a
     * ColumnName constant, so the constants' declaration order must match the column order of the
     * query that built the cursor. Reordering or inserting a constant shifts every later read
     * without a compile error.
     */
    public CommerceProduct convertCommerceProduct(Cursor row) {
        int id = row.getInt(CommerceProduct.ColumnName.ID.ordinal());
        String name = row.getString(CommerceProduct.ColumnName.NAME.ordinal());
        String description = row.getString(CommerceProduct.ColumnName.DESCRIPTION.ordinal());
        String type = row.getString(CommerceProduct.ColumnName.TYPE.ordinal());
        String appStoreKey = row.getString(CommerceProduct.ColumnName.APP_STORE_KEY.ordinal());
        int baseAmount = row.getInt(CommerceProduct.ColumnName.BASE_AMOUNT.ordinal());
        float actualAmount = row.getFloat(CommerceProduct.ColumnName.ACTUAL_AMOUNT.ordinal());
        int goldCost = row.getInt(CommerceProduct.ColumnName.GOLD_COST.ordinal());
        int usdCost = row.getInt(CommerceProduct.ColumnName.USD_COST.ordinal());
        // Flags are stored as integers, and any nonzero value becomes true, not only 1.
        boolean inStore = row.getInt(CommerceProduct.ColumnName.IN_STORE.ordinal()) != 0;
        // Unlike the flags around it, this availability column stays the raw int and is passed on
        // unchanged.
        int isAvailable = row.getInt(CommerceProduct.ColumnName.IS_AVAILABLE.ordinal());
        int displayOrder = row.getInt(CommerceProduct.ColumnName.DISPLAY_ORDER.ordinal());
        boolean bestValue = row.getInt(CommerceProduct.ColumnName.BEST_VALUE.ordinal()) != 0;

        // Arguments are positional and many share a type, such as baseAmount, goldCost and
        // usdCost. A swapped pair still compiles and quietly mixes fields, so keep this order in
        // step with the constructor.
        return new CommerceProduct(id, name, description, type, appStoreKey, baseAmount, actualAmount, goldCost, usdCost, inStore, isAvailable, displayOrder, bestValue);
    }

    /**
     * Uses the same ordinal-to-column contract as every converter here, so ColumnName order must
     * follow the query's columns.
     */
    public CurrentLeaderboard convertCurrentLeaderboard(Cursor row) {
        int id = row.getInt(CurrentLeaderboard.ColumnName.ID.ordinal());
        String name = row.getString(CurrentLeaderboard.ColumnName.NAME.ordinal());
        String leaderboardType = row.getString(CurrentLeaderboard.ColumnName.LEADERBOARD_TYPE.ordinal());
        int leaderboardTypeId = row.getInt(CurrentLeaderboard.ColumnName.LEADERBOARD_TYPE_ID.ordinal());
        String garLeaderboardId = row.getString(CurrentLeaderboard.ColumnName.GAR_LEADERBOARD_ID.ordinal());
        int minutesToFreeze = row.getInt(CurrentLeaderboard.ColumnName.MINUTES_TO_FREEZE.ordinal());
        boolean isAvailable = row.getInt(CurrentLeaderboard.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new CurrentLeaderboard(id, name, leaderboardType, leaderboardTypeId, garLeaderboardId, minutesToFreeze, isAvailable);
    }

    public GameNewsItem convertGameNewsItem(Cursor row) {
        int id = row.getInt(GameNewsItem.ColumnName.ID.ordinal());
        String title = row.getString(GameNewsItem.ColumnName.TITLE.ordinal());
        String cacheKey = row.getString(GameNewsItem.ColumnName.CACHE_KEY.ordinal());
        String description = row.getString(GameNewsItem.ColumnName.DESCRIPTION.ordinal());
        String linkType = row.getString(GameNewsItem.ColumnName.LINK_TYPE.ordinal());
        String link = row.getString(GameNewsItem.ColumnName.LINK.ordinal());
        boolean isAvailable = row.getInt(GameNewsItem.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new GameNewsItem(id, title, cacheKey, description, linkType, link, isAvailable);
    }

    /**
     * Unlike most tables here, no ID column is read. The row object holds only these five values.
     */
    public GuildBonusTree convertGuildBonusTree(Cursor row) {
        int breadth = row.getInt(GuildBonusTree.ColumnName.BREADTH.ordinal());
        int maxLevel = row.getInt(GuildBonusTree.ColumnName.MAX_LEVEL.ordinal());
        int depth = row.getInt(GuildBonusTree.ColumnName.DEPTH.ordinal());
        int prereqCount = row.getInt(GuildBonusTree.ColumnName.PREREQ_COUNT.ordinal());
        int itemId = row.getInt(GuildBonusTree.ColumnName.ITEM_ID.ordinal());

        return new GuildBonusTree(breadth, maxLevel, depth, prereqCount, itemId);
    }

    /**
     * No ID column is read here either. The availability flag sits between two int columns, so
     * keep the ordinal order exact.
     */
    public GuildDonateables convertGuildDonateables(Cursor row) {
        String donateType = row.getString(GuildDonateables.ColumnName.DONATE_TYPE.ordinal());
        int donateTypeId = row.getInt(GuildDonateables.ColumnName.DONATE_TYPE_ID.ordinal());
        boolean isAvailable = row.getInt(GuildDonateables.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int descriptionId = row.getInt(GuildDonateables.ColumnName.DESCRIPTION_ID.ordinal());

        return new GuildDonateables(donateType, donateTypeId, isAvailable, descriptionId);
    }

    /**
     * This is the longest column list in the class, so a single misplaced ColumnName constant
     * shifts the most reads. START_DATE holds seconds and is scaled to milliseconds in long
     * arithmetic. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms, which is past the int
     * range, so the product must stay long.
     */
    public Item convertItem(Cursor row) {
        int id = row.getInt(Item.ColumnName.ID.ordinal());
        String name = row.getString(Item.ColumnName.NAME.ordinal());
        String pluralName = row.getString(Item.ColumnName.PLURAL_NAME.ordinal());
        String baseCacheKey = row.getString(Item.ColumnName.BASE_CACHE_KEY.ordinal());
        int unlockLevel = row.getInt(Item.ColumnName.UNLOCK_LEVEL.ordinal());
        int unlockBuildingId = row.getInt(Item.ColumnName.UNLOCK_BUILDING_ID.ordinal());
        int unlockBuildingUpgradeRank = row.getInt(Item.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.ordinal());
        int minClanSize = row.getInt(Item.ColumnName.MIN_CLAN_SIZE.ordinal());
        boolean inStore = row.getInt(Item.ColumnName.IN_STORE.ordinal()) != 0;
        String type = row.getString(Item.ColumnName.TYPE.ordinal());
        String countersType = row.getString(Item.ColumnName.COUNTERS_TYPE.ordinal());
        // Costs and combat stats are read as long, so values past the int range fit.
        long moneyCost = row.getLong(Item.ColumnName.MONEY_COST.ordinal());
        long steelCost = row.getLong(Item.ColumnName.STEEL_COST.ordinal());
        long respectCost = row.getLong(Item.ColumnName.RESPECT_COST.ordinal());
        long goldCost = row.getLong(Item.ColumnName.GOLD_COST.ordinal());
        long attack = row.getLong(Item.ColumnName.ATTACK.ordinal());
        long defense = row.getLong(Item.ColumnName.DEFENSE.ordinal());
        int effectiveLevel = row.getInt(Item.ColumnName.EFFECTIVE_LEVEL.ordinal());
        int displayOrder = row.getInt(Item.ColumnName.DISPLAY_ORDER.ordinal());
        boolean isConsumable = row.getInt(Item.ColumnName.IS_CONSUMABLE.ordinal()) != 0;
        boolean isLoot = row.getInt(Item.ColumnName.IS_LOOT.ordinal()) != 0;
        boolean isLimited = row.getInt(Item.ColumnName.IS_LIMITED.ordinal()) != 0;
        float consumePercent = row.getFloat(Item.ColumnName.CONSUME_PERCENT.ordinal());
        String consumeDescription = row.getString(Item.ColumnName.CONSUME_DESCRIPTION.ordinal());
        float diminishPercent = row.getFloat(Item.ColumnName.DIMINISH_PERCENT.ordinal());
        // start date is stored in seconds
        Date startDate = new Date(row.getLong(Item.ColumnName.START_DATE.ordinal()) * 1000L);
        int duration = row.getInt(Item.ColumnName.DURATION.ordinal());
        String minClientVersion = row.getString(Item.ColumnName.MIN_CLIENT_VERSION.ordinal());
        int setId = row.getInt(Item.ColumnName.SET_ID.ordinal());
        boolean isUnobtainable = row.getInt(Item.ColumnName.IS_UNOBTAINABLE.ordinal()) != 0;
        boolean isAvailable = row.getInt(Item.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isSpecial = row.getInt(Item.ColumnName.IS_SPECIAL.ordinal()) != 0;
        int maxNumAllowed = row.getInt(Item.ColumnName.MAX_NUM_ALLOWED.ordinal());
        int targetId = row.getInt(Item.ColumnName.TARGET_ID.ordinal());

        // Thirty-four positional arguments, many of the same type. They must stay in the
        // constructor's order, because the compiler only catches a swap between different types.
        return new Item(id, name, pluralName, baseCacheKey, unlockLevel, unlockBuildingId, unlockBuildingUpgradeRank, minClanSize, inStore, type, countersType, moneyCost, steelCost, respectCost, goldCost, attack, defense, effectiveLevel, displayOrder, isConsumable, isLoot, isLimited, consumePercent, consumeDescription,
                diminishPercent, startDate, duration, minClientVersion, setId, isUnobtainable, isAvailable, isSpecial, maxNumAllowed, targetId);
    }

    public ItemCost convertItemCost(Cursor row) {
        int id = row.getInt(ItemCost.ColumnName.ID.ordinal());
        int itemId = row.getInt(ItemCost.ColumnName.ITEM_ID.ordinal());
        int numberOwned = row.getInt(ItemCost.ColumnName.NUMBER_OWNED.ordinal());
        long moneyCost = row.getLong(ItemCost.ColumnName.MONEY_COST.ordinal());
        long respectCost = row.getLong(ItemCost.ColumnName.RESPECT_COST.ordinal());
        long goldCost = row.getLong(ItemCost.ColumnName.GOLD_COST.ordinal());
        boolean isAvailable = row.getInt(ItemCost.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new ItemCost(id, itemId, numberOwned, moneyCost, respectCost, goldCost, isAvailable);
    }

    /**
     * Values pass through as stored. Nothing here checks that moneyPayoutMin is at most
     * moneyPayoutMax.
     */
    public Job convertJob(Cursor row) {
        int id = row.getInt(Job.ColumnName.ID.ordinal());
        String name = row.getString(Job.ColumnName.NAME.ordinal());
        int areaId = row.getInt(Job.ColumnName.AREA_ID.ordinal());
        int areaJobIndex = row.getInt(Job.ColumnName.AREA_JOB_INDEX.ordinal());
        String animationType = row.getString(Job.ColumnName.ANIMATION_TYPE.ordinal());
        String mafiaAnimationTypes = row.getString(Job.ColumnName.MAFIA_ANIMATION_TYPES.ordinal());
        String targetType = row.getString(Job.ColumnName.TARGET_TYPE.ordinal());
        int targetId = row.getInt(Job.ColumnName.TARGET_ID.ordinal());
        String jobVerb = row.getString(Job.ColumnName.JOB_VERB.ordinal());
        int unlockLevel = row.getInt(Job.ColumnName.UNLOCK_LEVEL.ordinal());
        // Read as float, while Item reads its own DEFENSE column as long. The two are separate
        // columns of separate tables.
        float defense = row.getFloat(Job.ColumnName.DEFENSE.ordinal());
        float rarityFactor = row.getFloat(Job.ColumnName.RARITY_FACTOR.ordinal());
        int energyRequired = row.getInt(Job.ColumnName.ENERGY_REQUIRED.ordinal());
        float lootDropChance = row.getFloat(Job.ColumnName.LOOT_DROP_CHANCE.ordinal());
        int moneyPayoutMin = row.getInt(Job.ColumnName.MONEY_PAYOUT_MIN.ordinal());
        int moneyPayoutMax = row.getInt(Job.ColumnName.MONEY_PAYOUT_MAX.ordinal());
        int expPayout = row.getInt(Job.ColumnName.EXP_PAYOUT.ordinal());
        int bossId = row.getInt(Job.ColumnName.BOSS_ID.ordinal());
        boolean removeTarget = row.getInt(Job.ColumnName.REMOVE_TARGET.ordinal()) != 0;
        boolean isActive = row.getInt(Job.ColumnName.IS_ACTIVE.ordinal()) != 0;
        int jobGroup = row.getInt(Job.ColumnName.JOB_GROUP.ordinal());
        boolean isAreaMastery = row.getInt(Job.ColumnName.IS_AREA_MASTERY.ordinal()) != 0;
        String jobDisplayName = row.getString(Job.ColumnName.JOB_DISPLAY_NAME.ordinal());

        // Long runs of ints and floats sit side by side, such as energyRequired, lootDropChance
        // and the payout pair. Keep this order matching the constructor's parameters.
        return new Job(id, name, areaId, areaJobIndex, animationType, mafiaAnimationTypes, targetType, targetId, jobVerb, unlockLevel, defense, rarityFactor, energyRequired, lootDropChance, moneyPayoutMin, moneyPayoutMax, expPayout, bossId, removeTarget, isActive, jobGroup, isAreaMastery, jobDisplayName);
    }

    public JobReq convertJobReq(Cursor row) {
        int id = row.getInt(JobReq.ColumnName.ID.ordinal());
        int jobId = row.getInt(JobReq.ColumnName.JOB_ID.ordinal());
        int itemId = row.getInt(JobReq.ColumnName.ITEM_ID.ordinal());
        int areaId = row.getInt(JobReq.ColumnName.AREA_ID.ordinal());
        int quantity = row.getInt(JobReq.ColumnName.QUANTITY.ordinal());

        return new JobReq(id, jobId, itemId, areaId, quantity);
    }

    public KinghillUnits convertKinghillUnits(Cursor row) {
        int id = row.getInt(KinghillUnits.ColumnName.ID.ordinal());
        int eventId = row.getInt(KinghillUnits.ColumnName.EVENT_ID.ordinal());
        int itemId = row.getInt(KinghillUnits.ColumnName.ITEM_ID.ordinal());
        int groupId = row.getInt(KinghillUnits.ColumnName.GROUP_ID.ordinal());
        long deployPoints = row.getLong(KinghillUnits.ColumnName.DEPLOY_POINTS.ordinal());

        return new KinghillUnits(id, eventId, itemId, groupId, deployPoints);
    }

    /**
     * Per-level tuning row. Every min/max pair is read independently and passed through without
     * comparing the two ends.
     */
    public Level convertLevel(Cursor row) {
        int id = row.getInt(Level.ColumnName.ID.ordinal());
        int level = row.getInt(Level.ColumnName.LEVEL.ordinal());
        // Experience values are read as long so cumulative totals past the int range fit.
        long expIncrement = row.getLong(Level.ColumnName.EXP_INCREMENT.ordinal());
        long expTotal = row.getLong(Level.ColumnName.EXP_TOTAL.ordinal());
        float respectDropChance = row.getFloat(Level.ColumnName.RESPECT_DROP_CHANCE.ordinal());
        int minMafiaBattleList = row.getInt(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.ordinal());
        int maxMafiaBattleList = row.getInt(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.ordinal());
        int minRespectDropAmount = row.getInt(Level.ColumnName.MIN_RESPECT_DROP_AMOUNT.ordinal());
        int maxRespectDropAmount = row.getInt(Level.ColumnName.MAX_RESPECT_DROP_AMOUNT.ordinal());
        int maxMoneyDropAmount = row.getInt(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.ordinal());
        int maxMoneyLossAmount = row.getInt(Level.ColumnName.MAX_MONEY_LOSS_AMOUNT.ordinal());
        int fightCapHours = row.getInt(Level.ColumnName.FIGHT_CAP_HOURS.ordinal());
        int fightCapBattleList = row.getInt(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.ordinal());
        int fightCapGame = row.getInt(Level.ColumnName.FIGHT_CAP_GAME.ordinal());
        float fightXpMin = row.getFloat(Level.ColumnName.FIGHT_XP_MIN.ordinal());
        float fightXpMax = row.getFloat(Level.ColumnName.FIGHT_XP_MAX.ordinal());
        int healCostPerHp = row.getInt(Level.ColumnName.HEAL_COST_PER_HP.ordinal());
        float pvpAttackScale = row.getFloat(Level.ColumnName.PVP_ATTACK_SCALE.ordinal());
        float pvpDefenseScale = row.getFloat(Level.ColumnName.PVP_DEFENSE_SCALE.ordinal());
        float avgJobEnergyCost = row.getFloat(Level.ColumnName.AVG_JOB_ENERGY_COST.ordinal());
        float avgFightStaminaCost = row.getFloat(Level.ColumnName.AVG_FIGHT_STAMINA_COST.ordinal());
        float avgJobMoneyPayout = row.getFloat(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.ordinal());
        float avgPlayerMaxEnergy = row.getFloat(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.ordinal());
        float avgPlayerMaxStamina = row.getFloat(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.ordinal());
        int recommendedMafiaSize = row.getInt(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.ordinal());
        int recommendedEnergy = row.getInt(Level.ColumnName.RECOMMENDED_ENERGY.ordinal());
        int recommendedStamina = row.getInt(Level.ColumnName.RECOMMENDED_STAMINA.ordinal());
        int jobConstant = row.getInt(Level.ColumnName.JOB_CONSTANT.ordinal());
        int maxHealth = row.getInt(Level.ColumnName.MAX_HEALTH.ordinal());
        int healthRefillPerMinute = row.getInt(Level.ColumnName.HEALTH_REFILL_PER_MINUTE.ordinal());

        // Many adjacent floats and ints, such as the pvp scales and the averages. A swap inside a
        // run of the same type compiles silently.
        return new Level(id, level, expIncrement, expTotal, respectDropChance, minMafiaBattleList, maxMafiaBattleList, minRespectDropAmount, maxRespectDropAmount, maxMoneyDropAmount, maxMoneyLossAmount, fightCapHours, fightCapBattleList, fightCapGame, fightXpMin, fightXpMax, healCostPerHp, pvpAttackScale, pvpDefenseScale,
                avgJobEnergyCost, avgFightStaminaCost, avgJobMoneyPayout, avgPlayerMaxEnergy, avgPlayerMaxStamina, recommendedMafiaSize, recommendedEnergy, recommendedStamina, jobConstant, maxHealth, healthRefillPerMinute);
    }

    public LockboxDrop convertLockboxDrop(Cursor row) {
        int id = row.getInt(LockboxDrop.ColumnName.ID.ordinal());
        int eventId = row.getInt(LockboxDrop.ColumnName.EVENT_ID.ordinal());
        int itemId = row.getInt(LockboxDrop.ColumnName.ITEM_ID.ordinal());
        int minEnergyRequired = row.getInt(LockboxDrop.ColumnName.MIN_ENERGY_REQUIRED.ordinal());
        // Drop rate is passed through as stored, with no range check here.
        float dropRate = row.getFloat(LockboxDrop.ColumnName.DROP_RATE.ordinal());
        boolean isAvailable = row.getInt(LockboxDrop.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new LockboxDrop(id, eventId, itemId, minEnergyRequired, dropRate, isAvailable);
    }

    public Loot convertLoot(Cursor row) {
        int id = row.getInt(Loot.ColumnName.ID.ordinal());
        int lootGroupId = row.getInt(Loot.ColumnName.LOOT_GROUP_ID.ordinal());
        String lootType = row.getString(Loot.ColumnName.LOOT_TYPE.ordinal());
        int lootId = row.getInt(Loot.ColumnName.LOOT_ID.ordinal());
        int quantity = row.getInt(Loot.ColumnName.QUANTITY.ordinal());
        int lootWeight = row.getInt(Loot.ColumnName.LOOT_WEIGHT.ordinal());
        String tag = row.getString(Loot.ColumnName.TAG.ordinal());
        boolean isAvailable = row.getInt(Loot.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new Loot(id, lootGroupId, lootType, lootId, quantity, lootWeight, tag, isAvailable);
    }

    public LootGroup convertLootGroup(Cursor row) {
        int id = row.getInt(LootGroup.ColumnName.ID.ordinal());
        String name = row.getString(LootGroup.ColumnName.NAME.ordinal());
        // Read as int, while Job reads its LOOT_DROP_CHANCE as float. Keep the two scales apart
        // when comparing them.
        int dropChance = row.getInt(LootGroup.ColumnName.DROP_CHANCE.ordinal());
        boolean isAvailable = row.getInt(LootGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new LootGroup(id, name, dropChance, isAvailable);
    }

    /**
     * Level bounds are read independently. Nothing here checks that minLevel does not exceed
     * maxLevel.
     */
    public LootGroupLocation convertLootGroupLocation(Cursor row) {
        int id = row.getInt(LootGroupLocation.ColumnName.ID.ordinal());
        int minLevel = row.getInt(LootGroupLocation.ColumnName.MIN_LEVEL.ordinal());
        int maxLevel = row.getInt(LootGroupLocation.ColumnName.MAX_LEVEL.ordinal());
        int abTestGroup = row.getInt(LootGroupLocation.ColumnName.AB_TEST_GROUP.ordinal());
        int minEnergyRequired = row.getInt(LootGroupLocation.ColumnName.MIN_ENERGY_REQUIRED.ordinal());
        int sourceId = row.getInt(LootGroupLocation.ColumnName.SOURCE_ID.ordinal());
        String actionType = row.getString(LootGroupLocation.ColumnName.ACTION_TYPE.ordinal());
        int lootGroupId = row.getInt(LootGroupLocation.ColumnName.LOOT_GROUP_ID.ordinal());
        boolean isAvailable = row.getInt(LootGroupLocation.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new LootGroupLocation(id, minLevel, maxLevel, abTestGroup, minEnergyRequired, sourceId, actionType, lootGroupId, isAvailable);
    }

    /**
     * Mirrors the Loot layout (group, type, object, quantity, weight, tag) but reads no
     * availability flag.
     */
    public MysteryGift convertMysteryGift(Cursor row) {
        int id = row.getInt(MysteryGift.ColumnName.ID.ordinal());
        int mysteryGroupId = row.getInt(MysteryGift.ColumnName.MYSTERY_GROUP_ID.ordinal());
        String type = row.getString(MysteryGift.ColumnName.TYPE.ordinal());
        int objectId = row.getInt(MysteryGift.ColumnName.OBJECT_ID.ordinal());
        int quantity = row.getInt(MysteryGift.ColumnName.QUANTITY.ordinal());
        int mysteryGiftWeight = row.getInt(MysteryGift.ColumnName.MYSTERY_GIFT_WEIGHT.ordinal());
        String tag = row.getString(MysteryGift.ColumnName.TAG.ordinal());

        // The two String arguments, type and tag, sit at different positions than in Loot. Match
        // this constructor, not Loot's.
        return new MysteryGift(id, mysteryGroupId, type, objectId, quantity, mysteryGiftWeight, tag);
    }
}
