/*
 * Converts Jackson JsonNode trees from server responses into the game's data objects. Nearly every
 * reader follows one pattern. An optional tag first selects a child node, and a missing or
 * JSON-null node gives null. Otherwise a new object is filled field by field from snake_case keys
 * through the inherited getInt, getString, getDate and similar helpers. getCCLoginResult is the
 * main entry point: it walks the login payload and calls most of the other readers, which nest
 * further (newspaper into feed entries, world-domination details into wars, guilds and members). A
 * few readers hand whole subtrees to the application's shared ObjectMapper instead, and
 * setKothLeaderboards writes into a tracker singleton rather than into the result.
 */
package jp.talveren.rpgplus.data.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.data.ChatInfo;
import jp.talveren.rpgplus.data.Account;
import jp.talveren.rpgplus.data.BattleLostFeedEntry;
import jp.talveren.rpgplus.data.BattleWonFeedEntry;
import jp.talveren.rpgplus.data.CCEpicBoss;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.ExpansionRequirement;
import jp.talveren.rpgplus.data.FZGuild;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildInternalRankTable;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.LockboxEventLeaderboardRewards;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.NewsConsumedItem;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerAreaMastery;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerMap;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.PlayerTutorial;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.RaidBossLoot;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.RaidBossToken;
import jp.talveren.rpgplus.data.RobLostFeedEntry;
import jp.talveren.rpgplus.data.RobWonFeedEntry;
import jp.talveren.rpgplus.data.RobbablePlayerBuilding;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.WallPostNewsFeedEntry;
import jp.talveren.rpgplus.data.WorldDominationCampaignResult;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWar;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarFortification;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildResult;
import jp.talveren.rpgplus.data.WorldDominationGVGWarProgress;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.data.WorldDominationOptedInGuild;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

import unnamed.BaseJsonMarshaller;
import unnamed.EventStatTracker;
import unnamed.HeroEquipItem;
import unnamed.JsonNodeReader;

/**
 * Json Marshaller that builds game data objects from the JSON nodes sent by the server.
 * 
 */
public class Marshaller extends BaseJsonMarshaller {
    /**
     * Simple name of this class, held as a constant for use as a log tag.
     */
    @SuppressWarnings("unused")
    private static final String TAG = Marshaller.class.getSimpleName();

    /**
     * Builds an Area row through JsonNodeReader. Each key comes from Area.ColumnName, so the JSON
     * keys follow the column names, and the arguments must stay in the order of the Area
     * constructor's parameters. getCCLoginResult calls it with the tags "Hometown" and
     * "starting_area". As in every reader with this shape, a non-null tag needs a non-null jObj to
     * select from.
     */
    public Area getArea(String tagName, JsonNode jObj) {
        Area object = null;
        // A null tag means the caller already passed the object itself, as list loops do with each
        // element. Otherwise Jackson's get returns Java null for an absent key, and the check
        // below treats that as "no object".
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        // A key that is present with a JSON null value comes back from get as a NullNode rather
        // than Java null, so isNull is needed as well as the null test. Either case leaves the
        // result null.
        if (jObj != null && !jObj.isNull()) {
            JsonNodeReader reader = new JsonNodeReader(jObj);
            object = new Area(reader.getInt(Area.ColumnName.ID.getName()),
                    reader.getString(Area.ColumnName.NAME.getName()),
                    reader.getString(Area.ColumnName.AREA_TYPE.getName()),
                    reader.getString(Area.ColumnName.AREA_SUBTYPE.getName()),
                    reader.getInt(Area.ColumnName.UNLOCK_LEVEL.getName()),
                    reader.getInt(Area.ColumnName.UNLOCK_GOAL.getName()),
                    reader.getLong(Area.ColumnName.GOLD_COST.getName()),
                    reader.getBoolean(Area.ColumnName.IS_COMING_SOON.getName()),
                    reader.getBoolean(Area.ColumnName.IS_AVAILABLE.getName()));
        }
        return object;
    }

    /**
     * Reads one lost-battle entry of the newspaper feed. getCCFeed calls it with a null tag when
     * _explicitType is "newsfeed.BattleLostFeedEntry". It matches the won-battle reader except
     * that it reads item_lost and money_lost, and has no experience_won or money_won.
     */
    public BattleLostFeedEntry getCCBattleLostFeedEntry(String tagName, JsonNode jObj) {
        BattleLostFeedEntry object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new BattleLostFeedEntry();
            object.mAreaId = getInt("area_id", jObj);
            object.mAttackerId = getString("attacker_id", jObj);
            object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", jObj);
            object.mAttackerLevel = getInt("attacker_level", jObj);
            object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", jObj);
            object.mAttackerUsername = getString("attacker_username", jObj);
            // Jackson's has is true even when the value is an explicit null, and iterating a null
            // or scalar node yields no elements. Such a value therefore gives an empty list, and
            // mConsumedItems stays unassigned only when the key is absent. Each element goes
            // through getCCNewsConsumedItem with a null tag, so a JSON null element becomes a null
            // entry in the list.
            if (jObj.has("consumed_items")) {
                ArrayList<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(jObj.size());
                for (JsonNode listNode : jObj.get("consumed_items")) {
                    list.add(getCCNewsConsumedItem(null, listNode));
                }
                object.mConsumedItems = list;
            }
            // The date and the _explicitType string are read for the entry itself. The type string
            // was already used by getCCFeed to pick this reader, and is stored again here.
            object.mDate = getDate("date", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mIsRevenge = getBoolean("is_revenge", jObj);
            object.mItemLost = getString("item_lost", jObj);
            object.mMoneyLost = getInt("money_lost", jObj);
            object.mSuccess = getBoolean("success", jObj);
            object.mTimes = getInt("times", jObj);
        }
        return object;
    }

    /**
     * Reads one won-battle feed entry, chosen by getCCFeed for type "newsfeed.BattleWonFeedEntry".
     * It carries experience_won and money_won where the lost entry has item_lost and money_lost.
     * The revenge flag, times counter and attacker fields are read the same way.
     */
    public BattleWonFeedEntry getCCBattleWonFeedEntry(String tagName, JsonNode jObj) {
        BattleWonFeedEntry object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new BattleWonFeedEntry();
            object.mAreaId = getInt("area_id", jObj);
            object.mAttackerId = getString("attacker_id", jObj);
            object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", jObj);
            object.mAttackerLevel = getInt("attacker_level", jObj);
            object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", jObj);
            object.mAttackerUsername = getString("attacker_username", jObj);
            // Same consumed_items handling as the lost entry: an absent key leaves the field
            // unassigned, an explicit null gives an empty list, and null elements become null
            // entries.
            if (jObj.has("consumed_items")) {
                ArrayList<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(jObj.size());
                for (JsonNode listNode : jObj.get("consumed_items")) {
                    list.add(getCCNewsConsumedItem(null, listNode));
                }
                object.mConsumedItems = list;
            }
            object.mDate = getDate("date", jObj);
            object.mExperienceWon = getInt("experience_won", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mIsRevenge = getBoolean("is_revenge", jObj);
            object.mMoneyWon = getInt("money_won", jObj);
            object.mSuccess = getBoolean("success", jObj);
            object.mTimes = getInt("times", jObj);
        }
        return object;
    }

    /**
     * Reads one store product for each element of the login payload's commerce_products array.
     * Some keys land under other names: "id" goes to mObjectId and "app_store_key" to
     * mRawAppStoreKey. "prices" stays a raw string rather than a parsed structure.
     * calculated_amount is read as a long while the other amounts and costs are ints.
     */
    public CommerceProduct getCCCommerceProduct(String tagName, JsonNode jObj) {
        CommerceProduct object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new CommerceProduct();
            object.mActualAmount = getInt("actual_amount", jObj);
            object.mBaseAmount = getInt("base_amount", jObj);
            object.mBestValue = getInt("best_value", jObj);
            object.mCalculatedAmount = getLong("calculated_amount", jObj);
            object.mDescription = getString("description", jObj);
            object.mDisplayOrder = getInt("display_order", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mGoldCost = getInt("gold_cost", jObj);
            object.mInStore = getBoolean("in_store", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
            object.mName = getString("name", jObj);
            object.mObjectId = getInt("id", jObj);
            object.mProductId = getString("product_id", jObj);
            object.mRawAppStoreKey = getString("app_store_key", jObj);
            object.mType = getString("type", jObj);
            object.mUsdCost = getInt("usd_cost", jObj);
            object.mPrices = getString("prices", jObj);
        }
        return object;
    }

    /**
     * Reads the epic boss block under "epic_boss". The battle start time arrives as a raw int and
     * the end date as a raw string. setDateFromRaw runs after every field is assigned, so whatever
     * it derives from those raw fields sees the values just read.
     */
    public CCEpicBoss getCCEpicBoss(String tagName, JsonNode jObj) {
        CCEpicBoss object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new CCEpicBoss();
            object.mId = getInt("id", jObj);
            object.mBossName = getString("boss_name", jObj);
            object.mRawBattleStartTime = getInt("battle_start_time", jObj);
            object.mRawBattleEndDate = getString("battle_end_date", jObj);
            object.mBossLevel = getInt("boss_level", jObj);
            object.mBossMaxHealth = getInt("boss_max_health", jObj);
            object.mBossCurrentHealth = getInt("boss_current_health", jObj);
            object.mMinPlayerHealth = getInt("min_player_health", jObj);
            object.mRefillCost = getInt("refill_cost", jObj);
            object.mSoftAttackCost = getInt("soft_attack_cost", jObj);
            object.mHardAttackCost = getInt("hard_attack_cost", jObj);
            object.mLootGroupId = getInt("loot_group_id", jObj);
            object.mCacheKey = getString("cache_key", jObj);
            object.mBioText = getString("bio_text", jObj);
            object.mHintText = getString("hint_text", jObj);
            object.mBossOutfit = getString("boss_outfit", jObj);
            object.mBattleBackground = getString("battle_background", jObj);
            object.setDateFromRaw();
        }
        return object;
    }

    /**
     * Unlike most readers here, this one hands the whole node to the shared ObjectMapper, so the
     * key-to-field binding is defined on CCEpicBossPromotion rather than in this method. The tag
     * is used directly, with no null branch, so callers pass a real tag and a non-null jObj.
     * getCCLoginResult passes "epic_boss_promotion".
     */
    public CCEpicBossPromotion getCCEpicBossPromotion(String tagName, JsonNode jObj) {
        CCEpicBossPromotion object = null;

        JsonNode node = jObj.get(tagName);

        // A missing key or an explicit null gives null without reaching the mapper. A node that
        // cannot be bound makes convertValue throw IllegalArgumentException, and nothing here
        // catches it.
        if (node != null && !node.isNull()) {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            object = mapper.convertValue(node, CCEpicBossPromotion.class);
        }

        return object;
    }

    /**
     * Picks the feed-entry reader from the node's _explicitType string. It recognises five types:
     * lost and won battles, lost and won robberies, and wall posts. Any other value, or a missing
     * type, leaves the result null, and getNewspaper then stores that null in the feed list. For
     * example, a node whose type is "newsfeed.RobWonFeedEntry" goes to getCCRobWonFeedEntry.
     */
    public Feed getCCFeed(String tagName, JsonNode jObj) {
        Feed object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            // The type is read once to choose the reader, and the chosen reader reads it again
            // into its own mExplicitType. Each sub-reader receives a null tag because the node has
            // already been selected.
            String explicitType = getString("_explicitType", jObj);
            if ("newsfeed.BattleLostFeedEntry".equals(explicitType)) {
                object = getCCBattleLostFeedEntry(null, jObj);
            } else if ("newsfeed.BattleWonFeedEntry".equals(explicitType)) {
                object = getCCBattleWonFeedEntry(null, jObj);
            } else if ("newsfeed.RobLostFeedEntry".equals(explicitType)) {
                object = getCCRobLostFeedEntry(null, jObj);
            } else if ("newsfeed.RobWonFeedEntry".equals(explicitType)) {
                object = getCCRobWonFeedEntry(null, jObj);
            } else if ("newsfeed.WallPostNewsFeedEntry".equals(explicitType)) {
                object = getCCWallPostNewsFeedEntry(null, jObj);
            }
        }
        return object;
    }

    /**
     * Reads a building's generated values. Unlike the other object readers it does not return
     * null: when the node is missing or JSON null, it returns whatever
     * GeneratedPlayerBuildingValues.getDefaultGeneratedPlayerBuildingValues supplies.
     * getPlayerBuilding calls it with "generated_player_building_values".
     */
    public GeneratedPlayerBuildingValues getCCGeneratedPlayerBuildingValues(String tagName, JsonNode jObj) {
        GeneratedPlayerBuildingValues object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GeneratedPlayerBuildingValues();
            object.mActualHarvestQuantity = getInt("actual_harvest_quantity", jObj);
            object.mDefense = getInt("defense", jObj);
            // The current, next and previous enhancement figures all come through getFloatObj. The
            // hourly income and hour counts further down use getFloat instead, so each group keeps
            // its own helper.
            object.mEnhancementAdditive = getFloatObj("enhancement_additive", jObj);
            object.mEnhancementMultiplicative = getFloatObj("enhancement_multiplicative", jObj);
            object.mEnhancementType = getString("enhancement_type", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mFullHarvestQuantity = getInt("full_harvest_quantity", jObj);
            object.mHourlyIncome = getFloat("hourly_income", jObj);
            object.mHoursToConstruct = getFloat("hours_to_construct", jObj);
            object.mHoursToOutput = getFloat("hours_to_output", jObj);
            object.mHoursToUpgrade = getFloat("hours_to_upgrade", jObj);
            object.mInstantConstructionGoldCost = getInt("instant_construction_gold_cost", jObj);
            object.mInstantUpgradeGoldCost = getInt("instant_upgrade_gold_cost", jObj);
            object.mIsBuffed = getBoolean("is_buffed", jObj);
            object.mNextEnhancementAdditive = getFloatObj("next_enhancement_additive", jObj);
            object.mNextEnhancementMultiplicative = getFloatObj("next_enhancement_multiplicative", jObj);
            object.mNextEnhancementType = getString("next_enhancement_type", jObj);
            object.mNextHarvestQuantity = getInt("next_harvest_quantity", jObj);
            object.mPreviousEnhancementAdditive = getFloatObj("previous_enhancement_additive", jObj);
            object.mPreviousEnhancementMultiplicative = getFloatObj("previous_enhancement_multiplicative", jObj);
            object.mPreviousHarvestQuantity = getInt("previous_harvest_quantity", jObj);
            // Sell and upgrade money costs are read as longs, while harvest quantities and gold
            // costs are ints.
            object.mSellMoneyCost = getLong("sell_money_cost", jObj);
            object.mUpgradeMoneyCost = getLong("upgrade_money_cost", jObj);
        }

        // The fallback runs only when no object was built above, that is when the tag selected
        // nothing or the node was JSON null.
        if (null == object) {
            object = GeneratedPlayerBuildingValues.getDefaultGeneratedPlayerBuildingValues();
        }
        return object;
    }

    /**
     * Reads the limited-items popup, which getCCLoginResult selects with the tag
     * "limited_items_popup". Item ids are collected through getIntObj with a null tag, so each
     * array element is read directly as an Integer. time_available is read as a date.
     */
    public LimitedItems getCCLimitedItems(String tagName, JsonNode jObj) {
        LimitedItems object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LimitedItems();
            if (jObj.has("items")) {
                ArrayList<Integer> list = new ArrayList<Integer>(jObj.size());
                for (JsonNode listNode : jObj.get("items")) {
                    list.add(getIntObj(null, listNode));
                }
                object.mItems = list;
            }
            object.mTimeAvailable = getDate("time_available", jObj);
        }
        return object;
    }

    // Lockboxes
    public LockboxEvent getCCLockboxEvent(String tagName, JsonNode jObj) {
        // Reads the active lockbox event definition under "current_lockbox_event". It has three
        // lockpick kit tiers (novice, expert, master), and each tier has a name, info text, gold
        // cost, money and respect cost per level, cooldown minutes and open chance. Several keys
        // map to differently named fields: token_id to mCurrencyID, duration_hours to mDuration,
        // lockbox_id to mLockBoxItemID, person_base_cache_key and help_base_cache_key to the FAQ
        // fields, and ui_button_base_cache_key to mLockboxUIButtonImage.
        LockboxEvent object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LockboxEvent();
            // The cooldown gold cost pairs with is_lockbox_cooldown_cost_per_hour, read further
            // down, which says whether that cost is charged per hour.
            object.mCoolDownGoldCost = getInt("lockbox_cooldown_gold_cost", jObj);
            object.mCurrencyID = getInt("token_id", jObj);
            object.mDescription = getString("description", jObj);
            object.mDuration = getInt("duration_hours", jObj);
            object.mExpertCoolDownMinutes = getInt("expert_minutes_to_cooldown", jObj);
            object.mExpertGoldCost = getInt("expert_lockpick_kit_gold_cost", jObj);
            object.mExpertInfo = getString("expert_lockpick_kit_info", jObj);
            object.mExpertMoneyCostPerLevel = getInt("expert_lockpick_kit_money_cost_per_level", jObj);
            object.mExpertName = getString("expert_lockpick_kit_name", jObj);
            object.mExpertRespectCostPerLevel = getInt("expert_lockpick_kit_respect_cost_per_level", jObj);
            // The open chances for all three kits come through getFloatObj, while every cost in
            // this method is an int.
            object.mExpertSuccessChance = getFloatObj("expert_lockpick_open_chance", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mFaqPersonBaseCacheKey = getString("person_base_cache_key", jObj);
            object.mFaqTextBaseCacheKey = getString("help_base_cache_key", jObj);
            object.mIsCooldownPerHour = getBoolean("is_lockbox_cooldown_cost_per_hour", jObj);
            object.mKitName = getString("lockpick_kit_name", jObj);
            object.mKitNamePlural = getString("lockpick_kit_name_plural", jObj);
            object.mLockBoxItemID = getInt("lockbox_id", jObj);
            object.mLockboxUIButtonImage = getString("ui_button_base_cache_key", jObj);
            object.mLockpickBaseCacheKey = getString("lockpick_base_cache_key", jObj);
            object.mMasterCoolDownMinutes = getInt("master_minutes_to_cooldown", jObj);
            object.mMasterGoldCost = getInt("master_lockpick_kit_gold_cost", jObj);
            object.mMasterInfo = getString("master_lockpick_kit_info", jObj);
            object.mMasterMoneyCostPerLevel = getInt("master_lockpick_kit_money_cost_per_level", jObj);
            object.mMasterName = getString("master_lockpick_kit_name", jObj);
            object.mMasterRespectCostPerLevel = getInt("master_lockpick_kit_respect_cost_per_level", jObj);
            object.mMasterSuccessChance = getFloatObj("master_lockpick_open_chance", jObj);
            object.mMinsToFreeze = getInt("minutes_to_freeze", jObj);
            object.mName = getString("name", jObj);
            object.mName = getString("name", jObj);
            object.mNoviceCoolDownMinutes = getInt("novice_minutes_to_cooldown", jObj);
            object.mNoviceGoldCost = getInt("novice_lockpick_kit_gold_cost", jObj);
            object.mNoviceInfo = getString("novice_lockpick_kit_info", jObj);
            object.mNoviceMoneyCostPerLevel = getInt("novice_lockpick_kit_money_cost_per_level", jObj);
            object.mNoviceName = getString("novice_lockpick_kit_name", jObj);
            object.mNoviceRespectCostPerLevel = getInt("novice_lockpick_kit_respect_cost_per_level", jObj);
            object.mNoviceSuccessChance = getFloatObj("novice_lockpick_open_chance", jObj);
            object.mObjectId = getInt("id", jObj);
            object.mSplashDialogBaseCacheKey = getString("splash_base_cache_key", jObj);
            // start_date is read as a date. The event length comes only from duration_hours above,
            // and no end date is read.
            object.mStartDate = getDate("start_date", jObj);
            object.mWelcomeDialogBaseCacheKey = getString("welcome_base_cache_key", jObj);
        }
        return object;
    }

    /**
     * Reads one lockbox reward row for each element of "lockbox_reward" in the login payload.
     * tokens_required lands in mCurrencyRequirement and reward_id in mRewardItemID. is_available
     * is read as an int, not a boolean, and the min and max level fields bound the player levels
     * the row applies to.
     */
    public LockboxEventItem getCCLockboxEventItem(String tagName, JsonNode jObj) {
        LockboxEventItem object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LockboxEventItem();
            object.mCurrencyRequirement = getInt("tokens_required", jObj);
            object.mEventID = getInt("event_id", jObj);
            object.mIsAvailable = getInt("is_available", jObj);
            object.mMaxLevelRequired = getInt("max_level_required", jObj);
            object.mMinLevelRequired = getInt("min_level_required", jObj);
            object.mRewardDescription = getString("reward_description", jObj);
            object.mRewardItemID = getInt("reward_id", jObj);
            object.mRewardQuantity = getInt("reward_quantity", jObj);
        }
        return object;
    }

    /**
     * Reads the player's own progress in the lockbox event, selected with "player_lockbox_event".
     * is_leaderboard_rewarded is kept as an int. The key time_lockbox_unlockable is stored as the
     * date mTimeLockboxAvailable. The player id is a string, as in the other player-linked rows
     * here.
     */
    public LockboxPlayerEvent getCCLockboxPlayerEvent(String tagName, JsonNode jObj) {
        LockboxPlayerEvent object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LockboxPlayerEvent();
            object.mEventID = getInt("event_id", jObj);
            object.mLockboxTokens = getInt("lockbox_tokens", jObj);
            object.mLockboxOpened = getInt("lockboxes_opened", jObj);
            object.mLeaderboardRewarded = getInt("is_leaderboard_rewarded", jObj);
            object.mLeaderboardRank = getInt("leaderboard_rank", jObj);
            object.mTimeLockboxAvailable = getDate("time_lockbox_unlockable", jObj);
            object.mPlayerID = getString("player_id", jObj);
        }
        return object;
    }

    /**
     * Reads the whole login response and calls most other readers in this class. Single objects
     * are read with a tag against this node. Arrays are walked element by element with a null tag.
     * Array fields guarded by has stay as LoginResult sets them when their key is absent, while
     * single-object readers assign null in that case. Apart from the koth leaderboard step, which
     * feeds a tracker, every step writes only into the returned object.
     */
    public LoginResult getCCLoginResult(String tagName, JsonNode jObj) {
        LoginResult object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LoginResult();
            
            // The chat block goes straight to ChatInfo's own constructor rather than a reader
            // here. Because has is true for an explicit null, a null chat value still reaches that
            // constructor.
            if ( jObj.has( "chat" ) ){
                object.chatInfo = new ChatInfo( jObj.get( "chat" ) );
            }
            
            // Each targeted sale element is read by getStoreGroupTargetedSale. A JSON null element
            // becomes a null entry, as in the other list loops of this method.
            if (jObj.has("targeted_group_sale")) {
                ArrayList<StoreGroupTargetedSale> list = new ArrayList<StoreGroupTargetedSale>(jObj.size());
                for (JsonNode listNode : jObj.get("targeted_group_sale")) {
                    list.add(getStoreGroupTargetedSale(null, listNode));
                }
                object.storeGroupTargetedSale = list;
            }

            object.mActiveLockboxEvent = getCCLockboxEvent("current_lockbox_event", jObj);
            object.mActiveLockboxPlayerEvent = getCCLockboxPlayerEvent("player_lockbox_event", jObj);
            // The asset md5 string is stored unparsed, as are the game data and shared property
            // md5s read further down.
            object.mAssetTypeMd5s = getString("asset_type_md5s", jObj);
            object.mBankUpgradeFinished = getBoolean("bank_upgrade_finished", jObj);
            object.mCdnUrl = getString("cdn_url", jObj);
            // Class buffs and class rows are read as separate flat arrays. Each buff carries its
            // character_class_id rather than being nested under its class.
            if (jObj.has("character_class_buff_list")) {
                ArrayList<CharacterClassBuff> list = new ArrayList<CharacterClassBuff>(jObj.size());
                for (JsonNode listNode : jObj.get("character_class_buff_list")) {
                    list.add(getCharacterClassBuff(null, listNode));
                }
                object.mCharacterClassBuffs = list;
            }
            if (jObj.has("character_class_list")) {
                ArrayList<CharacterClass> list = new ArrayList<CharacterClass>(jObj.size());
                for (JsonNode listNode : jObj.get("character_class_list")) {
                    list.add(getCharacterClass(null, listNode));
                }
                object.mCharacterClasses = list;
            }
            if (jObj.has("commerce_products")) {
                ArrayList<CommerceProduct> list = new ArrayList<CommerceProduct>(jObj.size());
                for (JsonNode listNode : jObj.get("commerce_products")) {
                    list.add(getCCCommerceProduct(null, listNode));
                }
                object.mCommerceProducts = list;
            }
            // Crate contents and crates come from separate arrays. crate_items become MysteryGift
            // rows and crates become MysteryGroup rows, and each gift points at its crate through
            // its mystery group id.
            if (jObj.has("crate_items")) {
                ArrayList<MysteryGift> list = new ArrayList<MysteryGift>(jObj.size());
                for (JsonNode listNode : jObj.get("crate_items")) {
                    list.add(getCrateItem(null, listNode));
                }
                object.mCrateItems = list;
            }
            if (jObj.has("crates")) {
                ArrayList<MysteryGroup> list = new ArrayList<MysteryGroup>(jObj.size());
                for (JsonNode listNode : jObj.get("crates")) {
                    list.add(getCrate(null, listNode));
                }
                object.mCrates = list;
            }
            // The current bank and the next bank level (read further down from "next_bank") use
            // the same reader, so both have the same shape.
            object.mCurrentBank = getPlayerBank("current_bank", jObj);
            // Female outfits arrive as an array of arrays of strings and become a list of string
            // lists. For example, [["a","b"],["c"]] gives two inner lists of sizes 2 and 1. Each
            // inner list is added before it is filled, which gives the same result. An inner
            // element that is not an array yields an empty inner list.
            if (jObj.has("outfits_female")) {
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>(jObj.size());
                for (JsonNode listNode : jObj.get("outfits_female")) {
                    ArrayList<String> list2 = new ArrayList<String>(listNode.size());
                    list.add(list2);
                    for (JsonNode listNode2 : listNode) {
                        list2.add(getString(null, listNode2));
                    }
                }
                object.mFemaleOutfits = list;
            }
            // This tag is capitalised, unlike the snake_case keys around it. It must match the
            // server's key exactly, because Jackson's get is case-sensitive.
            object.mHomeTownArea = getArea("Hometown", jObj);
            // getBooleanObj is used here, and for show_promo below, while other flags in this
            // method use getBoolean.
            object.mHoodExpansionFinished = getBooleanObj("hood_expansion_finished", jObj);
            // Plain leaderboard rewards are read row by row. The lockbox event leaderboard rewards
            // below wrap their own rows with an event id and rank.
            if (jObj.has("leaderboard_rewards")) {
                ArrayList<LeaderboardReward> list = new ArrayList<LeaderboardReward>(jObj.size());
                for (JsonNode listNode : jObj.get("leaderboard_rewards")) {
                    list.add(getLeaderboardReward(null, listNode));
                }
                object.mLeaderboardRewards = list;
            }
            // The tag "limited_items_popup" selects the LimitedItems block. The result is null
            // when the key is absent.
            object.mLimitedItems = getCCLimitedItems("limited_items_popup", jObj);
            // Elements of "lockbox_reward" are stored in mLockboxAwards.
            if (jObj.has("lockbox_reward")) {
                ArrayList<LockboxEventItem> list = new ArrayList<LockboxEventItem>(jObj.size());
                for (JsonNode listNode : jObj.get("lockbox_reward")) {
                    list.add(getCCLockboxEventItem(null, listNode));
                }
                object.mLockboxAwards = list;
            }
            if (jObj.has("lockbox_event_leaderboard_rewards")) {
                ArrayList<LockboxEventLeaderboardRewards> list = new ArrayList<LockboxEventLeaderboardRewards>(
                        jObj.size());
                for (JsonNode listNode : jObj.get("lockbox_event_leaderboard_rewards")) {
                    list.add(getLockboxEventLeaderboardRewards(null, listNode));
                }
                object.mLockboxEventLeaderboardRewarded = list;
            }
            // Male outfits use the same nested-array handling as female outfits.
            if (jObj.has("outfits_male")) {
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>(jObj.size());
                for (JsonNode listNode : jObj.get("outfits_male")) {
                    ArrayList<String> list2 = new ArrayList<String>(listNode.size());
                    list.add(list2);
                    for (JsonNode listNode2 : listNode) {
                        list2.add(getString(null, listNode2));
                    }
                }
                object.mMaleOutfits = list;
            }
            // Neighbors and requesters (read further down) are both lists of full Player objects
            // built by getPlayer, so each entry carries the whole player field set.
            if (jObj.has("neighbors")) {
                ArrayList<Player> list = new ArrayList<Player>(jObj.size());
                for (JsonNode listNode : jObj.get("neighbors")) {
                    list.add(getPlayer(null, listNode));
                }
                object.mNeighbors = list;
            }
            object.mNewspaper = getNewspaper("newspaper", jObj);
            object.mNextBank = getPlayerBank("next_bank", jObj);
            // The signed-in player is read with the same getPlayer used for neighbors.
            object.mPlayer = getPlayer("player", jObj);
            if (jObj.has("player_area_mastery")) {
                ArrayList<PlayerAreaMastery> list = new ArrayList<PlayerAreaMastery>(jObj.size());
                for (JsonNode listNode : jObj.get("player_area_mastery")) {
                    list.add(getPlayerAreaMastery(null, listNode));
                }
                object.mPlayerAreaMastery = list;
            }
            if (jObj.has("player_bosses")) {
                ArrayList<PlayerBoss> list = new ArrayList<PlayerBoss>(jObj.size());
                for (JsonNode listNode : jObj.get("player_bosses")) {
                    list.add(getPlayerBoss(null, listNode));
                }
                object.mPlayerBosses = list;
            }
            if (jObj.has("player_buildings")) {
                ArrayList<PlayerBuilding> list = new ArrayList<PlayerBuilding>(jObj.size());
                for (JsonNode listNode : jObj.get("player_buildings")) {
                    list.add(getPlayerBuilding(null, listNode));
                }
                object.mPlayerBuildings = list;
            }
            // Inventory items and equipped items are read by the same getPlayerItem but kept in
            // separate lists, taken from "player_items" and "player_equipment".
            if (jObj.has("player_items")) {
                ArrayList<PlayerItem> list = new ArrayList<PlayerItem>(jObj.size());
                for (JsonNode listNode : jObj.get("player_items")) {
                    list.add(getPlayerItem(null, listNode));
                }
                object.mPlayerItems = list;
            }
            // The equipment array is fetched once into root and that node is reused for both
            // sizing and iteration.
            if (jObj.has("player_equipment")) {
                JsonNode root = jObj.get("player_equipment");
                ArrayList<PlayerItem> list = new ArrayList<PlayerItem>(root.size());
                for (JsonNode listNode : root) {
                    list.add(getPlayerItem(null, listNode));
                }
                object.mPlayerEquipItems = list;
            }
            // Hero equipment is a separate array of item and slot pairs, read by
            // getPlayerHeroEquip.
            if (jObj.has("player_hero_equip")) {
                JsonNode root = jObj.get("player_hero_equip");
                ArrayList<HeroEquipItem> list = new ArrayList<HeroEquipItem>(root.size());
                for (JsonNode listNode : root) {
                    list.add(getPlayerHeroEquip(null, listNode));
                }
                object.mPlayerHeroEquips = list;
            }
            // The map and the outfit are single objects and are null when their keys are absent.
            object.mPlayerMap = getPlayerMap("player_map", jObj);
            object.mPlayerOutfit = getPlayerOutfit("player_outfit", jObj);
            // Outfit unlocks and props are read the same way as the other lists: absent key leaves
            // the field unassigned, explicit null gives an empty list.
            if (jObj.has("player_outfit_unlock")) {
                ArrayList<PlayerOutfitUnlock> list = new ArrayList<PlayerOutfitUnlock>(jObj.size());
                for (JsonNode listNode : jObj.get("player_outfit_unlock")) {
                    list.add(getPlayerOutfitUnlock(null, listNode));
                }
                object.mPlayerOutfitUnlocks = list;
            }
            if (jObj.has("player_props")) {
                ArrayList<PlayerProp> list = new ArrayList<PlayerProp>(jObj.size());
                for (JsonNode listNode : jObj.get("player_props")) {
                    list.add(getPlayerProp(null, listNode));
                }
                object.mPlayerProps = list;
            }
            // The tutorial state and the login popup are single objects read with their own tags.
            object.mPlayerTutorial = getPlayerTutorial("player_tutorial", jObj);
            object.mPopup = getCCPopup("popup", jObj);
            if (jObj.has("requesters")) {
                ArrayList<Player> list = new ArrayList<Player>(jObj.size());
                for (JsonNode listNode : jObj.get("requesters")) {
                    list.add(getPlayer(null, listNode));
                }
                object.mRequesters = list;
            }
            // Limited-time goal chains for the player and for the guild come from two separate
            // arrays with separate readers.
            if (jObj.has("limited_time_goal_chains")) {
                ArrayList<LimitedTimeGoalChain> list = new ArrayList<LimitedTimeGoalChain>(jObj.size());
                for (JsonNode listNode : jObj.get("limited_time_goal_chains")) {

                    list.add(getLimitedTimeGoalChain(null, listNode));
                }
                object.mLimitedTimeGoalChains = list;
            }
            if (jObj.has("limited_time_guild_goal_chains")) {
                ArrayList<LimitedTimeGuildGoalChain> list = new ArrayList<LimitedTimeGuildGoalChain>(jObj.size());
                for (JsonNode listNode : jObj.get("limited_time_guild_goal_chains")) {

                    list.add(getLimitedTimeGuildGoalChain(null, listNode));
                }
                object.mLimitedTimeGuildGoalChains = list;
            }
            
            // Invitation rewards are appended to the list the LoginResult already holds instead of
            // a new list. Elements that fail to bind come back null from getInvitationReward and
            // are skipped. Other lists in this method keep their null entries.
            if ( jObj.has( "invitation_rewards" ) ) {
                for ( JsonNode listNode : jObj.get( "invitation_rewards" ) ) {
                    InvitationReward invitationReward = getInvitationReward( listNode );
                    
                    if ( invitationReward != null ) {
                        object.invitationRewards.add( invitationReward );
                    }
                }
            }

            // Raid boss token rows are read element by element into raidBossTokens.
            if (jObj.has("raid_boss_token")) {
                List<RaidBossToken> list = new ArrayList<RaidBossToken>(jObj.size());
                for (JsonNode listNode : jObj.get("raid_boss_token")) {
                    list.add(getRaidBossToken(null, listNode));
                }
                object.raidBossTokens = list;
            }

            // The koth leaderboard values are not stored on the result; setKothLeaderboards sends
            // them to the tracker. The has check comes first because that method selects the child
            // without testing it for null.
            if (jObj.has("koth_leaderboards")) {
                setKothLeaderboards("koth_leaderboards", jObj);
            }

            // force_data_load is assigned only when it is present and not JSON null, so otherwise
            // the field keeps whatever LoginResult starts with.
            if (jObj.get("force_data_load") != null && !jObj.get("force_data_load").isNull()) {
                object.mForceDataLoad = getBoolean("force_data_load", jObj);
            }
            object.mAccount = getAccount("account", jObj);
            // The daily login teaser is a plain int, and it is 0 when the key is absent or null.
            object.mDailyLoginTeaser = getDailyLoginTeaser("daily_login_teaser", jObj);
            // The "daily_login" key feeds mDailyRewards, the reward list plus today's index.
            object.mDailyRewards = getDailyRewards("daily_login", jObj);
            // The promotion reader uses the shared ObjectMapper and needs this non-null tag.
            object.mEpicBossPromotion = getCCEpicBossPromotion("epic_boss_promotion", jObj);
            object.mEpicBoss = getCCEpicBoss("epic_boss", jObj);
            // The sale and starter pack end dates are read as dates, and the free unit count as an
            // int.
            object.mSaleEndDate = getDate("sale_end_date", jObj);
            object.mServerGameDataChangesMd5 = getString("game_data_changes_md5", jObj);
            object.mSharedGamePropertiesMd5 = getString("shared_game_properties_md5", jObj);
            object.mShowPromo = getBooleanObj("show_promo", jObj);
            object.mShowStartPackBanner = getBoolean("show_starter_pack_banner", jObj);
            object.mStarterPackEndDate = getDate("starter_pack_end_date", jObj);
            object.mStarterPackNumberOfFreeUnits = getInt("starter_pack_number_of_free_units", jObj);
            object.mStartingArea = getArea("starting_area", jObj);
            object.mStartupPopups = getCCStartupPopups("startup_popups", jObj);
            object.mStaticDataToLoad = getString("static_data_to_load", jObj);
            object.mTargetFps = getInt("target_fps", jObj);
            // Both VIP expiry fields receive the same raw string from "vip_expire_date".
            object.mVIPExpireDate = getString("vip_expire_date", jObj);
            object.mVipExpireDate = getString("vip_expire_date", jObj);
            // Game data changes and shared game properties are raw strings passed through setters
            // rather than assigned directly.
            object.setGameDataChanges(getString("game_data_changes", jObj));
            object.setSharedGameProperties(getString("shared_game_properties", jObj));
            // World-domination details pull in the event, its schedule, the player's guild, the
            // recent battle and the opt-in status.
            object.mWDEventDetails = getWDEventDetails("worlddomination_event_details", jObj);
            // The three reward group lists come from three keys and are bound by the shared
            // ObjectMapper. Each is null when its key is missing.
            object.mIndividualLeaderboardRewards = getLeaderboardRewardGroups("wd_individual_leaderboard_rewards",
                    jObj);
            object.mGuildLeaderboardRewards = getLeaderboardRewardGroups("wd_event_leaderboard_rewards", jObj);
            object.mTierLeaderboardRewards = getLeaderboardRewardGroups("wd_tier_rewards", jObj);
            // The tag "guild_details" is stored as mGuild.
            object.mGuild = getGuildDetails("guild_details", jObj);
            object.mInvitationRewardId = getInt("invitation_reward_id", jObj);

            // The raid boss event, player and guild readers return null when their keys are
            // absent. getRaidBosses and getRaidBossLoots always return a list, possibly empty, so
            // raidBosses and raidBossLoots are never null after this block.
            RaidBossEvent raidBossEvent = getRaidBossEvent( "raid_boss_event", jObj );
            RaidBossPlayer raidBossPlayer = getRaidBossPlayer( "raid_boss_event_player", jObj );
            RaidBossGuildDetails raidBossGuildDetails = getRaidBossGuildDetails( "raid_boss_event_guild", jObj );
            List<RaidBoss> raidBosses = getRaidBosses( "raidboss_bosses", jObj );
            List<RaidBossLoot> raidBossLoots = getRaidBossLoots( "raidboss_loot_table", jObj );
            
            object.raidBossEvent = raidBossEvent;
            object.raidBossPlayer = raidBossPlayer;
            object.raidBossGuildDetails = raidBossGuildDetails;
            object.raidBosses = raidBosses;
            object.raidBossLoots = raidBossLoots;
        }
        return object;
    }

    /**
     * Reads one consumed-item pair, an item id and a quantity. The four battle and robbery feed
     * readers use it for each element of consumed_items.
     */
    public NewsConsumedItem getCCNewsConsumedItem(String tagName, JsonNode jObj) {
        NewsConsumedItem object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new NewsConsumedItem();
            object.mItemID = getInt("item_id", jObj);
            object.mQuantity = getInt("quantity", jObj);
        }
        return object;
    }

    /**
     * Reads the startup popup under "popup". Keys map to differently named fields: url_link to
     * mClickURL, link to mImageLink, size to mImageSize and frequency to mDisplayFrequency. The
     * dismiss flag is read as a boolean and the rest as strings.
     */
    public Popup getCCPopup(String tagName, JsonNode jObj) {
        Popup object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Popup();
            object.mCantDismiss = getBoolean("cant_dismiss", jObj);
            object.mClickURL = getString("url_link", jObj);
            object.mDisplayFrequency = getString("frequency", jObj);
            object.mImageLink = getString("link", jObj);
            object.mImageSize = getString("size", jObj);
            object.mImageType = getString("image_type", jObj);
            object.mMessage = getString("message", jObj);
            object.mTag = getString("tag", jObj);
            object.mTitle = getString("title", jObj);
        }
        return object;
    }

    /**
     * Reads a building's rob values: defense, the robbable flag and the stamina cost to rob.
     * getPlayerBuilding selects it with "robbable_player_building_values", and it is null when
     * that key is absent.
     */
    public RobbablePlayerBuilding getCCRobbablePlayerBuilding(String tagName, JsonNode jObj) {
        RobbablePlayerBuilding object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RobbablePlayerBuilding();
            object.mDefense = getInt("defense", jObj);
            object.mIsRobbable = getBoolean("is_robbable", jObj);
            object.mStaminaCostToRob = getInt("stamina_cost_to_rob", jObj);
        }
        return object;
    }

    /**
     * Reads a lost-robbery feed entry, chosen by getCCFeed for "newsfeed.RobLostFeedEntry". It has
     * no revenge flag or lost item, unlike the battle entries. building_id is passed through
     * setBuildingId after every other field is assigned.
     */
    public RobLostFeedEntry getCCRobLostFeedEntry(String tagName, JsonNode jObj) {
        RobLostFeedEntry object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RobLostFeedEntry();
            object.mAreaId = getInt("area_id", jObj);
            object.mAttackerId = getString("attacker_id", jObj);
            object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", jObj);
            object.mAttackerLevel = getInt("attacker_level", jObj);
            object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", jObj);
            object.mAttackerUsername = getString("attacker_username", jObj);
            if (jObj.has("consumed_items")) {
                ArrayList<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(jObj.size());
                for (JsonNode listNode : jObj.get("consumed_items")) {
                    list.add(getCCNewsConsumedItem(null, listNode));
                }
                object.mConsumedItems = list;
            }
            object.mDate = getDate("date", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mMoneyLost = getInt("money_lost", jObj);
            object.mSuccess = getBoolean("success", jObj);
            object.mTimes = getInt("times", jObj);
            object.setBuildingId(getString("building_id", jObj));
        }
        return object;
    }

    /**
     * Reads a won-robbery feed entry. It records experience_won but no money field, and passes
     * building_id through setBuildingId last, like the lost-robbery reader.
     */
    public RobWonFeedEntry getCCRobWonFeedEntry(String tagName, JsonNode jObj) {
        RobWonFeedEntry object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RobWonFeedEntry();
            object.mAreaId = getInt("area_id", jObj);
            object.mAttackerId = getString("attacker_id", jObj);
            object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", jObj);
            object.mAttackerLevel = getInt("attacker_level", jObj);
            object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", jObj);
            object.mAttackerUsername = getString("attacker_username", jObj);
            if (jObj.has("consumed_items")) {
                ArrayList<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(jObj.size());
                for (JsonNode listNode : jObj.get("consumed_items")) {
                    list.add(getCCNewsConsumedItem(null, listNode));
                }
                object.mConsumedItems = list;
            }
            object.mDate = getDate("date", jObj);
            object.mExperienceWon = getInt("experience_won", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mSuccess = getBoolean("success", jObj);
            object.mTimes = getInt("times", jObj);
            object.setBuildingId(getString("building_id", jObj));
        }
        return object;
    }

    /**
     * Reads a scratcher. scratcher_level goes to mLevel and unique_id to mUniquId. The combo is a
     * list of strings read element by element. getCCStartupPopups calls this twice, for
     * "free_scratcher" and "player_scratcher", and either can be null independently.
     */
    public Scratcher getCCScratcher(String tagName, JsonNode jObj) {
        Scratcher object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Scratcher();
            object.mBaseCacheKey = getString("base_cache_key", jObj);
            object.mGoldCost = getInt("gold_cost", jObj);
            object.mId = getInt("id", jObj);
            object.mLevel = getInt("scratcher_level", jObj);
            if (jObj.has("scratcher_combo")) {
                ArrayList<String> list = new ArrayList<String>(jObj.size());
                for (JsonNode listNode : jObj.get("scratcher_combo")) {
                    list.add(getString(null, listNode));
                }
                object.mScratcherCombo = list;
            }
            object.mScratcherRewardID = getInt("scratcher_reward_id", jObj);
            object.mUniquId = getInt("unique_id", jObj);
        }
        return object;
    }

    /**
     * Reads the startup popup bundle under "startup_popups". It gathers crate popup ids, two
     * scratchers, popup names, world-domination names and war results, the campaign-over result,
     * goal chain ids and open guilds to join. Each part is read only when its key exists, so
     * absent parts keep whatever StartupPopups starts with.
     */
    public StartupPopups getCCStartupPopups(String tagName, JsonNode jObj) {
        StartupPopups object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new StartupPopups();
            // Ids from "mystery_group_items" are stored as mCratePopupIds, each element read
            // directly as an Integer.
            if (jObj.has("mystery_group_items")) {
                ArrayList<Integer> list = new ArrayList<Integer>(jObj.size());
                for (JsonNode listNode : jObj.get("mystery_group_items")) {
                    list.add(getIntObj(null, listNode));
                }
                object.mCratePopupIds = list;
            }
            object.mFreeScratcher = getCCScratcher("free_scratcher", jObj);
            object.mLimitedEditionItems = getInt("limited_edition_items", jObj);
            object.mPlayerScratcher = getCCScratcher("player_scratcher", jObj);
            // Popup names go into a HashSet, so duplicates collapse and order is not kept. For
            // example, ["a","a","b"] gives a set of 2 names.
            if (jObj.has("popup_names")) {
                HashSet<String> list = new HashSet<String>(jObj.size());
                for (JsonNode listNode : jObj.get("popup_names")) {
                    list.add(getString(null, listNode));
                }
                object.mPopupNames = list;
            }
            // World-domination popup names, by contrast, stay in an ordered list that keeps
            // duplicates.
            if (jObj.has("world_domination")) {
                ArrayList<String> list = new ArrayList<String>(jObj.size());
                for (JsonNode listNode : jObj.get("world_domination")) {
                    list.add(getString(null, listNode));
                }
                object.mWdNames = list;
            }
            // Each war result element goes through getWarResult, which also reads its nested guild
            // results.
            if (jObj.has("world_domination_gvg_war_result")) {
                ArrayList<WorldDominationGVGWarResult> list = new ArrayList<WorldDominationGVGWarResult>(jObj.size());
                for (JsonNode listNode : jObj.get("world_domination_gvg_war_result")) {
                    list.add(getWarResult(null, listNode));
                }
                object.mWarResults = list;
            }
            // The campaign result object is created whenever the key exists, even if its value is
            // JSON null. In that case every has check below is false and an empty result is kept.
            if (jObj.has("world_domination_campaign_over_result")) {
                object.mCampaignResults = new WorldDominationCampaignResult();
                JsonNode listNode = jObj.get("world_domination_campaign_over_result");
                if (listNode.has("previous_event")) {
                    object.mCampaignResults.mPreviousEvent = getWDEvent("previous_event", listNode);
                }
                if (listNode.has("event_winner")) {
                    object.mCampaignResults.mWinner = getWDGuild("event_winner", listNode);
                }
                if (listNode.has("was_rewarded")) {
                    // booleanValue on a non-boolean node returns false in Jackson, so a value such
                    // as "true" as a string reads as false.
                    object.mCampaignResults.mWasRewarded = listNode.get("was_rewarded").booleanValue();
                }
                // Leaderboard rewards sit one level down, under rewards.leaderboard_rewards.
                // mRewards is set only when both levels exist.
                if (listNode.has("rewards")) {
                    JsonNode rewards = listNode.get("rewards");
                    if (rewards.has("leaderboard_rewards")) {
                        ArrayList<LeaderboardReward> list = new ArrayList<LeaderboardReward>(rewards.size());
                        for (JsonNode listNode2 : rewards.get("leaderboard_rewards")) {
                            list.add(getLeaderboardReward(null, listNode2));
                        }
                        object.mCampaignResults.mRewards = list;
                    }
                }
            }
            // Goal chain ids use getInt, while the other id lists in this method use getIntObj.
            if (jObj.has("limited_time_goal_chain_ids")) {
                ArrayList<Integer> list = new ArrayList<Integer>(jObj.size());
                for (JsonNode listNode : jObj.get("limited_time_goal_chain_ids")) {
                    list.add(getInt(null, listNode));
                }
                object.mLimitedTimeGoalChainIDs = list;
            }
            // Open guilds to join are bound as GuildSummary objects by the shared ObjectMapper,
            // not by getGuildSummary, so the class's binding rules decide which keys fill which
            // fields.
            if (jObj.has("join_guild")) {
                object.mOpenGuildsToJoin = getOpenEnrollmentPromo("join_guild", jObj);
            }
        }
        return object;
    }

    /**
     * Reads a wall post feed entry, chosen by getCCFeed for "newsfeed.WallPostNewsFeedEntry". It
     * keeps both the parsed date and the raw time_created string. The poster fields replace the
     * attacker fields used by the battle and robbery entries.
     */
    public WallPostNewsFeedEntry getCCWallPostNewsFeedEntry(String tagName, JsonNode jObj) {
        WallPostNewsFeedEntry object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WallPostNewsFeedEntry();
            object.mDate = getDate("date", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mMessage = getString("message", jObj);
            object.mPosterID = getString("poster_id", jObj);
            object.mPosterImageBaseCacheKey = getString("poster_image_base_cache_key", jObj);
            object.mPosterOutfitBaseCacheKey = getString("poster_outfit_base_cache_key", jObj);
            object.mPosterUsername = getString("poster_username", jObj);
            object.mTimeCreated = getString("time_created", jObj);
        }
        return object;
    }

    /**
     * Reads a character class row.
     * 
     * @param tagName
     *            The tag name for this entry header in the JSON. If this is base of the object with no explicit header
     *            tag, pass null.
     * @param jObj
     *            json object to read the fields from
     * @return the character class, or null if the node is missing or null.
     */
    public CharacterClass getCharacterClass(String tagName, JsonNode jObj) {
        CharacterClass object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {

            // Keys come from CharacterClass.ColumnName, and the arguments must follow the order of
            // the CharacterClass constructor's parameters, including the two costs read as ints.
            JsonNodeReader reader = new JsonNodeReader(jObj);

            object = new CharacterClass(reader.getInt(CharacterClass.ColumnName.ID.getName()),
                    reader.getString(CharacterClass.ColumnName.NAME.getName()),
                    reader.getString(CharacterClass.ColumnName.DESCRIPTION.getName()),
                    reader.getInt(CharacterClass.ColumnName.MONEY_COST.getName()),
                    reader.getInt(CharacterClass.ColumnName.GOLD_COST.getName()),
                    reader.getInt(CharacterClass.ColumnName.DISPLAY_ORDER.getName()),
                    reader.getBoolean(CharacterClass.ColumnName.IS_AVAILABLE.getName()));

        }
        return object;
    }

    /**
     * Reads a character class buff row.
     * 
     * @param tagName
     *            The tag name for this entry header in the JSON. If this is base of the object with no explicit header
     *            tag, pass null.
     * @param jObj
     *            json object to read the fields from
     * @return the character class buff, or null if the node is missing or null.
     */
    public CharacterClassBuff getCharacterClassBuff(String tagName, JsonNode jObj) {
        CharacterClassBuff object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            // Additive is read as an int and multiplicative as a float. The order must match the
            // CharacterClassBuff constructor.
            JsonNodeReader reader = new JsonNodeReader(jObj);

            object = new CharacterClassBuff(reader.getInt(CharacterClassBuff.ColumnName.ID.getName()),
                    reader.getInt(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.getName()),
                    reader.getString(CharacterClassBuff.ColumnName.BUFF_TYPE.getName()),
                    reader.getInt(CharacterClassBuff.ColumnName.ADDITIVE.getName()),
                    reader.getFloat(CharacterClassBuff.ColumnName.MULTIPLICATIVE.getName()),
                    reader.getBoolean(CharacterClassBuff.ColumnName.IS_AVAILABLE.getName()));
        }
        return object;

    }

    /**
     * Builds a crate as a MysteryGroup row through JsonNodeReader, with keys taken from
     * MysteryGroup.ColumnName. getCCLoginResult calls it for each element of "crates". The
     * arguments, including the number of gifts to reward and the in-store flag, must stay in the
     * order of the constructor's parameters.
     */
    public MysteryGroup getCrate(String tagName, JsonNode jObj) {
        MysteryGroup object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {

            JsonNodeReader reader = new JsonNodeReader(jObj);

            object = new MysteryGroup(reader.getInt(MysteryGroup.ColumnName.ID.getName()),
                    reader.getString(MysteryGroup.ColumnName.NAME.getName()),
                    reader.getString(MysteryGroup.ColumnName.BASE_CACHE_KEY.getName()),
                    reader.getInt(MysteryGroup.ColumnName.NUMBER_GIFTS_TO_REWARD.getName()),
                    reader.getInt(MysteryGroup.ColumnName.GOLD_COST.getName()),
                    reader.getBoolean(MysteryGroup.ColumnName.IN_STORE.getName()),
                    reader.getInt(MysteryGroup.ColumnName.DISPLAY_ORDER.getName()));
        }
        return object;
    }

    /**
     * Builds one crate content entry as a MysteryGift row. Its mystery group id ties it to a crate
     * read by getCrate, and the weight column is read as an int. The argument order must match the
     * MysteryGift constructor.
     */
    public MysteryGift getCrateItem(String tagName, JsonNode jObj) {
        MysteryGift object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {

            JsonNodeReader reader = new JsonNodeReader(jObj);

            object = new MysteryGift(reader.getInt(MysteryGift.ColumnName.ID.getName()),
                    reader.getInt(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName()),
                    reader.getString(MysteryGift.ColumnName.TYPE.getName()),
                    reader.getInt(MysteryGift.ColumnName.OBJECT_ID.getName()),
                    reader.getInt(MysteryGift.ColumnName.QUANTITY.getName()),
                    reader.getInt(MysteryGift.ColumnName.MYSTERY_GIFT_WEIGHT.getName()),
                    reader.getString(MysteryGift.ColumnName.TAG.getName()));
        }
        return object;
    }

    /**
     * Reads the account block under "account": id, country code, install source and version.
     */
    private Account getAccount(String tagName, JsonNode jObj) {
        Account object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Account();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mId = getInt("id", jObj);
            object.mCountryCode = getString("country_code", jObj);
            object.mInstallSource = getString("install_source", jObj);
            object.mVersion = getInt("version", jObj);
        }
        return object;
    }

    /**
     * Returns an int rather than an object, and returns 0 when the key is absent or null.
     * Jackson's intValue also returns 0 for a non-numeric node, so 3 reads as 3 but "3" as a
     * string reads as 0.
     */
    private int getDailyLoginTeaser(String tagName, JsonNode jObj) {
        int object = 0;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = jObj.intValue();
        }
        return object;
    }

    /**
     * Reads one daily reward day, an item id and its collected flag. getDailyRewards calls it for
     * each element of "rewards".
     */
    public DailyRewardItem getDailyRewardItem(String tagName, JsonNode jObj) {
        DailyRewardItem object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new DailyRewardItem();
            object.mItemId = getInt("item_id", jObj);
            object.mCollected = getBoolean("collected", jObj);
        }
        return object;
    }

    /**
     * This is the DAILY_LOGIN entry from a load.
     * 
     * @param tagName
     *            The tag name for this entry header in the JSON. If this is base of the object with no explicit header
     *            tag, pass null.
     * @param jObj
     *            json object to read the fields from
     * @return the daily rewards, or null if the node is missing or null.
     */
    private DailyRewards getDailyRewards(String tagName, JsonNode jObj) {
        DailyRewards object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new DailyRewards();
            // The reward list is sized from the rewards array itself. A JSON null element yields a
            // null entry.
            if (jObj.has("rewards")) {
                JsonNode root = jObj.get("rewards");
                List<DailyRewardItem> list = new ArrayList<DailyRewardItem>(root.size());
                for (JsonNode listNode : root) {
                    list.add(getDailyRewardItem(null, listNode));
                }
                object.mRewards = list;
            }
            object.mToday = getInt("today", jObj);
        }
        return object;
    }

    /**
     * Reads one world-domination schedule row for each element of "event_schedule".
     * description_start goes to mDescription, and is_available is read as an int. The start and
     * end dates are read as dates. The row id lands in the public id field, separate from
     * event_id.
     */
    public EventSchedule getEventSchedule(String tagName, JsonNode jObj) {
        EventSchedule object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new EventSchedule();
            object.mExplicitType = getString("_explicitType", jObj);
            object.id = getInt("id", jObj);
            object.mName = getString("name", jObj);
            object.mIconCacheKey = getString("icon_cache_key", jObj);
            object.mGoalItemId = getInt("goal_item_id", jObj);
            object.mEventType = getString("event_type", jObj);
            object.mEventCategory = getString("event_category", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mRewardItemId = getInt("reward_item_id", jObj);
            object.mDescription = getString("description_start", jObj);
            object.mBonusGroupId = getInt("bonus_group_id", jObj);
            object.mUnlockQuantity = getInt("unlock_quantity", jObj);
            object.mPackageId = getInt("package_id", jObj);
            object.mStartDate = getDate("start_date", jObj);
            object.mEndDate = getDate("end_date", jObj);
            object.mIsAvailable = getInt("is_available", jObj);
        }
        return object;
    }

    /**
     * Reads one hometown expansion step: level, max building area, minutes to complete and money
     * cost. getPlayerMap calls it twice, for the current and the next expansion.
     */
    public ExpansionRequirement getExpansionRequirement(String tagName, JsonNode jObj) {
        ExpansionRequirement object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new ExpansionRequirement();
            object.mExpansionLevel = getInt("expansion_level", jObj);
            object.mMaxBuildingArea = getInt("max_building_area", jObj);
            object.mMinutesToComplete = getInt("minutes_to_complete", jObj);
            object.mMoneyCost = getInt("money_cost", jObj);
        }
        return object;
    }

    /**
     * Reads a guild's public profile: name, tag, owner, rank, level, war points and member counts.
     * getGVGWarGuildDetails calls it with the tag "guild".
     */
    public FZGuild getGuild(String tagName, JsonNode jObj) {
        FZGuild object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new FZGuild();
            object.mName = getString("name", jObj);
            object.mTag = getString("tag", jObj);
            object.mGuildDescription = getString("guild_description", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mInviteCode = getString("invite_code", jObj);
            object.mOwnerId = getString("owner_id", jObj);
            object.mOwnerName = getString("owner_name", jObj);
            object.mRank = getInt("rank", jObj);
            object.mLevel = getInt("level", jObj);
            object.mWarPoints = getInt("war_points", jObj);
            object.mMemberCount = getInt("member_count", jObj);
            object.mMemberLimit = getInt("member_limit", jObj);
        }
        return object;
    }

    /**
     * Reads the player's guild. It has a summary and five lists: members, internal rank table,
     * join requests, inventory and resources. Each list is filled only when its key exists, so an
     * absent key leaves that field unassigned, and an explicit null gives an empty list.
     */
    public GuildDetails getGuildDetails(String tagName, JsonNode jObj) {
        GuildDetails object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildDetails();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mSummary = getGuildSummary("summary", jObj);
            if (jObj.has("members")) {

                // Lists here start with the default capacity and grow as elements are added. Each
                // element is converted with a null tag, so a null element becomes a null entry.
                ArrayList<GuildMember> list = new ArrayList<GuildMember>();
                for (JsonNode listNode : jObj.get("members")) {
                    GuildMember guildMember = getGuildMember(null, listNode);
                    list.add(guildMember);
                }
                object.mGuildMembers = list;
            }
            if (jObj.has("internal_rank_table")) {
                ArrayList<GuildInternalRankTable> list = new ArrayList<GuildInternalRankTable>();
                for (JsonNode listNode : jObj.get("internal_rank_table")) {
                    GuildInternalRankTable rankTable = getGuildInternalRankTable(null, listNode);
                    list.add(rankTable);
                }
                object.mInternalRankTable = list;
            }
            if (jObj.has("join_requests")) {
                ArrayList<GuildJoinRequests> list = new ArrayList<GuildJoinRequests>();
                for (JsonNode listNode : jObj.get("join_requests")) {
                    GuildJoinRequests request = getGuildJoinRequests(null, listNode);
                    list.add(request);
                }
                object.mJoinRequests = list;
            }
            if (jObj.has("guild_inventory")) {
                ArrayList<GuildInventory> list = new ArrayList<GuildInventory>();
                for (JsonNode listNode : jObj.get("guild_inventory")) {
                    GuildInventory inventory = getGuildInventory(null, listNode);
                    list.add(inventory);
                }
                object.mInventoryList = list;
            }
            if (jObj.has("guild_resources")) {
                ArrayList<GuildResources> list = new ArrayList<GuildResources>();
                for (JsonNode listNode : jObj.get("guild_resources")) {
                    GuildResources resources = getGuildResources(null, listNode);
                    list.add(resources);
                }
                object.mResourceList = list;
            }

        }
        return object;
    }

    /**
     * Reads one internal rank row. is_default is kept as an int and permissions as a raw string.
     * Created and updated times stay raw strings, and the id and database id are read as strings.
     */
    public GuildInternalRankTable getGuildInternalRankTable(String tagName, JsonNode jObj) {
        GuildInternalRankTable object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildInternalRankTable();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mRankId = getInt("rank_id", jObj);
            object.mRankTag = getString("rank_tag", jObj);
            object.mPermissions = getString("permissions", jObj);
            object.mIsDefault = getInt("is_default", jObj);
            object.mRankValue = getInt("rank_value", jObj);
            object.mRawTimeCreated = getString("time_created", jObj);
            object.mDatabaseId = getString("database_id", jObj);
            object.mId = getString("id", jObj);
            object.mRawTimeUpdated = getString("time_updated", jObj);
            object.mVersion = getInt("version", jObj);
            object.mUniqueId = getString("unique_id", jObj);
        }
        return object;
    }

    /**
     * Reads one guild inventory row. The item id and quantity are ints, and the creation and
     * update times stay raw strings.
     */
    public GuildInventory getGuildInventory(String tagName, JsonNode jObj) {
        GuildInventory object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildInventory();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mUniqueId = getString("unique_id", jObj);
            object.mItemId = getInt("item_id", jObj);
            object.mQuantity = getInt("quantity", jObj);
            object.mRawTimeCreated = getString("time_created", jObj);
            object.mRawTimeUpdated = getString("time_updated", jObj);
            object.mVersion = getInt("version", jObj);
            object.mDatabaseId = getString("database_id", jObj);
            object.mId = getString("id", jObj);
        }
        return object;
    }

    /**
     * Reads one pending join request with the requester's name, level and image keys.
     * time_received stays a raw string alongside the other raw timestamps.
     */
    public GuildJoinRequests getGuildJoinRequests(String tagName, JsonNode jObj) {
        GuildJoinRequests object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildJoinRequests();
            object.mExplicitType = getString("_explicitType", jObj);

            object.mId = getString("id", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mRawTimeCreated = getString("time_created", jObj);
            object.mRawTimeUpdated = getString("time_updated", jObj);
            object.mVersion = getInt("version", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.mTimeReceived = getString("time_received", jObj);
            object.mDatabaseId = getString("database_id", jObj);
            object.mUserName = getString("username", jObj);
            object.mLevel = getInt("level", jObj);
            object.mImageBaseCacheKey = getString("image_base_cache_key", jObj);
            object.mOutfitBaseCacheKey = getString("outfit_base_cache_key", jObj);
        }
        return object;
    }

    /**
     * Reads one guild member. donation_amount is read as a string. The role is an array of strings
     * collected into a list.
     */
    public GuildMember getGuildMember(String tagName, JsonNode jObj) {
        GuildMember object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildMember();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mPlayerID = getString("player_id", jObj);
            object.mUsername = getString("username", jObj);
            object.mDonationAmount = getString("donation_amount", jObj);

            if (jObj.has("role")) {
                ArrayList<String> list = new ArrayList<String>(jObj.size());
                for (JsonNode listNode : jObj.get("role")) {
                    list.add(getString(null, listNode));
                }
                object.mRole = list;
            }

            object.mRankId = getInt("rank_id", jObj);
            object.mLevel = getInt("level", jObj);
            object.mImageBaseCacheKey = getString("image_base_cache_key", jObj);
            object.mOutfitBaseCacheKey = getString("outfit_base_cache_key", jObj);
            // updateDefenseLeader runs last, after the role list and rank id are assigned, so it
            // sees this member's complete data.
            object.updateDefenseLeader();
        }
        return object;
    }

    /**
     * Reads one guild resource row. resource_type_id goes to mResourceId, and the amount is read
     * as a long. The payload and timestamps stay raw strings.
     */
    public GuildResources getGuildResources(String tagName, JsonNode jObj) {
        GuildResources object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildResources();
            object.mId = getString("id", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mPayload = getString("payload", jObj);
            object.mRawTimeCreated = getString("time_created", jObj);
            object.mRawTimeUpdated = getString("time_updated", jObj);
            object.mVersion = getInt("version", jObj);
            object.mUniqueId = getString("unique_id", jObj);
            object.mResourceType = getString("resource_type", jObj);
            object.mResourceAmount = getLong("resource_amount", jObj);
            object.mResourceId = getInt("resource_type_id", jObj);
            object.mDatabaseId = getString("database_id", jObj);
        }
        return object;
    }

    /**
     * Reads the guild summary under "summary" in guild details. owner_id goes to mOwner and
     * guild_description to mGuildDesc. Attack, defense, member counts, war points, rank and level
     * are ints.
     */
    public GuildSummary getGuildSummary(String tagName, JsonNode jObj) {
        GuildSummary object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new GuildSummary();
            object.mTag = getString("tag", jObj);
            object.mAttack = getInt("attack", jObj);
            object.mDefense = getInt("defense", jObj);
            object.mMemberCount = getInt("member_count", jObj);
            object.mMemberLimit = getInt("member_limit", jObj);
            object.mWarPoints = getInt("war_points", jObj);
            object.mRank = getInt("rank", jObj);
            object.mLevel = getInt("level", jObj);
            object.mInviteCode = getString("invite_code", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mOwner = getString("owner_id", jObj);
            object.mOwnerName = getString("owner_name", jObj);
            object.mName = getString("name", jObj);
            object.mGuildDesc = getString("guild_description", jObj);
            object.mRawTimeCreated = getString("time_created", jObj);
            object.mId = getString("id", jObj);
            object.mRawTimeUpdated = getString("time_updated", jObj);
            object.mVersion = getInt("version", jObj);
            object.mGuildId = getString("guild_id", jObj);
        }
        return object;
    }

    /**
     * Reads one guild's side of a GVG war. It has the guild profile, the war and its progress,
     * plus lists of fortifications and members. getRecentBattle calls it for each element of
     * "guilds".
     */
    public WorldDominationGVGWarGuildDetails getGVGWarGuildDetails(String tagName, JsonNode jObj) {
        WorldDominationGVGWarGuildDetails object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarGuildDetails();
            object.mGuild = getGuild("guild", jObj);
            object.mWar = getWar("war", jObj);
            object.mWarProgress = getWarProgress("war_progress", jObj);
            // Fortifications and members are collected only when their keys exist, and null
            // elements are kept as null entries.
            if (jObj.has("war_fortifications")) {
                ArrayList<WorldDominationGVGWarFortification> list = new ArrayList<WorldDominationGVGWarFortification>();
                for (JsonNode listNode : jObj.get("war_fortifications")) {
                    WorldDominationGVGWarFortification fortification = getWarFortifications(null, listNode);

                    list.add(fortification);
                }
                object.mWarFortifications = list;

            }
            if (jObj.has("members")) {
                ArrayList<GuildMember> list = new ArrayList<GuildMember>();
                for (JsonNode listNode : jObj.get("members")) {
                    GuildMember guild = getGuildMember(null, listNode);

                    list.add(guild);
                }
                object.mMembers = list;

            }
        }
        return object;
    }

    /**
     * Reads one guild's result from a finished war. war_wd_points goes to mWdPointsGained and
     * total_wd_points to mWdTotalPointsGained. The rank and base image key complete the row.
     */
    public WorldDominationGVGWarGuildResult getGVGWarGuildResult(String tagName, JsonNode jObj) {
        WorldDominationGVGWarGuildResult object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarGuildResult();
            object.mGuildId = getString("guild_id", jObj);
            object.mGuildName = getString("guild_name", jObj);
            object.mWdPointsGained = getInt("war_wd_points", jObj);
            object.mWdTotalPointsGained = getInt("total_wd_points", jObj);
            object.mGuildRank = getInt("guild_rank", jObj);
            object.mBaseImageCacheKey = getString("base_image_cache_key", jObj);
        }
        return object;
    }

    /**
     * Reads one targeted store sale. The "duration" key goes to durationHours, and the start date
     * is read as a date.
     */
    public StoreGroupTargetedSale getStoreGroupTargetedSale(String tagName, JsonNode jObj) {
        StoreGroupTargetedSale object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new StoreGroupTargetedSale();
            object.groupId = getInt("group_id", jObj);
            object.durationHours = getInt("duration", jObj);
            object.startDate = getDate("start_date", jObj);
            object.discount = getInt("discount", jObj);
        }
        return object;
    }

    /**
     * Reads one leaderboard reward row. min_rank and max_rank bound the ranks it applies to. The
     * reward type, type id, quantity and description describe what is granted. It serves login
     * rewards, lockbox leaderboard rewards and campaign results.
     */
    public LeaderboardReward getLeaderboardReward(String tagName, JsonNode jObj) {
        LeaderboardReward object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LeaderboardReward();
            object.id = getInt("id", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
            object.mLeaderboardType = getString("leaderboard_type", jObj);
            object.mLeaderboardTypeId = getInt("leaderboard_type_id", jObj);
            object.mMaxRank = getInt("max_rank", jObj);
            object.mMinRank = getInt("min_rank", jObj);
            object.mRewardDescription = getString("reward_description", jObj);
            object.mRewardQuantity = getInt("reward_quantity", jObj);
            object.mRewardType = getString("reward_type", jObj);
            object.mRewardTypeId = getInt("reward_type_id", jObj);
        }
        return object;
    }

    /**
     * Binds a whole array through the shared ObjectMapper. The anonymous TypeReference subclass
     * keeps the generic element type, so the list holds LeaderboardRewardGroup objects and not
     * maps. Binding failures come out of convertValue as IllegalArgumentException and are not
     * caught here.
     */
    public List<LeaderboardRewardGroup> getLeaderboardRewardGroups(String tagName, JsonNode jObj) {
        List<LeaderboardRewardGroup> object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            object = mapper.convertValue(jObj, new TypeReference<List<LeaderboardRewardGroup>>() {
            });
        }
        return object;
    }

    /**
     * Uses the same ObjectMapper approach for a list of GuildSummary. The field binding therefore
     * follows the GuildSummary class, not the key mapping written in getGuildSummary.
     */
    public List<GuildSummary> getOpenEnrollmentPromo(String tagName, JsonNode jObj) {
        List<GuildSummary> object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            object = mapper.convertValue(jObj, new TypeReference<List<GuildSummary>>() {
            });
        }
        return object;
    }

    /**
     * Reads one player goal chain. The start date stays a raw string, and the reward quantity is a
     * long. The minimum data and client versions are read as strings. The availability flag is a
     * boolean.
     */
    public LimitedTimeGoalChain getLimitedTimeGoalChain(String tagName, JsonNode jObj) {
        LimitedTimeGoalChain object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LimitedTimeGoalChain();
            object.mName = getString("name", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mId = getInt("id", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
            object.mRootGoalID = getInt("root_goal_id", jObj);
            object.mFrequency = getInt("frequency", jObj);
            object.mFlavorText = getString("flavor_text", jObj);
            object.mEventStartPushNoteText = getString("event_start_push_note_text", jObj);
            object.mEventEndPushNoteText = getString("event_end_push_note_text", jObj);
            object.mMinDataVersion = getString("min_data_version", jObj);
            object.mMinClientVersion = getString("min_client_version", jObj);
            object.mEndGoalId = getInt("end_goal_id", jObj);
            object.mRewardItemId = getInt("reward_item_id", jObj);
            object.mRewardItemQuantity = getLong("reward_item_quantity", jObj);
            object.mStartDate = getString("start_date", jObj);
            object.mDurationHours = getInt("duration_hours", jObj);
        }
        return object;
    }

    /**
     * Reads one guild goal chain. It uses a subset of the player chain's keys, with no
     * availability flag, push note texts, root goal or version limits.
     */
    public LimitedTimeGuildGoalChain getLimitedTimeGuildGoalChain(String tagName, JsonNode jObj) {
        LimitedTimeGuildGoalChain object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LimitedTimeGuildGoalChain();
            object.mName = getString("name", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mId = getInt("id", jObj);
            object.mFrequency = getInt("frequency", jObj);
            object.mFlavorText = getString("flavor_text", jObj);
            object.mEndGoalId = getInt("end_goal_id", jObj);
            object.mRewardItemId = getInt("reward_item_id", jObj);
            object.mRewardItemQuantity = getLong("reward_item_quantity", jObj);
            object.mStartDate = getString("start_date", jObj);
            object.mDurationHours = getInt("duration_hours", jObj);
        }
        return object;
    }
    
    /**
     * Takes no tag; source must already be the element node and non-null. traverse opens a parser
     * over the tree for readValue. JsonParseException and JsonMappingException are both subclasses
     * of IOException, so they must be caught before it. Every failure prints a stack trace and
     * returns null.
     */
    public InvitationReward getInvitationReward( JsonNode source ) {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        InvitationReward target = null;
        
        try {
            target = mapper.readValue( source.traverse(), InvitationReward.class );
        } catch ( JsonParseException e ) {
            e.printStackTrace();
        } catch ( JsonMappingException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        
        return target;
    }

    /**
     * Reads one lockbox event leaderboard entry: the event id, the player's rank and the reward
     * rows for it, each read by getLeaderboardReward.
     */
    public LockboxEventLeaderboardRewards getLockboxEventLeaderboardRewards(String tagName, JsonNode jObj) {
        LockboxEventLeaderboardRewards object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new LockboxEventLeaderboardRewards();
            object.mEventId = getInt("event_id", jObj);
            object.mLeaderboardRank = getInt("leaderboard_rank", jObj);
            if (jObj.has("leaderboard_rewards")) {
                ArrayList<LeaderboardReward> list = new ArrayList<LeaderboardReward>(jObj.size());
                for (JsonNode listNode : jObj.get("leaderboard_rewards")) {
                    list.add(getLeaderboardReward(null, listNode));
                }
                object.mLeaderboardRewards = list;
            }
        }
        return object;
    }

    /**
     * Reads the newspaper under "newspaper". Its feed entries each go through getCCFeed, so an
     * unrecognised entry type leaves a null in mFeed. time_last_read is read as a date.
     */
    public Newspaper getNewspaper(String tagName, JsonNode jObj) {
        Newspaper object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Newspaper();
            object.mExplicitType = getString("_explicitType", jObj);

            if (jObj.has("feed")) {
                ArrayList<Feed> list = new ArrayList<Feed>(jObj.size());
                for (JsonNode listNode : jObj.get("feed")) {
                    list.add(getCCFeed(null, listNode));
                }
                object.mFeed = list;
            }
            object.mTimeLastRead = getDate("time_last_read", jObj);
        }
        return object;
    }

    /**
     * Reads only the is_active value, as an int, from the opt-in status under "opt_in_status".
     */
    public WorldDominationOptedInGuild getOptInStatus(String tagName, JsonNode jObj) {
        WorldDominationOptedInGuild object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationOptedInGuild();

            object.mIsActive = getInt("is_active", jObj);
        }
        return object;
    }

    /**
     * Reads a player.
     * 
     * @param tagName
     *            The tag name for this entry header in the JSON. If this is base of the object with no explicit header
     *            tag, pass null.
     * @param jObj
     *            json object to read the fields from
     * @return the player, or null if the node is missing or null.
     */
    public Player getPlayer(String tagName, JsonNode jObj) {
        Player object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Player();
            // Key names and field names often differ in this method. ab_test goes to
            // mAbTestGroups, invite_code to mFriendID, and stat_robs_failed and
            // stat_robs_completed to the building rob counts.
            object.mAbTestGroups = getString("ab_test", jObj);
            object.mAttack = getInt("attack", jObj);
            object.mAvailableVipInvites = getInt("available_vip_invites", jObj);
            object.mBankBalance = getLong("bank_balance", jObj);
            object.mBankLevel = getInt("bank_level", jObj);
            object.mBattlePoints = getInt("battle_points", jObj);
            object.mBuildingRobsLost = getInt("stat_robs_failed", jObj);
            object.mBuildingRobsWon = getInt("stat_robs_completed", jObj);
            object.mCharacterClassId = getInt("character_class_id", jObj);
            object.mClanSize = getInt("clan_size", jObj);
            object.mDatabaseId = getString("database_id", jObj);
            object.mDefense = getInt("defense", jObj);
            object.mDiamond = getInt("diamond", jObj);
            object.mExpansionDirection = getString("expansion_direction", jObj);
            // The expansion start time, last load time and bank upgrade start are read as dates,
            // while the invite and energy, health and stamina update times further down stay raw
            // strings.
            object.mExpansionTimeStarted = getDate("expansion_time_started", jObj);
            object.mExperience = getInt("experience", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mFriendID = getString("invite_code", jObj);
            object.mGameAccountCreated = getBoolean("game_account_created", jObj);
            object.mGold = getInt("gold", jObj);
            object.mGoldSpent = getInt("gold_spent", jObj);
            object.mImageBaseCacheKey = getString("image_base_cache_key", jObj);
            object.mImageVersion = getInt("image_version", jObj);
            object.mIsBanned = getBoolean("is_banned", jObj);
            object.mIsSpender = getInt("is_spender", jObj);
            object.mIsTestAccount = getBoolean("is_test_account", jObj);
            object.mIsTutorialComplete = getBoolean("is_tutorial_complete", jObj);
            object.mLastGameLoadTime = getDate("last_game_load_time", jObj);
            object.mLastUpdateEnergyValue = getInt("last_update_energy_value", jObj);
            object.mLastUpdateHealthValue = getInt("last_update_health_value", jObj);
            object.mLastUpdateStaminaValue = getInt("last_update_stamina_value", jObj);
            object.mLengthExpansionLevel = getInt("length_expansion_level", jObj);
            object.mLevel = getInt("level", jObj);
            object.mLevelUp = getInt("level_up", jObj);
            object.mMaxEnergy = getInt("max_energy", jObj);
            object.mMaxHealth = getInt("max_health", jObj);
            object.mMaxStamina = getInt("max_stamina", jObj);
            object.mMoney = getLong("money", jObj);
            object.mNumAttacksThisHour = getInt("num_attacks_this_hour", jObj);
            object.mNumGameLoads = getInt("num_game_loads", jObj);
            object.mNumberBuildingOwned = getInt("number_buildings_owned", jObj);
            object.mOutfitBaseCacheKey = getString("outfit_base_cache_key", jObj);
            object.mPaidClanSize = getInt("paid_clan_size", jObj);
            // The payload is read through getObject, not as a string or date.
            object.mPayload = getObject("payload", jObj);
            // "id" goes to mPlayerID and "player_id" to mPlayerIdCopy. Both are kept, and a
            // payload may carry either key.
            object.mPlayerID = getString("id", jObj);
            object.mPlayerIdCopy = getString("player_id", jObj);
            object.mProtectedMoney = getInt("protected_money", jObj);
            object.mRawInviteVipTime = getString("invite_vip_time", jObj);
            object.mRawLastUpdateEnergyTime = getString("last_update_energy_time", jObj);
            object.mRawLastUpdateHealthTime = getString("last_update_health_time", jObj);
            object.mRawLastUpdateStaminaTime = getString("last_update_stamina_time", jObj);
            object.mRespect = getInt("respect", jObj);
            object.mServerSequenceNum = getInt("server_sequence_num", jObj);
            object.mSkillPoints = getInt("skill_points", jObj);
            object.mSkillPointsSpent = getInt("skill_points_spent", jObj);
            object.mStaminaCostToFight = getInt("stamina_cost_to_fight", jObj);
            object.mStatArmorPurchased = getInt("stat_armor_purchased", jObj);
            object.mStatBossesBeaten = getInt("stat_bosses_beaten", jObj);
            object.mStatBuildingCollectCount = getInt("stat_building_collect_count", jObj);
            object.mStatBuildingsPurchased = getInt("stat_buildings_purchased", jObj);
            object.mStatCarsPurchased = getInt("stat_cars_purchased", jObj);
            object.mStatExpansionsPurchased = getInt("stat_expansions_purchased", jObj);
            object.mStatFightsLost = getInt("stat_fights_lost", jObj);
            object.mStatFightsLostAsAttacker = getInt("stat_fights_lost_as_attacker", jObj);
            object.mStatFightsLostAsDefender = getInt("stat_fights_lost_as_defender", jObj);
            object.mStatFightsMoneyAttackLost = getInt("stat_fights_money_attack_lost", jObj);
            object.mStatFightsMoneyAttackWon = getInt("stat_fights_money_attack_won", jObj);
            object.mStatFightsMoneyDefenseLost = getInt("stat_fights_money_defense_lost", jObj);
            object.mStatFightsMoneyDefenseWon = getInt("stat_fights_money_defense_won", jObj);
            object.mStatFightsWon = getInt("stat_fights_won", jObj);
            object.mStatFightsWonAsAttacker = getInt("stat_fights_won_as_attacker", jObj);
            object.mStatFightsWonAsDefender = getInt("stat_fights_won_as_defender", jObj);
            object.mStatGunsPurchased = getInt("stat_guns_purchased", jObj);
            object.mStatItemsPurchased = getInt("stat_items_purchased", jObj);
            object.mStatJobsCompleted = getInt("stat_jobs_completed", jObj);
            object.mStatJobsFailed = getInt("stat_jobs_failed", jObj);
            object.mStatJobsMoneyEarned = getInt("stat_jobs_money_earned", jObj);
            object.mStatMeleePurchased = getInt("stat_melee_purchased", jObj);
            object.mStatMoneyEarned = getInt("stat_money_earned", jObj);
            object.mStatPropsPurchased = getInt("stat_props_purchased", jObj);
            object.mStatRespectEarned = getInt("stat_respect_earned", jObj);
            object.mStatRobsMoneyLost = getInt("stat_robs_money_lost", jObj);
            object.mStatRobsMoneyWon = getInt("stat_robs_money_won", jObj);
            object.mSteel = getInt("steel", jObj);
            object.mTimeBankUpgradeStarted = getDate("time_bank_upgrade_started", jObj);
            object.mTimeCreated = getDate("time_created", jObj);
            object.mTimeOfFirstAttack = getString("time_of_first_attack", jObj);
            object.mTimeUpdated = getDate("time_updated", jObj);
            object.mTotalBuildingArea = getInt("total_building_area", jObj);
            object.mTotalPropArea = getInt("total_prop_area", jObj);
            object.mTownName = getString("town_name", jObj);
            object.mUniqueId = getString("unique_id", jObj);
            object.mUsername = getString("username", jObj);
            object.mVersion = getInt("version", jObj);
            object.mWidthExpansionLevel = getInt("width_expansion_level", jObj);
        }
        return object;
    }

    /**
     * Reads one area mastery row. completed_jobs stays a raw string next to the completed and
     * total job counts.
     */
    public PlayerAreaMastery getPlayerAreaMastery(String tagName, JsonNode jObj) {
        PlayerAreaMastery object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerAreaMastery();
            object.mAreaId = getInt("area_id", jObj);
            object.mCompletedJobs = getString("completed_jobs", jObj);
            object.mMasteryLevel = getInt("mastery_level", jObj);
            object.mNumCompletedJobs = getInt("num_completed_jobs", jObj);
            object.mNumTotalJobs = getInt("num_total_jobs", jObj);
            object.mPlayerId = getString("player_id", jObj);
        }
        return object;
    }

    /**
     * Reads one bank level. getCCLoginResult uses it for "current_bank" and "next_bank". Capacity
     * and money cost are longs, while level and minutes to complete are ints.
     */
    public PlayerBank getPlayerBank(String tagName, JsonNode jObj) {
        PlayerBank object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerBank();
            object.mBankFee = getFloat("", jObj);
            object.mCapacity = getLong("capacity", jObj);
            object.mId = getInt("id", jObj);
            object.mLevel = getInt("level", jObj);
            object.mMinutesToComplete = getInt("minutes_to_complete", jObj);
            object.mMoneyCost = getLong("money_cost", jObj);
        }
        return object;
    }

    /**
     * Reads one boss record. effective_attacks is assigned directly and then passed through
     * setEffectiveAttacks, so whatever the setter does with the value runs last.
     */
    public PlayerBoss getPlayerBoss(String tagName, JsonNode jObj) {
        PlayerBoss object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerBoss();
            object.mBossId = getInt("boss_id", jObj);
            object.mEffectiveAttacks = getInt("effective_attacks", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mName = getString("name", jObj);
            object.mObjectId = getInt("id", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.setEffectiveAttacks(getInt("effective_attacks", jObj));
        }
        return object;
    }

    /**
     * Reads one placed building. Its generated values come from a reader that falls back to a
     * default instead of null. The robbable values can be null when absent. Creation and update
     * times stay raw strings, while the construction and production start times are dates.
     */
    public PlayerBuilding getPlayerBuilding(String tagName, JsonNode jObj) {
        PlayerBuilding object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerBuilding();
            object.mBuildingId = getInt("building_id", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mGeneratedPlayerBuildingValues = getCCGeneratedPlayerBuildingValues(
                    "generated_player_building_values", jObj);
            object.mIsFinished = getBoolean("is_finished", jObj);
            object.mIsSold = getBoolean("is_sold", jObj);
            object.mIsoDirection = getString("iso_direction", jObj);
            object.mIsoX = getInt("iso_x", jObj);
            object.mIsoY = getInt("iso_y", jObj);
            object.mLootableQuantity = getInt("lootable_quantity", jObj);
            object.mName = getString("name", jObj);
            object.mId = getInt("id", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.mQuantityLootedSinceLastProduction = getInt("quantity_looted_since_last_production", jObj);
            object.mRobbablePlayerBuildingValues = getCCRobbablePlayerBuilding("robbable_player_building_values", jObj);
            object.mTimeCreated = getString("time_created", jObj);
            object.mTimeLastConstructionStarted = getDate("time_last_construction_started", jObj);
            object.mTimeLastProductionStarted = getDate("time_last_production_started", jObj);
            object.mTimeUpdated = getString("time_updated", jObj);
            object.mUpgradeRank = getInt("upgrade_rank", jObj);
            object.mMaxHealth = getInt("max_health", jObj);
            object.mCurrentHealth = getInt("current_health", jObj);
        }
        return object;
    }

    /**
     * Reads one item row for both "player_items" and "player_equipment". The type goes to the
     * _explicitType field, unique_id is an int, and the payload comes through getObject.
     */
    public PlayerItem getPlayerItem(String tagName, JsonNode jObj) {
        PlayerItem object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerItem();
            object._explicitType = getString("_explicitType", jObj);
            object.mItemId = getInt("item_id", jObj);
            object.mPayload = getObject("payload", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.mQuantity = getInt("quantity", jObj);
            object.mTimeCreated = getString("time_created", jObj);
            object.mTimeUpdated = getString("time_updated", jObj);
            object.mLastTimeIncreased = getString("last_time_increased", jObj);
            object.mUniqueId = getInt("unique_id", jObj);
            object.mVersion = getInt("version", jObj);
        }
        return object;
    }

    /**
     * Reads one hero equipment entry, just an item id and a slot id.
     */
    public HeroEquipItem getPlayerHeroEquip(String tagName, JsonNode jObj) {
        HeroEquipItem object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }

        if (jObj != null && !jObj.isNull()) {
            object = new HeroEquipItem();
            object.itemId = getInt("item_id", jObj);
            object.slotId = getInt("slot_id", jObj);

        }
        return object;
    }

    /**
     * Reads the hometown map. It has the current and next expansion requirements, two integer
     * grids, the initial map id and the expansion start date.
     */
    public PlayerMap getPlayerMap(String tagName, JsonNode jObj) {
        PlayerMap object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerMap();
            object.currentExpansionRequirement = getExpansionRequirement("current_hometown_expansion", jObj);
            // The expansion map and the expansion list are arrays of integer arrays. For example,
            // [[1,0],[0,1]] gives two inner lists of two Integers each, read directly by
            // getIntObj.
            if (jObj.has("expansion_map")) {
                ArrayList<ArrayList<Integer>> list = new ArrayList<ArrayList<Integer>>(jObj.size());
                for (JsonNode listNode : jObj.get("expansion_map")) {
                    ArrayList<Integer> list2 = new ArrayList<Integer>(listNode.size());
                    list.add(list2);
                    for (JsonNode listNode2 : listNode) {
                        list2.add(getIntObj(null, listNode2));
                    }
                }
                object.mExpansionMap = list;
            }
            if (jObj.has("expansions")) {
                ArrayList<ArrayList<Integer>> list = new ArrayList<ArrayList<Integer>>(jObj.size());
                for (JsonNode listNode : jObj.get("expansions")) {
                    ArrayList<Integer> list2 = new ArrayList<Integer>(listNode.size());
                    list.add(list2);
                    for (JsonNode listNode2 : listNode) {
                        list2.add(getIntObj(null, listNode2));
                    }
                }
                object.mExpansions = list;
            }
            object.mInitialMapId = getInt("initial_map_id", jObj);
            object.mTimeExpansionStarted = getDate("time_expansion_started", jObj);
            object.nextExpansionRequirement = getExpansionRequirement("next_hometown_expansion", jObj);
        }
        return object;
    }

    /**
     * Reads the player's outfit: body, top, bottom, hair and gender strings, plus the player id
     * and version.
     */
    public PlayerOutfit getPlayerOutfit(String tagName, JsonNode jObj) {
        PlayerOutfit object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerOutfit();
            object.mBody = getString("body", jObj);
            object.mBottom = getString("bottom", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mGender = getString("gender", jObj);
            object.mHair = getString("hair", jObj);
            object.mPlayerID = getString("player_id", jObj);
            object.mTop = getString("top", jObj);
            object.mVersion = getInt("version", jObj);
        }
        return object;
    }

    /**
     * Reads one outfit unlock. The database id and unique id are ints here, unlike the string ids
     * in the guild rows.
     */
    public PlayerOutfitUnlock getPlayerOutfitUnlock(String tagName, JsonNode jObj) {
        PlayerOutfitUnlock object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerOutfitUnlock();
            object.mDatabaseID = getInt("database_id", jObj);
            object.mID = getInt("id", jObj);
            object.mOutfitOptionID = getInt("outfit_option_id", jObj);
            object.mPlayerID = getString("player_id", jObj);
            object.mTimeCreated = getString("time_created", jObj);
            object.mTimeUpdated = getString("time_updated", jObj);
            object.mUniqueID = getInt("unique_id", jObj);
            object.mVersion = getInt("version", jObj);
        }
        return object;
    }

    /**
     * Reads one placed prop. The "id" key goes to mObjectId and prop_id to mPropId. It also reads
     * the iso position, the sold flag and raw timestamps.
     */
    public PlayerProp getPlayerProp(String tagName, JsonNode jObj) {
        PlayerProp object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerProp();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mExplicitType = getString("_explicitType", jObj);
            object.mIsSold = getBoolean("is_sold", jObj);
            object.mIsoDirection = getString("iso_direction", jObj);
            object.mIsoX = getInt("iso_x", jObj);
            object.mIsoY = getInt("iso_y", jObj);
            object.mName = getString("name", jObj);
            object.mObjectId = getInt("id", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.mPropId = getInt("prop_id", jObj);
            object.mTimeCreated = getString("time_created", jObj);
            object.mTimeUpdated = getString("time_updated", jObj);
        }
        return object;
    }

    /**
     * Reads the tutorial state. steps_completed stays a raw string, and the complete flag is a
     * boolean.
     */
    public PlayerTutorial getPlayerTutorial(String tagName, JsonNode jObj) {
        PlayerTutorial object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new PlayerTutorial();
            object.mExplicitType = getString("_explicitType", jObj);
            object.mId = getInt("id", jObj);
            object.mIsComplete = getBoolean("is_complete", jObj);
            object.mStepsCompleted = getString("steps_completed", jObj);
        }
        return object;
    }

    /**
     * Sends the koth leaderboard values to the EventStatTracker singleton instead of storing them.
     * The selected node is not null-checked, so the caller checks has first. Only positive values
     * are tracked. For example, {"individual":12,"guild":0} tracks "kh_individual" with 12 and
     * skips the guild value.
     */
    private void setKothLeaderboards(String tagName, JsonNode jObj) {
        EventStatTracker trk = EventStatTracker.getInstance();
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        Long ind = getLong("individual", jObj);
        Long guild = getLong("guild", jObj);

        if (ind != null && ind > 0L) {
            trk.track("kh_individual", ind.longValue());
        }
        if (guild != null && guild > 0L) {
            trk.track("kh_guild", guild.longValue());
        }
    }

    /**
     * Reads one raid boss. It covers attack names and sounds, images, effects and backgrounds,
     * plus the level, token requirement and defeat time. defeat_damage is a long.
     */
    private RaidBoss getRaidBoss(String tagName, JsonNode jObj) {
        RaidBoss object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RaidBoss();
            object.mBackgroundEffect = getString("background_effect", jObj);
            object.mBattleBackground = getString("battle_background", jObj);
            object.mBattleBoss = getString("battle_boss", jObj);
            object.mQuickAttackName = getString("quick_attack_name", jObj);
            object.mQuickAttackSound = getString("quick_attack_sound", jObj);
            object.mForceAttackName = getString("force_attack_name", jObj);
            object.mForceAttackSound = getString("force_attack_sound", jObj);
            object.mBossCounterAttackName = getString("boss_counter_attack_name", jObj);
            object.mBossCounterAttackSound = getString("boss_counter_attack_sound", jObj);
            object.mBossIcon = getString("boss_icon", jObj);
            object.mBossId = getInt("boss_id", jObj);
            object.mBossPortrait = getString("boss_portrait", jObj);
            object.mDefeatDamage = getLong("defeat_damage", jObj);
            object.mDefeatTime = getInt("defeat_time", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mForegroundEffect = getString("foreground_effect", jObj);
            object.mId = getInt("id", jObj);
            object.mLevel = getInt("level", jObj);
            object.mName = getString("name", jObj);
            object.mTokenRequired = getInt("token_required", jObj);
        }
        return object;
    }

    /**
     * Uses tagName directly with has, with no null-tag branch, and always returns a list. When the
     * key is absent the list is empty. jObj must be non-null, and null elements become null
     * entries.
     */
    private List<RaidBoss> getRaidBosses(String tagName, JsonNode jObj) {
        List<RaidBoss> object = new ArrayList<RaidBoss>();

        if (jObj.has(tagName)) {
            for (JsonNode listNode : jObj.get(tagName)) {
                object.add(getRaidBoss(null, listNode));
            }
        }

        return object;
    }

    /**
     * Reads the raid boss event. event_portrait goes to mEventIcon and startup_portrait to
     * mStartupIcon. setTimeFromRaw runs after the raw start date and duration are assigned.
     */
    private RaidBossEvent getRaidBossEvent(String tagName, JsonNode jObj) {
        RaidBossEvent object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }

        if (jObj != null && !jObj.isNull()) {
            object = new RaidBossEvent();
            object.mDescription = getString("description", jObj);
            object.mDurationHours = getInt("duration_hours", jObj);
            object.mEventIcon = getString("event_portrait", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mId = getInt("id", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
            object.mName = getString("name", jObj);
            object.mRefillCost = getInt("refill_cost", jObj);
            object.mSplashBaseCacheKey = getString("splash_base_cache_key", jObj);
            object.mRawStartDate = getString("start_date", jObj);
            object.mStartupIcon = getString("startup_portrait", jObj);
            object.mTokenId = getInt("token_id", jObj);
            object.mWelcomeBaseCacheKey = getString("welcome_base_cache_key", jObj);
            object.setTimeFromRaw();
        }

        return object;
    }

    /**
     * Reads the guild's raid boss progress: event id, guild id, total damage to the boss as a long
     * and token amount.
     */
    private RaidBossGuildDetails getRaidBossGuildDetails(String tagName, JsonNode jObj) {
        RaidBossGuildDetails object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RaidBossGuildDetails();
            object.mEventId = getInt("event_id", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mTotalDamageToBoss = getLong("total_damage_to_boss", jObj);
            object.mTokenAmount = getInt("token_amount", jObj);
        }
        return object;
    }

    /**
     * Reads one loot table row. The minimum damage required is a long, and it ties a loot group to
     * a boss within an event.
     */
    private RaidBossLoot getRaidBossLoot(String tagName, JsonNode jObj) {
        RaidBossLoot object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RaidBossLoot();
            object.mBossId = getInt("boss_id", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mId = getInt("id", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
            object.mLootGroupId = getInt("loot_group_id", jObj);
            object.mMinDamageRequired = getLong("min_damage_required", jObj);
        }
        return object;
    }

    /**
     * Works like getRaidBosses: it returns an empty list for an absent key and never returns null.
     */
    private List<RaidBossLoot> getRaidBossLoots(String tagName, JsonNode jObj) {
        List<RaidBossLoot> object = new ArrayList<RaidBossLoot>();

        if (jObj.has(tagName)) {
            for (JsonNode listNode : jObj.get(tagName)) {
                object.add(getRaidBossLoot(null, listNode));
            }
        }

        return object;
    }

    /**
     * Reads the player's raid boss progress: event id, player id and token amount.
     */
    private RaidBossPlayer getRaidBossPlayer(String tagName, JsonNode jObj) {
        RaidBossPlayer object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }

        if (jObj != null && !jObj.isNull()) {
            object = new RaidBossPlayer();
            object.mEventId = getInt("event_id", jObj);
            object.mPlayerId = getString("player_id", jObj);
            object.mTokenAmount = getInt("token_amount", jObj);
        }

        return object;
    }

    /**
     * Reads one raid boss token rule. The drop rate is a float, and the minimum energy required is
     * an int.
     */
    public RaidBossToken getRaidBossToken(String tagName, JsonNode jObj) {
        RaidBossToken object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new RaidBossToken();
            object.mId = getInt("id", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mMinEnergyRequired = getInt("min_energy_required", jObj);
            object.mDropRate = getFloat("drop_rate", jObj);
            object.mIsAvailable = getBoolean("is_available", jObj);
        }
        return object;
    }

    /**
     * Reads the recent battle as a list of per-guild war details. The list is assigned only when
     * "guilds" exists, and null elements become null entries.
     */
    public WorldDominationGVGWarDetails getRecentBattle(String tagName, JsonNode jObj) {
        WorldDominationGVGWarDetails object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarDetails();
            if (jObj.has("guilds")) {
                ArrayList<WorldDominationGVGWarGuildDetails> list = new ArrayList<WorldDominationGVGWarGuildDetails>();
                for (JsonNode listNode : jObj.get("guilds")) {
                    WorldDominationGVGWarGuildDetails guild = getGVGWarGuildDetails(null, listNode);
                    list.add(guild);
                }
                object.mGuilds = list;
            }
        }
        return object;
    }

    /*
     * WORLD DOMINATION
     */

    public WorldDominationGVGWar getWar(String tagName, JsonNode jObj) {
        // Reads one GVG war. The creation and start times stay raw strings, while the war and
        // event ids are longs. setTimeFromRaw runs after every field is assigned, so it sees the
        // raw times just read.
        WorldDominationGVGWar object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWar();
            object.mTimeCreatedString = getString("time_created", jObj);
            object.mStartTimeString = getString("start_time", jObj);
            object.mGuildId = getString("guild_id", jObj);
            object.mGvGWarId = getLong("gvg_war_id", jObj);
            object.mEventId = getLong("event_id", jObj);
            // The key is spelled as the war data binds it (WorldDominationGVGWar, WorldDominationBattleResult).
            object.mParticipants = getString("partifipants", jObj);
            object.setTimeFromRaw();
        }
        return object;
    }

    /**
     * Reads one fortification. The war and fortification ids are longs, and the health values and
     * level are ints. The active flag is a boolean.
     */
    public WorldDominationGVGWarFortification getWarFortifications(String tagName, JsonNode jObj) {
        WorldDominationGVGWarFortification object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarFortification();
            object.mGuildId = getString("guild_id", jObj);
            object.mGvgWarId = getLong("gvg_war_id", jObj);
            object.mFortificationId = getLong("fortification_id", jObj);
            object.mFortificationHealth = getInt("fortification_health", jObj);
            object.mFortificationMaxHealth = getInt("fortification_max_health", jObj);
            object.mIsActive = getBoolean("is_active", jObj);
            object.mFortificationLevel = getInt("fortification_level", jObj);
        }
        return object;
    }

    /**
     * Reads a guild's war progress. The shield amounts and world-domination points are all longs.
     */
    public WorldDominationGVGWarProgress getWarProgress(String tagName, JsonNode jObj) {
        WorldDominationGVGWarProgress object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarProgress();
            object.mGuildId = getString("guild_id", jObj);
            object.mGvgWarId = getLong("gvg_war_id", jObj);
            object.mShieldAmount = getLong("shield_amount", jObj);
            object.mShieldBaseAmount = getLong("shield_base_amount", jObj);
            object.mWdPoints = getLong("wd_points", jObj);
        }
        return object;
    }

    /**
     * Reads one war result. Its guild entries come from the "guild_arr" key and the result keeps
     * the viewing guild's id in mMyGuildId.
     */
    public WorldDominationGVGWarResult getWarResult(String tagName, JsonNode jObj) {
        WorldDominationGVGWarResult object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGVGWarResult();
            if (jObj.has("guild_arr")) {
                ArrayList<WorldDominationGVGWarGuildResult> list = new ArrayList<WorldDominationGVGWarGuildResult>();
                for (JsonNode listNode : jObj.get("guild_arr")) {
                    WorldDominationGVGWarGuildResult guild = getGVGWarGuildResult(null, listNode);
                    list.add(guild);
                }
                object.mGuilds = list;
            }
            object.mGvGWarId = getLong("gvg_war_id", jObj);
            object.mMyGuildId = getString("my_guild_id", jObj);
        }
        return object;
    }

    /**
     * Reads a world-domination event. It is used for the current event in event details and for
     * the previous event in campaign results. is_available is an int.
     * pct_wd_pts_reduction_for_fortification goes to mGvGWdPtsReductionForFortification, and
     * next_country_name to mNextCountry.
     */
    public Event getWDEvent(String tagName, JsonNode jObj) {
        Event object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new Event();
            object.mEventId = getInt("event_id", jObj);
            object.mName = getString("name", jObj);
            object.mCountryName = getString("country_name", jObj);
            object.mDisplayName = getString("display_name", jObj);
            object.mStartDate = getDate("start_date", jObj);
            object.mCampaignDuration = getInt("campaign_duration", jObj);
            object.mWarDurationMinutes = getInt("war_duration_minutes", jObj);
            object.isAvailable = getInt("is_available", jObj);
            object.mBaseCacheKey = getString("cc_base_cache_key", jObj);
            object.mGvGVictoryPointsMin = getInt("gvg_victory_wd_pts_min", jObj);
            object.mGvGVictoryPointsMax = getInt("gvg_victory_wd_pts_max", jObj);
            object.mGvGWdPtsReductionForFortification = getInt("pct_wd_pts_reduction_for_fortification", jObj);
            object.mShieldBaseAmount = getInt("shield_base_amount", jObj);
            object.mBattleHealthRefillCost = getInt("battle_health_refill_cost", jObj);
            object.mAttackPlayerHealthCost = getInt("attack_player_health_cost", jObj);
            object.mPowerAttackPlayerHealthCost = getInt("power_attack_player_health_cost", jObj);
            object.mAttackFortificationHealthCost = getInt("attack_fortification_health_cost", jObj);
            object.mAttackCommandcenteHealthCost = getInt("attack_commandcenter_health_cost", jObj);
            object.mMaxNumTimesPlayerDefeatedPerGvgWar = getInt("max_num_times_player_defeated_per_gvg_war", jObj);
            object.mNextCountry = getString("next_country_name", jObj);
        }
        return object;
    }

    /**
     * Reads the world-domination event details under "worlddomination_event_details". It combines
     * getWDEvent, the schedule list, getWDGuild, getRecentBattle and getOptInStatus. Each
     * sub-reader can return null independently.
     */
    public WorldDominationEventDetails getWDEventDetails(String tagName, JsonNode jObj) {
        WorldDominationEventDetails object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationEventDetails();
            object.mEvent = getWDEvent("event", jObj);
            if (jObj.has("event_schedule")) {
                ArrayList<EventSchedule> list = new ArrayList<EventSchedule>(jObj.size());
                for (JsonNode listNode : jObj.get("event_schedule")) {
                    list.add(getEventSchedule(null, listNode));
                }
                object.mEventSchedule = list;
            }
            object.mWDGuild = getWDGuild("wd_guild", jObj);
            object.mRecentBattle = getRecentBattle("recent_battle", jObj);
            object.mOptInStatus = getOptInStatus("opt_in_status", jObj);
        }
        return object;
    }

    /**
     * Reads a world-domination guild: ids, name, tag, wins and losses, points and the active war
     * id. It serves both the player's guild and the campaign winner.
     */
    public WorldDominationGuild getWDGuild(String tagName, JsonNode jObj) {
        WorldDominationGuild object = null;
        if (tagName != null) {
            jObj = jObj.get(tagName);
        }
        if (jObj != null && !jObj.isNull()) {
            object = new WorldDominationGuild();
            object.mGuildId = getString("guild_id", jObj);
            object.mGuildName = getString("guild_name", jObj);
            object.mGuildTag = getString("guild_tag", jObj);
            object.mEventId = getInt("event_id", jObj);
            object.mStatWarsWon = getInt("stat_wars_won", jObj);
            object.mStatWarsLost = getInt("stat_wars_lost", jObj);
            object.mWDPoints = getInt("wd_points", jObj);
            object.mActiveGvGWarId = getInt("active_gvg_war_id", jObj);
        }
        return object;
    }
}
