/*
 * Turns Jackson JsonNode trees into the game's data-model objects through static methods that copy
 * one snake_case key at a time into a freshly created object. A caller either passes an identifier
 * to select a child of the node, or passes null to parse the node itself; that second form is how
 * array loops and dispatchers reuse the same parsers on elements they already hold. Composite
 * parsers call the simpler ones: getCCFeed picks a feed-entry parser from _explicitType,
 * getCCStartupPopups and getWDEventDetails assemble nested sections, and getPlayerBuilding embeds
 * two building sub-objects. A few types are handed whole to the application's shared ObjectMapper
 * instead. No state is kept between calls, and results do not depend on call order.
 */
package jp.talveren.rpgplus.data.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.AcBuildingCompletedFeedEntry;
import jp.talveren.rpgplus.data.AcBuildingStartFeedEntry;
import jp.talveren.rpgplus.data.AcFeed;
import jp.talveren.rpgplus.data.AcMaterialCompletedFeedEntry;
import jp.talveren.rpgplus.data.AcMaterialStartFeedEntry;
import jp.talveren.rpgplus.data.AcResourceCompletedFeedEntry;
import jp.talveren.rpgplus.data.AcResourceStartFeedEntry;
import jp.talveren.rpgplus.data.BattleLostFeedEntry;
import jp.talveren.rpgplus.data.BattleWonFeedEntry;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.FZGuild;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.GuildInternalRankTable;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.data.HardCoreBossEvent;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.NewsConsumedItem;
import jp.talveren.rpgplus.data.PlayerBuilding;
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
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

import unnamed.DefenseReductionRange;
import unnamed.WarTypeInfo;

/**
 * Static parsers built on the typed readers inherited from JsonParserSupport (getInt, getLong,
 * getFloat, getString, getDate and the rest). Most methods follow one contract: a non-null
 * identifier is looked up with node.get, so node itself must then be non-null; a missing or
 * JSON-null child gives null; anything else gives a new model with its public fields assigned from
 * matching keys. The departures are getCCGeneratedPlayerBuildingValues (default instance),
 * getDailyLoginTeaser (0), getEventInfo and getDailyGroupRankEventDetail (no null check),
 * getRaidBossLoots and getRaidBosses (empty list), and getInvitationReward (no identifier).
 */
public class RPGPlusJsonParser extends JsonParserSupport {

    /**
     * Public string constant; no method in this class reads it.
     */
    public static final String TAG = "RPGPlusJsonParser";

    /**
     * Builds a completed-building feed entry. getAcFeed runs first and fills the fields every Ac
     * entry shares: date, _explicitType and consumed items. The building id, building level and
     * metascore specific to this entry are then added to the same object.
     */
    public static AcBuildingCompletedFeedEntry getAcBuildingCompletedFeedEntry(String identifier, JsonNode node) {
        // Example: with identifier "entry" and node {"entry":{...}}, the inner object is parsed.
        // With a null identifier, the caller has already selected the object and node is used as
        // it is.
        node = (identifier != null) ? node.get(identifier) : node;
        // Jackson's node.get returns Java null for an absent key but a NullNode for an explicit
        // JSON null, so both checks are needed for either case to produce a null result.
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcBuildingCompletedFeedEntry ret = new AcBuildingCompletedFeedEntry();
            getAcFeed(node, ret);
            ret.buildingId = getInt("building_id", node);
            ret.buildingLevel = getInt("building_level", node);
            ret.metascore = getLong("metascore", node);
            return ret;
        }
    }

    /**
     * Same shape as the completed variant but without metascore: the shared Ac fields plus
     * building id and level.
     */
    public static AcBuildingStartFeedEntry getAcBuildingStartFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcBuildingStartFeedEntry ret = new AcBuildingStartFeedEntry();
            getAcFeed(node, ret);
            ret.buildingId = getInt("building_id", node);
            ret.buildingLevel = getInt("building_level", node);
            return ret;
        }
    }

    /**
     * Fills, in place, the fields shared by the Ac feed entries, and returns nothing. The caller
     * creates the concrete subclass and passes it in. It does no identifier lookup and no null
     * check of its own, so it must receive a node that has already been selected and checked. When
     * consumed_items is absent, mConsumedItems is left as the new instance set it.
     */
    public static void getAcFeed(JsonNode node, AcFeed ret) {
        ret.mDate = getDate("date", node);
        ret.mExplicitType = getString("_explicitType", node);
        // has() is also true when consumed_items holds JSON null. Iterating a NullNode yields no
        // elements, so that case stores an empty list rather than leaving the field unset.
        if (node.has("consumed_items")) {
            final List<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(node.size());
            // Each array element is passed with a null identifier, so getCCNewsConsumedItem parses
            // the element itself. A JSON-null element adds a null entry to the list.
            for (JsonNode node2 : node.get("consumed_items")) {
                list.add(RPGPlusJsonParser.getCCNewsConsumedItem(null, node2));
            }
            ret.mConsumedItems = list;
        }
    }

    /**
     * Completed-material entry: the shared Ac fields plus material_item_id and metascore.
     */
    public static AcMaterialCompletedFeedEntry getAcMaterialCompletedFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcMaterialCompletedFeedEntry ret = new AcMaterialCompletedFeedEntry();
            getAcFeed(node, ret);
            ret.materialItemId = getInt("material_item_id", node);
            ret.metascore = getLong("metascore", node);
            return ret;
        }
    }

    /**
     * Carries no fields beyond the shared Ac ones. Only its concrete type sets it apart from the
     * other feed entries that getCCFeed returns.
     */
    public static AcMaterialStartFeedEntry getAcMaterialStartFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcMaterialStartFeedEntry ret = new AcMaterialStartFeedEntry();
            getAcFeed(node, ret);
            return ret;
        }
    }

    /**
     * Completed-resource entry: the shared Ac fields plus resource_item_id and metascore. It
     * mirrors the material variant with a different id key.
     */
    public static AcResourceCompletedFeedEntry getAcResourceCompletedFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcResourceCompletedFeedEntry ret = new AcResourceCompletedFeedEntry();
            getAcFeed(node, ret);
            ret.resourceItemId = getInt("resource_item_id", node);
            ret.metascore = getLong("metascore", node);
            return ret;
        }
    }

    /**
     * Like the material start entry, it holds only the shared Ac fields.
     */
    public static AcResourceStartFeedEntry getAcResourceStartFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final AcResourceStartFeedEntry ret = new AcResourceStartFeedEntry();
            getAcFeed(node, ret);
            return ret;
        }
    }

    /**
     * Parses a battle-lost news entry. Unlike the Ac entries, it does not call getAcFeed, so date,
     * _explicitType and consumed_items are read inline. A change to how those shared keys are
     * parsed must also be made in getCCBattleWonFeedEntry, getCCRobLostFeedEntry and
     * getCCRobWonFeedEntry.
     */
    public static BattleLostFeedEntry getCCBattleLostFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final BattleLostFeedEntry ret = new BattleLostFeedEntry();
            ret.mAreaId = getInt("area_id", node);
            ret.mAttackerId = getString("attacker_id", node);
            ret.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", node);
            ret.mAttackerLevel = getInt("attacker_level", node);
            ret.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", node);
            ret.mAttackerUsername = getString("attacker_username", node);
            // Same consumed-items loop as getAcFeed. An absent key leaves mConsumedItems
            // untouched, and each element is parsed by getCCNewsConsumedItem with a null
            // identifier.
            if (node.has("consumed_items")) {
                final List<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(node.size());
                for (JsonNode node2 : node.get("consumed_items")) {
                    list.add(RPGPlusJsonParser.getCCNewsConsumedItem(null, node2));
                }
                ret.mConsumedItems = list;
            }
            ret.mDate = getDate("date", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mIsRevenge = getBoolean("is_revenge", node);
            ret.mItemLost = getString("item_lost", node);
            // money_lost is read with getLong in this method. Its rob counterpart reads a key of
            // the same name with getInt, so check the field types before sharing code between
            // them.
            ret.mMoneyLost = getLong("money_lost", node);
            ret.mSuccess = getBoolean("success", node);
            ret.mTimes = getInt("times", node);
            return ret;
        }
    }

    /**
     * Battle-won entry with the same attacker and consumed-item keys as the lost entry. In place
     * of item_lost and money_lost it reads experience_won and money_won, both as long.
     */
    public static BattleWonFeedEntry getCCBattleWonFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final BattleWonFeedEntry ret = new BattleWonFeedEntry();
            ret.mAreaId = getInt("area_id", node);
            ret.mAttackerId = getString("attacker_id", node);
            ret.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", node);
            ret.mAttackerLevel = getInt("attacker_level", node);
            ret.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", node);
            ret.mAttackerUsername = getString("attacker_username", node);
            if (node.has("consumed_items")) {
                final List<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(node.size());
                for (JsonNode node2 : node.get("consumed_items")) {
                    list.add(RPGPlusJsonParser.getCCNewsConsumedItem(null, node2));
                }
                ret.mConsumedItems = list;
            }
            ret.mDate = getDate("date", node);
            ret.mExperienceWon = getLong("experience_won", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mIsRevenge = getBoolean("is_revenge", node);
            ret.mMoneyWon = getLong("money_won", node);
            ret.mSuccess = getBoolean("success", node);
            ret.mTimes = getInt("times", node);
            return ret;
        }
    }

    /**
     * Maps a store product. The JSON key id goes to mObjectId, while product_id is kept as a
     * separate string in mProductId. The prices key is stored as whatever string getString
     * returns; this method does not split or parse it further.
     */
    public static CommerceProduct getCCCommerceProduct(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            CommerceProduct ret = new CommerceProduct();
            ret.mActualAmount = getInt("actual_amount", node);
            ret.mBaseAmount = getInt("base_amount", node);
            ret.mCalculatedAmount = getLong("calculated_amount", node);
            ret.mDescription = getString("description", node);
            ret.mDisplayOrder = getInt("display_order", node);
            ret.mGoldCost = getInt("gold_cost", node);
            ret.mInStore = getBoolean("in_store", node);
            ret.mIsAvailable = getBoolean("is_available", node);
            ret.mName = getString("name", node);
            ret.mObjectId = getInt("id", node);
            ret.mProductId = getString("product_id", node);
            ret.mType = getString("type", node);
            ret.mPrices = getString("prices", node);
            return ret;
        }
    }

    /**
     * Copies an epic boss's stats, costs, texts and art keys, then derives its date fields from
     * the raw values.
     */
    public static EpicBoss getCCEpicBoss(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            EpicBoss ret = new EpicBoss();
            ret.mId = getInt("id", node);
            ret.mBossName = getString("boss_name", node);

            // The start time is read as an int and the end date as a raw string. Neither is
            // converted into a date at this point.
            ret.mRawBattleStartTime = getInt("battle_start_time", node);
            ret.mRawBattleEndDate = getString("battle_end_date", node);

            ret.mBossLevel = getInt("boss_level", node);
            ret.mBossMaxHealth = getLong("boss_max_health", node);
            ret.mBossCurrentHealth = getLong("boss_current_health", node);
            ret.mMinPlayerHealth = getInt("min_player_health", node);
            ret.mRefillCost = getInt("refill_cost", node);
            ret.mSoftAttackCost = getInt("soft_attack_cost", node);
            ret.mHardAttackCost = getInt("hard_attack_cost", node);
            ret.mLootGroupId = getInt("loot_group_id", node);
            ret.mCacheKey = getString("cache_key", node);
            ret.mBioText = getString("bio_text", node);
            ret.mHintText = getString("hint_text", node);
            ret.mBossOutfit = getString("boss_outfit", node);
            ret.mBattleBackground = getString("battle_background", node);
            ret.isHardCoreBoss = getBoolean("is_hardcore_boss", node);

            // Called only after every field above has been assigned, so anything it derives from
            // the raw start and end values reflects this node rather than the fields' initial
            // values.
            ret.setDateFromRaw();
            return ret;
        }
    }

    /**
     * Hands the mapping to Jackson: the child named by identifier is converted with the
     * application's shared ObjectMapper, so the field mapping follows that mapper and the target
     * class. There is no null-identifier form, because the lookup always uses identifier. If the
     * node cannot be mapped, convertValue throws IllegalArgumentException, and this method does
     * not catch it.
     */
    public static CCEpicBossPromotion getCCEpicBossPromotion(String identifier, JsonNode node) {
        node = node.get(identifier);
        if (node == null || node.isNull()) {
            return null;
        } else {
            return RPGPlusApplication.getObjectMapper().convertValue(node, CCEpicBossPromotion.class);
        }
    }

    /**
     * Entry point for polymorphic news-feed items. It reads _explicitType and calls the matching
     * parser with a null identifier, so that parser works on the node already selected here.
     * Example: {"_explicitType":"newsfeed.RobWonFeedEntry",...} goes to getCCRobWonFeedEntry. Any
     * other value, including a missing key, matches no branch, so the method returns null even
     * though the node exists.
     */
    public static Feed getCCFeed(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final String explicitType = getString("_explicitType", node);
            Feed ret = null;
            // Putting the literal on the left means a null explicitType only fails each comparison
            // and never throws.
            if ("newsfeed.BattleLostFeedEntry".equals(explicitType)) {
                ret = getCCBattleLostFeedEntry(null, node);
            } else if ("newsfeed.BattleWonFeedEntry".equals(explicitType)) {
                ret = getCCBattleWonFeedEntry(null, node);
            } else if ("newsfeed.RobLostFeedEntry".equals(explicitType)) {
                ret = getCCRobLostFeedEntry(null, node);
            } else if ("newsfeed.RobWonFeedEntry".equals(explicitType)) {
                ret = getCCRobWonFeedEntry(null, node);
            } else if ("newsfeed.WallPostNewsFeedEntry".equals(explicitType)) {
                ret = getCCWallPostNewsFeedEntry(null, node);
            } else if ("newsfeed.AcBuildingStartFeedEntry".equals(explicitType)) {
                ret = getAcBuildingStartFeedEntry(null, node);
            } else if ("newsfeed.AcBuildingCompletedFeedEntry".equals(explicitType)) {
                ret = getAcBuildingCompletedFeedEntry(null, node);
            } else if ("newsfeed.AcMaterialStartFeedEntry".equals(explicitType)) {
                ret = getAcMaterialStartFeedEntry(null, node);
            } else if ("newsfeed.AcMaterialCompletedFeedEntry".equals(explicitType)) {
                ret = getAcMaterialCompletedFeedEntry(null, node);
            } else if ("newsfeed.AcResourceStartFeedEntry".equals(explicitType)) {
                ret = getAcResourceStartFeedEntry(null, node);
            } else if ("newsfeed.AcResourceCompletedFeedEntry".equals(explicitType)) {
                ret = getAcResourceCompletedFeedEntry(null, node);
            }
            return ret;
        }
    }

    /**
     * A missing or JSON-null node does not give null here. The method returns what
     * getDefaultGeneratedPlayerBuildingValues supplies, so getPlayerBuilding stores that default
     * when generated_player_building_values is absent.
     */
    public static GeneratedPlayerBuildingValues getCCGeneratedPlayerBuildingValues(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return GeneratedPlayerBuildingValues.getDefaultGeneratedPlayerBuildingValues();
        } else {
            final GeneratedPlayerBuildingValues ret = new GeneratedPlayerBuildingValues();
            ret.mActualHarvestQuantity = getLong("actual_harvest_quantity", node);
            ret.mDefense = getInt("defense", node);
            // The current, next and previous enhancement values all go through getFloatObj. Income
            // and the hour values use getFloat instead, so a new field should use the same reader
            // as its siblings.
            ret.mEnhancementAdditive = getFloatObj("enhancement_additive", node);
            ret.mEnhancementMultiplicative = getFloatObj("enhancement_multiplicative", node);
            ret.mEnhancementType = getString("enhancement_type", node);
            ret.mFullHarvestQuantity = getLong("full_harvest_quantity", node);
            ret.mHourlyIncome = getFloat("hourly_income", node);
            ret.mHoursToConstruct = getFloat("hours_to_construct", node);
            ret.mHoursToOutput = getFloat("hours_to_output", node);
            ret.mHoursToUpgrade = getFloat("hours_to_upgrade", node);
            ret.mInstantConstructionGoldCost = getInt("instant_construction_gold_cost", node);
            ret.mInstantUpgradeGoldCost = getInt("instant_upgrade_gold_cost", node);
            ret.mIsBuffed = getBoolean("is_buffed", node);
            ret.mNextEnhancementAdditive = getFloatObj("next_enhancement_additive", node);
            ret.mNextEnhancementMultiplicative = getFloatObj("next_enhancement_multiplicative", node);
            ret.mNextEnhancementType = getString("next_enhancement_type", node);
            ret.mNextHarvestQuantity = getLong("next_harvest_quantity", node);
            ret.mPreviousEnhancementAdditive = getFloatObj("previous_enhancement_additive", node);
            ret.mPreviousEnhancementMultiplicative = getFloatObj("previous_enhancement_multiplicative", node);
            ret.mPreviousHarvestQuantity = getLong("previous_harvest_quantity", node);
            ret.mSellMoneyCost = getLong("sell_money_cost", node);
            ret.mUpgradeMoneyCost = getLong("upgrade_money_cost", node);
            return ret;
        }
    }

    /**
     * items is a JSON array of item ids. Each element is read by getIntObj with a null identifier,
     * which makes the element itself the value. When the key is absent, mItems keeps its initial
     * value.
     */
    @SuppressWarnings("unchecked")
    public static LimitedItems getCCLimitedItems(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final LimitedItems ret = new LimitedItems();
            if (node.has("items")) {
                final ArrayList<Integer> list = new ArrayList<Integer>(node.size());
                for (JsonNode node2 : node.get("items")) {
                    list.add(RPGPlusJsonParser.getIntObj(null, node2));
                }
                ret.mItems = list;
            }
            // time_available goes through getDate, unlike the raw time strings kept by several
            // guild parsers below.
            ret.mTimeAvailable = getDate("time_available", node);
            return ret;
        }
    }

    /**
     * Copies a lockbox event's configuration. Lockpick kits come in three tiers, novice, expert
     * and master. Each tier has the same seven settings, read from keys that differ only by
     * prefix: cooldown minutes, gold cost, info text, money cost per level, name, respect cost per
     * level and open chance. A new per-tier setting needs to be added under all three prefixes.
     */
    public static LockboxEvent getCCLockboxEvent(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            LockboxEvent ret = new LockboxEvent();
            ret.mCoolDownGoldCost = getInt("lockbox_cooldown_gold_cost", node);
            // Several Java field names differ from their JSON keys: token_id becomes mCurrencyID,
            // lockbox_id becomes mLockBoxItemID, and help_base_cache_key becomes
            // mFaqTextBaseCacheKey. Search by key when tracing where a server value ends up.
            ret.mCurrencyID = getInt("token_id", node);
            ret.mDescription = getString("description", node);
            ret.mDuration = getInt("duration_hours", node);
            ret.mExpertCoolDownMinutes = getInt("expert_minutes_to_cooldown", node);
            ret.mExpertGoldCost = getInt("expert_lockpick_kit_gold_cost", node);
            ret.mExpertInfo = getString("expert_lockpick_kit_info", node);
            ret.mExpertMoneyCostPerLevel = getInt("expert_lockpick_kit_money_cost_per_level", node);
            ret.mExpertName = getString("expert_lockpick_kit_name", node);
            ret.mExpertRespectCostPerLevel = getInt("expert_lockpick_kit_respect_cost_per_level", node);
            // The open chances are read with getFloatObj, while the costs and cooldowns are ints.
            ret.mExpertSuccessChance = getFloatObj("expert_lockpick_open_chance", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mFaqPersonBaseCacheKey = getString("person_base_cache_key", node);
            ret.mFaqTextBaseCacheKey = getString("help_base_cache_key", node);
            ret.mIsCooldownPerHour = getBoolean("is_lockbox_cooldown_cost_per_hour", node);
            ret.mKitName = getString("lockpick_kit_name", node);
            ret.mKitNamePlural = getString("lockpick_kit_name_plural", node);
            ret.mLockBoxItemID = getInt("lockbox_id", node);
            ret.mLockboxUIButtonImage = getString("ui_button_base_cache_key", node);
            ret.mLockpickBaseCacheKey = getString("lockpick_base_cache_key", node);
            ret.mMasterCoolDownMinutes = getInt("master_minutes_to_cooldown", node);
            ret.mMasterGoldCost = getInt("master_lockpick_kit_gold_cost", node);
            ret.mMasterInfo = getString("master_lockpick_kit_info", node);
            ret.mMasterMoneyCostPerLevel = getInt("master_lockpick_kit_money_cost_per_level", node);
            ret.mMasterName = getString("master_lockpick_kit_name", node);
            ret.mMasterRespectCostPerLevel = getInt("master_lockpick_kit_respect_cost_per_level", node);
            ret.mMasterSuccessChance = getFloatObj("master_lockpick_open_chance", node);
            ret.mMinsToFreeze = getInt("minutes_to_freeze", node);
            ret.mName = getString("name", node);
            ret.mName = getString("name", node);
            ret.mNoviceCoolDownMinutes = getInt("novice_minutes_to_cooldown", node);
            ret.mNoviceGoldCost = getInt("novice_lockpick_kit_gold_cost", node);
            ret.mNoviceInfo = getString("novice_lockpick_kit_info", node);
            ret.mNoviceMoneyCostPerLevel = getInt("novice_lockpick_kit_money_cost_per_level", node);
            ret.mNoviceName = getString("novice_lockpick_kit_name", node);
            ret.mNoviceRespectCostPerLevel = getInt("novice_lockpick_kit_respect_cost_per_level", node);
            ret.mNoviceSuccessChance = getFloatObj("novice_lockpick_open_chance", node);
            ret.mObjectId = getInt("id", node);
            ret.mSplashDialogBaseCacheKey = getString("splash_base_cache_key", node);
            // start_date goes through getDate. The event length comes separately from
            // duration_hours, read above as an int.
            ret.mStartDate = getDate("start_date", node);
            ret.mWelcomeDialogBaseCacheKey = getString("welcome_base_cache_key", node);
            return ret;
        }
    }

    /**
     * Parses one reward row of a lockbox event. Here is_available is read with getInt, while
     * getRaidBossEvent and getRaidBossLoot read the same key name with getBoolean. The field type
     * of each model decides which reader applies.
     */
    public static LockboxEventItem getCCLockboxEventItem(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            LockboxEventItem ret = new LockboxEventItem();
            // tokens_required is stored as mCurrencyRequirement and reward_id as mRewardItemID.
            ret.mCurrencyRequirement = getInt("tokens_required", node);
            ret.mEventID = getInt("event_id", node);
            ret.mIsAvailable = getInt("is_available", node);
            ret.mMaxLevelRequired = getInt("max_level_required", node);
            ret.mMinLevelRequired = getInt("min_level_required", node);
            ret.mRewardDescription = getString("reward_description", node);
            ret.mRewardItemID = getInt("reward_id", node);
            ret.mRewardQuantity = getInt("reward_quantity", node);
            return ret;
        }
    }

    /**
     * Per-player lockbox progress. is_leaderboard_rewarded is read as an int, and the date from
     * time_lockbox_unlockable is stored as mTimeLockboxAvailable.
     */
    public static LockboxPlayerEvent getCCLockboxPlayerEvent(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            LockboxPlayerEvent ret = new LockboxPlayerEvent();
            ret.mEventID = getInt("event_id", node);
            ret.mLockboxTokens = getInt("lockbox_tokens", node);
            ret.mLockboxOpened = getInt("lockboxes_opened", node);
            ret.mLeaderboardRewarded = getInt("is_leaderboard_rewarded", node);
            ret.mLeaderboardRank = getInt("leaderboard_rank", node);
            ret.mTimeLockboxAvailable = getDate("time_lockbox_unlockable", node);
            ret.mPlayerID = getString("player_id", node);
            return ret;
        }
    }

    /**
     * Element parser for every consumed_items array: getAcFeed and the four battle and rob entry
     * parsers call it with a null identifier. It copies the item id and the quantity.
     */
    public static NewsConsumedItem getCCNewsConsumedItem(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final NewsConsumedItem ret = new NewsConsumedItem();
            ret.mItemID = getInt("item_id", node);
            ret.mQuantity = getInt("quantity", node);
            return ret;
        }
    }

    /**
     * Rob-lost entry. On top of the attacker and consumed-item keys it shares with the battle
     * entries, it carries a building id. That id is read as a string and passed to setBuildingId
     * rather than assigned directly, so any conversion of the id happens in that setter.
     */
    public static RobLostFeedEntry getCCRobLostFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RobLostFeedEntry ret = new RobLostFeedEntry();
            ret.mAreaId = getInt("area_id", node);
            ret.mAttackerId = getString("attacker_id", node);
            ret.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", node);
            ret.mAttackerLevel = getInt("attacker_level", node);
            ret.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", node);
            ret.mAttackerUsername = getString("attacker_username", node);
            if (node.has("consumed_items")) {
                final List<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(node.size());
                for (JsonNode node2 : node.get("consumed_items")) {
                    list.add(RPGPlusJsonParser.getCCNewsConsumedItem(null, node2));
                }
                ret.mConsumedItems = list;
            }
            ret.mDate = getDate("date", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mMoneyLost = getInt("money_lost", node);
            ret.mSuccess = getBoolean("success", node);
            ret.mTimes = getInt("times", node);
            ret.setBuildingId(getString("building_id", node));
            return ret;
        }
    }

    /**
     * Rob-won entry. experience_won is read with getInt here, while the battle-won parser reads it
     * with getLong. The building id goes through setBuildingId as in the lost variant.
     */
    public static RobWonFeedEntry getCCRobWonFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RobWonFeedEntry ret = new RobWonFeedEntry();
            ret.mAreaId = getInt("area_id", node);
            ret.mAttackerId = getString("attacker_id", node);
            ret.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", node);
            ret.mAttackerLevel = getInt("attacker_level", node);
            ret.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", node);
            ret.mAttackerUsername = getString("attacker_username", node);
            if (node.has("consumed_items")) {
                final List<NewsConsumedItem> list = new ArrayList<NewsConsumedItem>(node.size());
                for (JsonNode node2 : node.get("consumed_items")) {
                    list.add(RPGPlusJsonParser.getCCNewsConsumedItem(null, node2));
                }
                ret.mConsumedItems = list;
            }
            ret.mDate = getDate("date", node);
            ret.mExperienceWon = getInt("experience_won", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mSuccess = getBoolean("success", node);
            ret.mTimes = getInt("times", node);
            ret.setBuildingId(getString("building_id", node));
            return ret;
        }
    }

    /**
     * Three-field child object of a player building. getPlayerBuilding calls it with
     * robbable_player_building_values, so an absent key leaves that building field null.
     */
    public static RobbablePlayerBuilding getCCRobbablePlayerBuilding(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RobbablePlayerBuilding ret = new RobbablePlayerBuilding();
            ret.mDefense = getInt("defense", node);
            ret.mIsRobbable = getBoolean("is_robbable", node);
            ret.mStaminaCostToRob = getInt("stamina_cost_to_rob", node);
            return ret;
        }
    }

    /**
     * scratcher_combo is an array whose elements are each read by getString with a null
     * identifier, so the element itself is the string. The key unique_id is stored as mUniquId.
     */
    public static Scratcher getCCScratcher(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            Scratcher ret = new Scratcher();
            ret.mBaseCacheKey = getString("base_cache_key", node);
            ret.mGoldCost = getInt("gold_cost", node);
            ret.mId = getInt("id", node);
            ret.mLevel = getInt("scratcher_level", node);
            if (node.has("scratcher_combo")) {
                final ArrayList<String> list = new ArrayList<String>(node.size());
                for (JsonNode node2 : node.get("scratcher_combo")) {
                    list.add(getString(null, node2));
                }
                ret.mScratcherCombo = list;
            }
            ret.mScratcherRewardID = getInt("scratcher_reward_id", node);
            ret.mUniquId = getInt("unique_id", node);
            return ret;
        }
    }

    /**
     * Assembles the startup popup data from many optional sections. Each array section is copied
     * only when its key is present, so an absent key leaves the matching field at its initial
     * value, not an empty list. The scratcher children use the ordinary null-returning parser.
     * king_hill and daily_group_rank_event_detail go through helpers that always return an object.
     */
    @SuppressWarnings("unchecked")
    public static StartupPopups getCCStartupPopups(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final StartupPopups ret = new StartupPopups();
            // mystery_group_items fills mCratePopupIds, with each element read by getIntObj.
            if (node.has("mystery_group_items")) {
                final ArrayList<Integer> list = new ArrayList<Integer>(node.size());
                for (JsonNode node2 : node.get("mystery_group_items")) {
                    list.add(RPGPlusJsonParser.getIntObj(null, node2));
                }
                ret.mCratePopupIds = list;
            }
            // getCCScratcher returns null for a missing key, so either scratcher field may be null
            // after parsing.
            ret.mFreeScratcher = getCCScratcher("free_scratcher", node);
            ret.mLimitedEditionItems = getInt("limited_edition_items", node);
            ret.mPlayerScratcher = getCCScratcher("player_scratcher", node);
            // getEventInfo and getDailyGroupRankEventDetail do no null check of their own. These
            // two fields are therefore always set to new objects, even when their keys are absent;
            // in that case the helpers pass a null node on to the inherited readers.
            ret.mKingHill = getEventInfo("king_hill", node);
            ret.hardcoreBoss = getDailyGroupRankEventDetail("daily_group_rank_event_detail", node);
            if (node.has("popup_names")) {
                // A HashSet drops repeated names. For example, popup_names ["a","a","b"] gives a
                // set of two entries, and iteration order is not kept.
                final HashSet<String> set = new HashSet<String>(node.size());
                for (JsonNode node2 : node.get("popup_names")) {
                    set.add(getString(null, node2));
                }
                ret.mPopupNames = set;
            }
            if (node.has("world_domination")) {
                final ArrayList<String> list = new ArrayList<String>(node.size());
                for (JsonNode node2 : node.get("world_domination")) {
                    list.add(getString(null, node2));
                }
                ret.mWdNames = list;
            }
            // Each element is parsed by getWarResult into a WorldDominationGVGWarResult with its
            // per-guild results. A JSON-null element becomes a null list entry.
            if (node.has("world_domination_gvg_war_result")) {
                final ArrayList<WorldDominationGVGWarResult> list = new ArrayList<WorldDominationGVGWarResult>(node.size());
                for (JsonNode node2 : node.get("world_domination_gvg_war_result")) {
                    list.add(RPGPlusJsonParser.getWarResult(null, node2));
                }
                ret.mWarResults = list;
            }
            // The result object is created as soon as the key exists, even if none of the four
            // inner keys follow. mCampaignResults can therefore be non-null with every field still
            // at its default, and each inner key is checked on its own.
            if (node.has("world_domination_campaign_over_result")) {
                ret.mCampaignResults = new WorldDominationCampaignResult();
                final JsonNode node2 = node.get("world_domination_campaign_over_result");
                if (node2.has("previous_event")) {
                    ret.mCampaignResults.mPreviousEvent = getWDEvent("previous_event", node2);
                }
                if (node2.has("event_winner")) {
                    ret.mCampaignResults.mWinner = getWDGuild("event_winner", node2);
                }
                if (node2.has("was_rewarded")) {
                    // Jackson's booleanValue returns true only for a JSON boolean true. The string
                    // "true" or the number 1 both give false.
                    ret.mCampaignResults.mWasRewarded = node2.get("was_rewarded").booleanValue();
                }
                if (node2.has("rewards")) {
                    final JsonNode node3 = node2.get("rewards");
                    // The rewards sit two levels down, under rewards.leaderboard_rewards. A
                    // rewards object without that inner key leaves mRewards unset. Each element is
                    // passed as a raw node to the LeaderboardReward constructor, which does its
                    // own field reading.
                    if (node3.has("leaderboard_rewards")) {
                        final ArrayList<LeaderboardReward> list2 = new ArrayList<LeaderboardReward>(node3.size());
                        for (JsonNode node4 : node3.get("leaderboard_rewards")) {
                            list2.add(new LeaderboardReward(node4));
                        }
                        ret.mCampaignResults.mRewards = list2;
                    }
                }
            }
            // Goal-chain ids are read with getInt and a null identifier, so each element is itself
            // the number.
            if (node.has("limited_time_goal_chain_ids")) {
                final ArrayList<Integer> list = new ArrayList<Integer>(node.size());
                for (JsonNode node2 : node.get("limited_time_goal_chain_ids")) {
                    list.add(getInt(null, node2));
                }
                ret.mLimitedTimeGoalChainIDs = list;
            }
            // Assigned only when the key is present, so otherwise mOpenGuildsToJoin keeps its
            // initial value. A present JSON null still reaches getOpenEnrollmentPromo, which
            // returns null for it.
            if (node.has("join_guild")) {
                ret.mOpenGuildsToJoin = getOpenEnrollmentPromo("join_guild", node);
            }
            // Each entry is mapped by Jackson on its own so that a failure stays confined to that
            // entry. Example: with three entries where the second does not match WarResult, the
            // list ends up holding the first and the third. The catch takes any Exception, not
            // only parse errors, and discards it.
            if (node.has("kinghill_war_result")) {
                final ArrayList<WarResult> list3 = new ArrayList<WarResult>(node.size());
                for (JsonNode node5 : node.get("kinghill_war_result")) {
                    try {
                        // traverse() exposes the already-parsed subtree as a token stream for
                        // readValue, so no JSON text is parsed again.
                        list3.add(RPGPlusApplication.getObjectMapper().readValue(node5.traverse(), WarResult.class));
                    } catch (Exception e) {
                        // entries that fail to parse are skipped
                    }
                }
                ret.mKothResults = list3;
            }
            return ret;
        }
    }

    /**
     * Wall posts carry no consumed items, attacker or area. They hold only the poster's identity
     * and images, the message, and two time values: date through getDate, and time_created kept as
     * a raw string.
     */
    public static WallPostNewsFeedEntry getCCWallPostNewsFeedEntry(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WallPostNewsFeedEntry ret = new WallPostNewsFeedEntry();
            ret.mDate = getDate("date", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mMessage = getString("message", node);
            ret.mPosterID = getString("poster_id", node);
            ret.mPosterImageBaseCacheKey = getString("poster_image_base_cache_key", node);
            ret.mPosterOutfitBaseCacheKey = getString("poster_outfit_base_cache_key", node);
            ret.mPosterUsername = getString("poster_username", node);
            ret.mTimeCreated = getString("time_created", node);
            return ret;
        }
    }

    /**
     * Builds the detail object unconditionally. There is no missing-key check, so the result is
     * never null, and a missing child reaches the inherited readers as a null node. event_end_time
     * is read as a long, and rank and rank_points as strings.
     */
    public static StartupPopups.DailyGroupRankEventDetail getDailyGroupRankEventDetail(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        StartupPopups.DailyGroupRankEventDetail event = new StartupPopups.DailyGroupRankEventDetail();
        event.bossName = getString("boss_name", node);
        event.cacheKey = getString("cache_key", node);
        event.rankPoints = getString("rank_points", node);
        event.eventEndTime = getLong("event_end_time", node);
        event.rewardType = getString("reward_type", node);
        event.rewardItemId = getInt("reward_item_id", node);
        event.rewardQuantity = getLong("reward_quantity", node);
        event.isHardcoreBoss = getBoolean("is_hard_core_boss", node);
        event.eventId = getInt("event_id", node);
        event.eventType = getString("event_type", node);
        event.rank = getString("rank", node);
        event.rankPoints = getString("rank_points", node);
        return event;
    }

    /**
     * Returns a plain int, so an absent or JSON-null value is reported as 0. Jackson's intValue
     * reads only numeric nodes: the text node "3" also yields 0, because this accessor does not
     * convert text.
     */
    public static int getDailyLoginTeaser(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return 0;
        } else {
            return node.intValue();
        }
    }

    /**
     * One day's entry in the daily rewards: an item id and whether it has been collected.
     * getDailyRewards uses it as the element parser.
     */
    public static DailyRewardItem getDailyRewardItem(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final DailyRewardItem ret = new DailyRewardItem();
            ret.mItemId = getInt("item_id", node);
            ret.mCollected = getBoolean("collected", node);
            return ret;
        }
    }

    /**
     * rewards is iterated directly, and its own size sets the list's initial capacity. When the
     * key is absent, mRewards keeps its initial value. today is read separately as an int.
     */
    public static DailyRewards getDailyRewards(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final DailyRewards ret = new DailyRewards();
            if (node.has("rewards")) {
                final JsonNode node2 = node.get("rewards");
                final List<DailyRewardItem> list = new ArrayList<DailyRewardItem>(node2.size());
                for (JsonNode node3 : node2) {
                    list.add(RPGPlusJsonParser.getDailyRewardItem(null, node3));
                }
                ret.mRewards = list;
            }
            ret.mToday = getInt("today", node);
            return ret;
        }
    }

    /**
     * Keeps only the display_name of an event. Like getDailyGroupRankEventDetail, it never returns
     * null and does not check for a missing child.
     */
    public static StartupPopups.EventInfo getEventInfo(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        StartupPopups.EventInfo eventInfo = new StartupPopups.EventInfo();
        eventInfo.nameOfEvent = getString("display_name", node);
        return eventInfo;
    }

    /**
     * The key description_start is stored as mDescription. Start and end dates go through getDate,
     * while is_available stays an int. getWDEventDetails uses this as the element parser for
     * event_schedule.
     */
    public static EventSchedule getEventSchedule(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final EventSchedule ret = new EventSchedule();
            ret.mExplicitType = getString("_explicitType", node);
            ret.id = getInt("id", node);
            ret.mName = getString("name", node);
            ret.mIconCacheKey = getString("icon_cache_key", node);
            ret.mGoalItemId = getInt("goal_item_id", node);
            ret.mEventType = getString("event_type", node);
            ret.mEventCategory = getString("event_category", node);
            ret.mEventId = getInt("event_id", node);
            ret.mRewardItemId = getInt("reward_item_id", node);
            ret.mDescription = getString("description_start", node);
            ret.mBonusGroupId = getInt("bonus_group_id", node);
            ret.mUnlockQuantity = getInt("unlock_quantity", node);
            ret.mPackageId = getInt("package_id", node);
            ret.mStartDate = getDate("start_date", node);
            ret.mEndDate = getDate("end_date", node);
            ret.mIsAvailable = getInt("is_available", node);
            return ret;
        }
    }

    /**
     * Combines five sub-parsers. guild, war and war_progress are single children, and each may
     * come back null. war_fortifications and members are arrays parsed element by element with a
     * null identifier. Missing array keys leave their lists unset.
     */
    @SuppressWarnings("unchecked")
    public static WorldDominationGVGWarGuildDetails getGVGWarGuildDetails(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarGuildDetails ret = new WorldDominationGVGWarGuildDetails();
            ret.mGuild = getGuild("guild", node);
            ret.mWar = getWar("war", node);
            ret.mWarProgress = getWarProgress("war_progress", node);
            if (node.has("war_fortifications")) {
                final ArrayList<WorldDominationGVGWarFortification> list = new ArrayList<WorldDominationGVGWarFortification>();
                for (JsonNode node2 : node.get("war_fortifications")) {
                    list.add(RPGPlusJsonParser.getWarFortifications(null, node2));
                }
                ret.mWarFortifications = list;
            }
            if (node.has("members")) {
                final ArrayList<GuildMember> list2 = new ArrayList<GuildMember>();
                for (JsonNode node2 : node.get("members")) {
                    list2.add(RPGPlusJsonParser.getGuildMember(null, node2));
                }
                ret.mMembers = list2;
            }
            return ret;
        }
    }

    /**
     * Per-guild result inside a war result, used for each element of guild_arr. war_wd_points goes
     * to mWdPointsGained, total_wd_points to mWdTotalPointsGained, and victory_bonus and
     * guild_rank are ints.
     */
    public static WorldDominationGVGWarGuildResult getGVGWarGuildResult(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarGuildResult ret = new WorldDominationGVGWarGuildResult();
            ret.mGuildId = getString("guild_id", node);
            ret.mGuildName = getString("guild_name", node);
            ret.mWdPointsGained = getInt("war_wd_points", node);
            ret.mWdTotalPointsGained = getInt("total_wd_points", node);
            ret.mGuildRank = getInt("guild_rank", node);
            ret.mBaseImageCacheKey = getString("base_image_cache_key", node);
            ret.mVictoryBonus = getInt("victory_bonus", node);
            return ret;
        }
    }

    /**
     * Fills an FZGuild from the guild's name, tag, description, owner, rank, level, war points and
     * member count and limit. The guild id, owner id and invite code are all strings.
     */
    public static FZGuild getGuild(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final FZGuild ret = new FZGuild();
            ret.mName = getString("name", node);
            ret.mTag = getString("tag", node);
            ret.mGuildDescription = getString("guild_description", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mInviteCode = getString("invite_code", node);
            ret.mOwnerId = getString("owner_id", node);
            ret.mOwnerName = getString("owner_name", node);
            ret.mRank = getInt("rank", node);
            ret.mLevel = getInt("level", node);
            ret.mWarPoints = getInt("war_points", node);
            ret.mMemberCount = getInt("member_count", node);
            ret.mMemberLimit = getInt("member_limit", node);
            return ret;
        }
    }

    /**
     * The created and updated times are kept as raw strings in mRawTimeCreated and mRawTimeUpdated
     * and are not converted here. permissions is likewise one raw string, and is_default is an
     * int.
     */
    public static GuildInternalRankTable getGuildInternalRankTable(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final GuildInternalRankTable ret = new GuildInternalRankTable();
            ret.mExplicitType = getString("_explicitType", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mRankId = getInt("rank_id", node);
            ret.mRankTag = getString("rank_tag", node);
            ret.mPermissions = getString("permissions", node);
            ret.mIsDefault = getInt("is_default", node);
            ret.mRankValue = getInt("rank_value", node);
            ret.mRawTimeCreated = getString("time_created", node);
            ret.mDatabaseId = getString("database_id", node);
            ret.mId = getString("id", node);
            ret.mRawTimeUpdated = getString("time_updated", node);
            ret.mVersion = getInt("version", node);
            ret.mUniqueId = getString("unique_id", node);
            return ret;
        }
    }

    /**
     * Uses the same bookkeeping keys as the rank table (_explicitType, id, database_id, unique_id,
     * version and the raw times), plus the item id and quantity of one inventory line.
     */
    public static GuildInventory getGuildInventory(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final GuildInventory ret = new GuildInventory();
            ret.mExplicitType = getString("_explicitType", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mUniqueId = getString("unique_id", node);
            ret.mItemId = getInt("item_id", node);
            ret.mQuantity = getInt("quantity", node);
            ret.mRawTimeCreated = getString("time_created", node);
            ret.mRawTimeUpdated = getString("time_updated", node);
            ret.mVersion = getInt("version", node);
            ret.mDatabaseId = getString("database_id", node);
            ret.mId = getString("id", node);
            return ret;
        }
    }

    /**
     * One pending join request. time_received stays a string like the created and updated times,
     * and username goes to mUserName.
     */
    public static GuildJoinRequests getGuildJoinRequests(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final GuildJoinRequests ret = new GuildJoinRequests();
            ret.mExplicitType = getString("_explicitType", node);
            ret.mId = getString("id", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mRawTimeCreated = getString("time_created", node);
            ret.mRawTimeUpdated = getString("time_updated", node);
            ret.mVersion = getInt("version", node);
            ret.mPlayerId = getString("player_id", node);
            ret.mTimeReceived = getString("time_received", node);
            ret.mDatabaseId = getString("database_id", node);
            ret.mUserName = getString("username", node);
            ret.mLevel = getInt("level", node);
            ret.mImageBaseCacheKey = getString("image_base_cache_key", node);
            ret.mOutfitBaseCacheKey = getString("outfit_base_cache_key", node);
            return ret;
        }
    }

    /**
     * Parses one guild member. getGVGWarGuildDetails uses it for each element of its members
     * array.
     */
    public static GuildMember getGuildMember(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final GuildMember ret = new GuildMember();
            ret.mPlayerID = getString("player_id", node);
            ret.mUsername = getString("username", node);
            // donation_amount is read as a string and passed to setDonationAmount, which handles
            // any conversion.
            ret.setDonationAmount(getString("donation_amount", node));
            // role is an array of strings. It is copied only when present, so otherwise mRole
            // keeps its initial value.
            if (node.has("role")) {
                final ArrayList<String> list = new ArrayList<String>(node.size());
                for (JsonNode node2 : node.get("role")) {
                    list.add(RPGPlusJsonParser.getString(null, node2));
                }
                ret.mRole = list;
            }
            ret.mRankId = getInt("rank_id", node);
            ret.mLevel = getInt("level", node);
            ret.mImageBaseCacheKey = getString("image_base_cache_key", node);
            ret.mOutfitBaseCacheKey = getString("outfit_base_cache_key", node);
            // Runs last, after role, rank and the other fields have been assigned, so whatever it
            // computes sees this member's parsed values.
            ret.updateDefenseLeader();
            return ret;
        }
    }

    /**
     * Uses the same Jackson-delegating form as getCCEpicBossPromotion. The identifier always
     * drives the lookup, and a mapping failure surfaces as IllegalArgumentException from
     * convertValue.
     */
    public static HardCoreBossEvent getHardCoreBossEvent(String identifier, JsonNode node) {
        node = node.get(identifier);
        if (node == null || node.isNull()) {
            return null;
        } else {
            return RPGPlusApplication.getObjectMapper().convertValue(node, HardCoreBossEvent.class);
        }
    }

    /**
     * Copies the minimum and maximum defense reduction into a DefenseReductionRange.
     * getRecentBattle reads it from hotspot_bonus, so a missing key leaves that battle field null.
     */
    public static DefenseReductionRange getHotspotBonus(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            DefenseReductionRange hotspotBonus = new DefenseReductionRange();
            getInt("id", node);
            hotspotBonus.minDefenseReduction = getInt("min_defense_reduction", node);
            hotspotBonus.maxDefenseReduction = getInt("max_defense_reduction", node);
            return hotspotBonus;
        }
    }

    /**
     * Takes the node directly: there is no identifier and no null or JSON-null check. Jackson's
     * parse and mapping exceptions are subclasses of IOException, so malformed input and type
     * mismatches are both caught here. Their stack trace is printed and null is returned.
     */
    public static InvitationReward getInvitationReward(JsonNode node) {
        final ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        InvitationReward invite = null;
        try {
            invite = mapper.readValue(node.traverse(), InvitationReward.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return invite;
    }

    /**
     * Returns null only when the child is missing or JSON null; an empty array yields an empty
     * list. Each child node, whether an array element or an object's field value, is passed raw to
     * the LeaderboardRewardGroup constructor.
     */
    public static List<LeaderboardRewardGroup> getLeaderboardRewardGroups(String identifier, JsonNode jsonNode) {
        jsonNode = identifier != null ? jsonNode.get(identifier) : jsonNode;

        if (jsonNode == null || jsonNode.isNull()) {
            return null;
        }

        List<LeaderboardRewardGroup> rewards = new ArrayList<LeaderboardRewardGroup>();
        for (JsonNode subnode : jsonNode) {
            rewards.add(new LeaderboardRewardGroup(subnode));
        }
        return rewards;
    }

    /**
     * min_data_version and min_client_version are kept as strings. start_date becomes a date
     * through getDate, and duration_hours is an int. reward_item_quantity is read as a long.
     */
    public static LimitedTimeGoalChain getLimitedTimeGoalChain(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            LimitedTimeGoalChain ret = new LimitedTimeGoalChain();
            ret.mName = getString("name", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mId = getInt("id", node);
            ret.mIsAvailable = getBoolean("is_available", node);
            ret.mRootGoalID = getInt("root_goal_id", node);
            ret.mFrequency = getInt("frequency", node);
            ret.mFlavorText = getString("flavor_text", node);
            ret.mEventStartPushNoteText = getString("event_start_push_note_text", node);
            ret.mEventEndPushNoteText = getString("event_end_push_note_text", node);
            ret.mMinDataVersion = getString("min_data_version", node);
            ret.mMinClientVersion = getString("min_client_version", node);
            ret.mEndGoalId = getInt("end_goal_id", node);
            ret.mRewardItemId = getInt("reward_item_id", node);
            ret.mRewardItemQuantity = getLong("reward_item_quantity", node);
            ret.mStartDate = getDate("start_date", node);
            ret.mDurationHours = getInt("duration_hours", node);
            return ret;
        }
    }

    /**
     * A smaller sibling of getLimitedTimeGoalChain with no availability flag, root goal, push-note
     * texts or version limits. Its start_date stays a raw string rather than going through
     * getDate.
     */
    public static LimitedTimeGuildGoalChain getLimitedTimeGuildGoalChain(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            LimitedTimeGuildGoalChain ret = new LimitedTimeGuildGoalChain();
            ret.mName = getString("name", node);
            ret.mExplicitType = getString("_explicitType", node);
            ret.mId = getInt("id", node);
            ret.mFrequency = getInt("frequency", node);
            ret.mFlavorText = getString("flavor_text", node);
            ret.mEndGoalId = getInt("end_goal_id", node);
            ret.mRewardItemId = getInt("reward_item_id", node);
            ret.mRewardItemQuantity = getLong("reward_item_quantity", node);
            ret.mStartDate = getString("start_date", node);
            ret.mDurationHours = getInt("duration_hours", node);
            return ret;
        }
    }

    /**
     * Converts a whole array of guild summaries in one call. The anonymous TypeReference subclass
     * keeps the element type List<GuildSummary> available at runtime. Without it, Jackson would
     * build maps instead of GuildSummary objects.
     */
    public static List<GuildSummary> getOpenEnrollmentPromo(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            return RPGPlusApplication.getObjectMapper().convertValue(node, new TypeReference<List<GuildSummary>>() {
            });
        }
    }

    /**
     * Holds only is_active, read as an int.
     */
    public static WorldDominationOptedInGuild getOptInStatus(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationOptedInGuild ret = new WorldDominationOptedInGuild();
            ret.mIsActive = getInt("is_active", node);
            return ret;
        }
    }

    /**
     * Two child objects are parsed by nested calls. generated_player_building_values falls back to
     * its default instance when absent, and robbable_player_building_values gives null when
     * absent. The construction and production start times go through getDate, while time_created
     * and time_updated remain raw strings.
     */
    public static PlayerBuilding getPlayerBuilding(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final PlayerBuilding ret = new PlayerBuilding();
            ret.mBuildingId = getInt("building_id", node);
            ret.mGeneratedPlayerBuildingValues = getCCGeneratedPlayerBuildingValues("generated_player_building_values", node);
            ret.mIsFinished = getBoolean("is_finished", node);
            ret.mIsSold = getBoolean("is_sold", node);
            ret.mIsoDirection = getString("iso_direction", node);
            ret.mIsoX = getInt("iso_x", node);
            ret.mIsoY = getInt("iso_y", node);
            ret.mLootableQuantity = getInt("lootable_quantity", node);
            ret.mName = getString("name", node);
            ret.mId = getInt("id", node);
            ret.mPlayerId = getString("player_id", node);
            ret.mQuantityLootedSinceLastProduction = getLong("quantity_looted_since_last_production", node);
            ret.mRobbablePlayerBuildingValues = getCCRobbablePlayerBuilding("robbable_player_building_values", node);
            ret.mTimeCreated = getString("time_created", node);
            ret.mTimeLastConstructionStarted = getDate("time_last_construction_started", node);
            ret.mTimeLastProductionStarted = getDate("time_last_production_started", node);
            ret.mTimeUpdated = getString("time_updated", node);
            ret.mUpgradeRank = getInt("upgrade_rank", node);
            ret.mMaxHealth = getInt("max_health", node);
            ret.mCurrentHealth = getInt("current_health", node);
            return ret;
        }
    }

    /**
     * Flat copy of a raid boss's art, sound, attack names and combat values. defeat_damage is read
     * as a long and defeat_time as an int. It is the element parser behind getRaidBosses.
     */
    public static RaidBoss getRaidBoss(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBoss ret = new RaidBoss();
            ret.mBackgroundEffect = getString("background_effect", node);
            ret.mBattleBackground = getString("battle_background", node);
            ret.mBattleBoss = getString("battle_boss", node);
            ret.mQuickAttackName = getString("quick_attack_name", node);
            ret.mQuickAttackSound = getString("quick_attack_sound", node);
            ret.mForceAttackName = getString("force_attack_name", node);
            ret.mForceAttackSound = getString("force_attack_sound", node);
            ret.mBossCounterAttackName = getString("boss_counter_attack_name", node);
            ret.mBossCounterAttackSound = getString("boss_counter_attack_sound", node);
            ret.mBossIcon = getString("boss_icon", node);
            ret.mBossId = getInt("boss_id", node);
            ret.mBossPortrait = getString("boss_portrait", node);
            ret.mDefeatDamage = getLong("defeat_damage", node);
            ret.mDefeatTime = getInt("defeat_time", node);
            ret.mEventId = getInt("event_id", node);
            ret.mForegroundEffect = getString("foreground_effect", node);
            ret.mId = getInt("id", node);
            ret.mLevel = getInt("level", node);
            ret.mName = getString("name", node);
            ret.mTokenRequired = getInt("token_required", node);

            return ret;
        }
    }

    /**
     * event_portrait and startup_portrait are stored as mEventIcon and mStartupIcon, and
     * start_date is kept raw as mRawStartDate.
     */
    public static RaidBossEvent getRaidBossEvent(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBossEvent ret = new RaidBossEvent();
            ret.mDescription = getString("description", node);
            ret.mDurationHours = getInt("duration_hours", node);
            ret.mEventIcon = getString("event_portrait", node);
            ret.mEventId = getInt("event_id", node);
            ret.mId = getInt("id", node);
            ret.mIsAvailable = getBoolean("is_available", node);
            ret.mName = getString("name", node);
            ret.mRefillCost = getInt("refill_cost", node);
            ret.mSplashBaseCacheKey = getString("splash_base_cache_key", node);
            ret.mRawStartDate = getString("start_date", node);
            ret.mStartupIcon = getString("startup_portrait", node);
            ret.mTokenId = getInt("token_id", node);
            ret.mWelcomeBaseCacheKey = getString("welcome_base_cache_key", node);
            // Runs after every assignment above, including mRawStartDate, so whatever it derives
            // comes from this node's values.
            ret.setTimeFromRaw();
            return ret;
        }
    }

    /**
     * Per-guild raid totals. total_damage_to_boss is read as a long, and token_amount as an int.
     */
    public static RaidBossGuildDetails getRaidBossGuildDetails(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBossGuildDetails ret = new RaidBossGuildDetails();
            ret.mEventId = getInt("event_id", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mTotalDamageToBoss = getLong("total_damage_to_boss", node);
            ret.mTokenAmount = getInt("token_amount", node);
            return ret;
        }
    }

    /**
     * One loot tier of a raid boss. min_damage_required is a long, matching the long damage totals
     * elsewhere in the raid parsers.
     */
    public static RaidBossLoot getRaidBossLoot(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBossLoot ret = new RaidBossLoot();
            ret.mBossId = getInt("boss_id", node);
            ret.mEventId = getInt("event_id", node);
            ret.mId = getInt("id", node);
            ret.mIsAvailable = getBoolean("is_available", node);
            ret.mLootGroupId = getInt("loot_group_id", node);
            ret.mMinDamageRequired = getLong("min_damage_required", node);
            return ret;
        }
    }

    /**
     * Never returns null: a missing key gives an empty list. Because the test is
     * node.has(identifier), an explicit JSON null passes it and then iterates as empty. A
     * JSON-null element inside the array adds a null entry, because getRaidBossLoot returns null
     * for it. node itself must be non-null.
     */
    public static List<RaidBossLoot> getRaidBossLoots(String identifier, JsonNode node) {
        final List<RaidBossLoot> ret = new ArrayList<RaidBossLoot>();
        if (node.has(identifier)) {
            for (JsonNode node2 : node.get(identifier)) {
                ret.add(getRaidBossLoot(null, node2));
            }
        }
        return ret;
    }

    /**
     * A player's raid token count for one event.
     */
    public static RaidBossPlayer getRaidBossPlayer(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBossPlayer ret = new RaidBossPlayer();
            ret.mEventId = getInt("event_id", node);
            ret.mPlayerId = getString("player_id", node);
            ret.mTokenAmount = getInt("token_amount", node);
            return ret;
        }
    }

    /**
     * drop_rate is read with getFloat, and min_energy_required and is_available as int and
     * boolean.
     */
    public static RaidBossToken getRaidBossToken(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final RaidBossToken ret = new RaidBossToken();
            ret.mId = getInt("id", node);
            ret.mEventId = getInt("event_id", node);
            ret.mMinEnergyRequired = getInt("min_energy_required", node);
            ret.mDropRate = getFloat("drop_rate", node);
            ret.mIsAvailable = getBoolean("is_available", node);
            return ret;
        }
    }

    /**
     * Same shape and edge cases as getRaidBossLoots: an empty list for a missing key, and null
     * entries for JSON-null elements.
     */
    public static List<RaidBoss> getRaidBosses(String identifier, JsonNode node) {
        final List<RaidBoss> ret = new ArrayList<RaidBoss>();
        if (node.has(identifier)) {
            for (JsonNode node2 : node.get(identifier)) {
                ret.add(getRaidBoss(null, node2));
            }
        }
        return ret;
    }

    /**
     * Builds the war details for a recent battle. The guilds array is parsed by
     * getGVGWarGuildDetails, each element carrying its own guild, war, progress, fortifications
     * and members. war_type and hotspot_bonus are single children that may each be null.
     */
    public static WorldDominationGVGWarDetails getRecentBattle(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarDetails ret = new WorldDominationGVGWarDetails();
            if (node.has("guilds")) {
                final ArrayList<WorldDominationGVGWarGuildDetails> list = new ArrayList<WorldDominationGVGWarGuildDetails>();
                for (JsonNode node2 : node.get("guilds")) {
                    list.add(RPGPlusJsonParser.getGVGWarGuildDetails(null, node2));
                }
                ret.mGuilds = list;
            }
            ret.warType = getWarType("war_type", node);
            ret.hotspotBonus = getHotspotBonus("hotspot_bonus", node);
            return ret;
        }
    }

    /**
     * The duration key is stored as durationHours, and start_date goes through getDate. The group
     * id and discount are ints.
     */
    public static StoreGroupTargetedSale getStoreGroupTargetedSale(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final StoreGroupTargetedSale ret = new StoreGroupTargetedSale();
            ret.groupId = getInt("group_id", node);
            ret.durationHours = getInt("duration", node);
            ret.startDate = getDate("start_date", node);
            ret.discount = getInt("discount", node);
            return ret;
        }
    }

    /**
     * A world-domination event record, reused for event in getWDEventDetails and previous_event in
     * the campaign result. cc_base_cache_key goes to mBaseCacheKey and next_country_name to
     * mNextCountry. The health costs and victory point limits are ints.
     */
    public static Event getWDEvent(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final Event ret = new Event();
            ret.mEventId = getInt("event_id", node);
            ret.mName = getString("name", node);
            ret.mCountryName = getString("country_name", node);
            ret.mDisplayName = getString("display_name", node);
            ret.mStartDate = getDate("start_date", node);
            ret.mCampaignDuration = getInt("campaign_duration", node);
            ret.mWarDurationMinutes = getInt("war_duration_minutes", node);
            ret.isAvailable = getInt("is_available", node);
            ret.mBaseCacheKey = getString("cc_base_cache_key", node);
            ret.mGvGVictoryPointsMin = getInt("gvg_victory_wd_pts_min", node);
            ret.mGvGVictoryPointsMax = getInt("gvg_victory_wd_pts_max", node);
            ret.mGvGWdPtsReductionForFortification = getInt("pct_wd_pts_reduction_for_fortification", node);
            ret.mShieldBaseAmount = getInt("shield_base_amount", node);
            ret.mBattleHealthRefillCost = getInt("battle_health_refill_cost", node);
            ret.mAttackPlayerHealthCost = getInt("attack_player_health_cost", node);
            ret.mPowerAttackPlayerHealthCost = getInt("power_attack_player_health_cost", node);
            ret.mAttackFortificationHealthCost = getInt("attack_fortification_health_cost", node);
            ret.mAttackCommandcenteHealthCost = getInt("attack_commandcenter_health_cost", node);
            ret.mMaxNumTimesPlayerDefeatedPerGvgWar = getInt("max_num_times_player_defeated_per_gvg_war", node);
            ret.mNextCountry = getString("next_country_name", node);
            return ret;
        }
    }

    /**
     * Root of the event-details tree. event, wd_guild, recent_battle and opt_in_status are single
     * children that may each be null, and event_schedule is an array. Through getRecentBattle,
     * this reaches getGVGWarGuildDetails and from there getGuild, getWar, getWarProgress,
     * getWarFortifications and getGuildMember.
     */
    @SuppressWarnings("unchecked")
    public static WorldDominationEventDetails getWDEventDetails(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationEventDetails ret = new WorldDominationEventDetails();
            ret.mEvent = getWDEvent("event", node);
            if (node.has("event_schedule")) {
                final ArrayList<EventSchedule> list = new ArrayList<EventSchedule>(node.size());
                for (JsonNode node2 : node.get("event_schedule")) {
                    list.add(RPGPlusJsonParser.getEventSchedule(null, node2));
                }
                ret.mEventSchedule = list;
            }
            ret.mWDGuild = getWDGuild("wd_guild", node);
            ret.mRecentBattle = getRecentBattle("recent_battle", node);
            ret.mOptInStatus = getOptInStatus("opt_in_status", node);
            return ret;
        }
    }

    /**
     * Also used for event_winner in the campaign result. wd_points is read as a long, and tier_lb
     * is stored as mTierLeaderboardId.
     */
    public static WorldDominationGuild getWDGuild(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGuild ret = new WorldDominationGuild();
            ret.mGuildId = getString("guild_id", node);
            ret.mGuildName = getString("guild_name", node);
            ret.mGuildTag = getString("guild_tag", node);
            ret.mEventId = getInt("event_id", node);
            ret.mStatWarsWon = getInt("stat_wars_won", node);
            ret.mStatWarsLost = getInt("stat_wars_lost", node);
            ret.mWDPoints = getLong("wd_points", node);
            ret.mActiveGvGWarId = getInt("active_gvg_war_id", node);
            ret.mTierLeaderboardId = getInt("tier_lb", node);
            return ret;
        }
    }

    /**
     * The created and start times arrive as strings. The war and event ids are read as longs, and
     * setTimeFromRaw runs only after the raw time strings are assigned.
     */
    public static WorldDominationGVGWar getWar(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWar ret = new WorldDominationGVGWar();
            ret.mTimeCreatedString = getString("time_created", node);
            ret.mStartTimeString = getString("start_time", node);
            ret.mGuildId = getString("guild_id", node);
            ret.mGvGWarId = getLong("gvg_war_id", node);
            ret.mEventId = getLong("event_id", node);
            ret.mParticipants = getString("partifipants", node);
            ret.setTimeFromRaw();
            return ret;
        }
    }

    /**
     * One fortification within a war: ids as longs, health and max health and level as ints, and
     * is_active as a boolean.
     */
    public static WorldDominationGVGWarFortification getWarFortifications(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarFortification ret = new WorldDominationGVGWarFortification();
            ret.mGuildId = getString("guild_id", node);
            ret.mGvgWarId = getLong("gvg_war_id", node);
            ret.mFortificationId = getLong("fortification_id", node);
            ret.mFortificationHealth = getInt("fortification_health", node);
            ret.mFortificationMaxHealth = getInt("fortification_max_health", node);
            ret.mIsActive = getBoolean("is_active", node);
            ret.mFortificationLevel = getInt("fortification_level", node);
            return ret;
        }
    }

    /**
     * Per-guild progress in a war. Every numeric field, including the shield amounts and
     * wd_points, is read as a long.
     */
    public static WorldDominationGVGWarProgress getWarProgress(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarProgress ret = new WorldDominationGVGWarProgress();
            ret.mGuildId = getString("guild_id", node);
            ret.mGvgWarId = getLong("gvg_war_id", node);
            ret.mShieldAmount = getLong("shield_amount", node);
            ret.mShieldBaseAmount = getLong("shield_base_amount", node);
            ret.mWdPoints = getLong("wd_points", node);
            return ret;
        }
    }

    /**
     * guild_arr holds one result per guild, each parsed by getGVGWarGuildResult. When the key is
     * absent, mGuilds keeps its initial value. my_guild_id is stored as a string alongside the
     * long war id.
     */
    public static WorldDominationGVGWarResult getWarResult(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            final WorldDominationGVGWarResult ret = new WorldDominationGVGWarResult();
            if (node.has("guild_arr")) {
                final List<WorldDominationGVGWarGuildResult> list = new ArrayList<WorldDominationGVGWarGuildResult>();
                for (JsonNode node2 : node.get("guild_arr")) {
                    list.add(RPGPlusJsonParser.getGVGWarGuildResult(null, node2));
                }
                ret.mGuilds = list;
            }
            ret.mGvGWarId = getLong("gvg_war_id", node);
            ret.mMyGuildId = getString("my_guild_id", node);
            return ret;
        }
    }

    /**
     * Keeps the war type name and its point_multiplier, read with getFloat. getRecentBattle reads
     * it from war_type.
     */
    public static WarTypeInfo getWarType(String identifier, JsonNode node) {
        node = (identifier != null) ? node.get(identifier) : node;
        if (node == null || node.isNull()) {
            return null;
        } else {
            WarTypeInfo warType = new WarTypeInfo();
            getInt("id", node);
            warType.warType = getString("war_type", node);
            warType.pointMultiplier = getFloat("point_multiplier", node);
            return warType;
        }
    }
}
