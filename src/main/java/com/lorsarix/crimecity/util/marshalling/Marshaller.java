/*
 * Converts a parsed Jackson JSON tree, such as a login response, into the game's data-model
 * objects. Every getter takes an optional key. When the key is given it reads that field of the
 * passed node; otherwise it converts the node itself. It returns null when the value is absent or
 * JSON null. getCCLoginResult is the widest entry point: it descends through nested getters for
 * the player, buildings, lockbox event, newspaper and map, and getCCFeed picks a feed-entry
 * subtype from its _explicitType string. Scalars are read through helpers inherited from
 * MarshallingSupport, while five types are built from a JsonNodeDataSource wrapping the node.
 */
package com.lorsarix.crimecity.util.marshalling;

import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodel.CCGeneratedPlayerBuildingValues;
import com.lorsarix.crimecity.datamodel.CCLimitedItems;
import com.lorsarix.crimecity.datamodel.CCLoginResult;
import com.lorsarix.crimecity.datamodel.CCNewspaper;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerAreaMastery;
import com.lorsarix.crimecity.datamodel.CCPlayerBoss;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfitUnlock;
import com.lorsarix.crimecity.datamodel.CCPlayerProp;
import com.lorsarix.crimecity.datamodel.CCPlayerTutorial;
import com.lorsarix.crimecity.datamodel.CCPopup;
import com.lorsarix.crimecity.datamodel.CCRobbablePlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCStartupPopups;
import com.lorsarix.crimecity.datamodel.CCUser;
import com.lorsarix.crimecity.datamodel.ExpansionRequirement;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEventItem;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxPlayerEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.LeaderboardReward;
import com.lorsarix.crimecity.datamodel.LockboxEventLeaderboardRewards;
import com.lorsarix.crimecity.datamodel.PlayerBank;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.datamodel.newsfeed.CCBattleLostFeedEntry;
import com.lorsarix.crimecity.datamodel.newsfeed.CCBattleWonFeedEntry;
import com.lorsarix.crimecity.datamodel.newsfeed.CCFeed;
import com.lorsarix.crimecity.datamodel.newsfeed.CCNewsConsumedItem;
import com.lorsarix.crimecity.datamodel.newsfeed.CCRobLostFeedEntry;
import com.lorsarix.crimecity.datamodel.newsfeed.CCRobWonFeedEntry;
import com.lorsarix.crimecity.datamodel.newsfeed.CCWallPostNewsFeedEntry;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.CharacterClass;
import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.datamodelnew.CrateItem;
import com.lorsarix.framework.services.data.source.JsonNodeDataSource;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Hand-written mapping from JSON field names to model fields, one getter per model type; the class
 * declares no fields of its own, so each call only builds fresh objects from the node it is passed
 * and the getters can be called in any order.
 */
public class Marshaller extends MarshallingSupport {

    /**
     * Builds a store product from a flat JSON object; each scalar field is read independently from
     * its own key, so adding or reordering assignments has no effect on the others.
     */
    public CCCommerceProduct getCCCommerceProduct(String key, JsonNode node) {
        // With key "commerce_product" and node {"commerce_product": {...}} this selects the inner
        // object; with key null the node is converted as is, which is how list elements are passed
        // in. A non-null key requires a non-null node, because node.get is called on it directly.
        JsonNode childNode = key != null ? node.get(key): node;
        // Jackson's get returns null for a missing field and a NullNode for an explicit JSON null,
        // so both {"x": null} and {} make this return null rather than an empty product.
        if (childNode == null || childNode.isNull())
            return null;
        CCCommerceProduct object = new CCCommerceProduct();
        object.mActualAmount = getInt("actual_amount", childNode);
        object.mBaseAmount = getInt("base_amount", childNode);
        object.mBestValue = getInt("best_value", childNode);
        object.mCalculatedAmount = getInt("calculated_amount", childNode);
        object.mDescription = getString("description", childNode);
        object.mDisplayOrder = getInt("display_order", childNode);
        // The server's type tag is kept on the object as a plain string; only getCCFeed below acts
        // on it.
        object.mExplicitType = getString("_explicitType", childNode);
        object.mGoldCost = getInt("gold_cost", childNode);
        object.mInStore = getBoolean("in_store", childNode);
        object.mIsAvailable = getBoolean("is_available", childNode);
        object.mName = getString("name", childNode);
        // The JSON "id" lands in mObjectId, while "product_id" is a separate string identifier
        // read next.
        object.mObjectId = getInt("id", childNode);
        object.mProductId = getString("product_id", childNode);
        object.mRawAppStoreKey = getString("app_store_key", childNode);
        object.mType = getString("type", childNode);
        object.mUsdCost = getInt("usd_cost", childNode);
        // The raw "prices" string goes through the setter, which runs after every direct field
        // assignment above, so a setter that reads other fields sees them already filled.
        object.setPrices(getString("prices", childNode));
        return object;
    }

    /**
     * Maps the computed per-building economy values (income, construction and upgrade times,
     * harvest quantities, enhancement factors, costs); called from getCCPlayerBuilding through its
     * "generated_player_building_values" key.
     */
    public CCGeneratedPlayerBuildingValues getCCGeneratedPlayerBuildingValues(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCGeneratedPlayerBuildingValues object = new CCGeneratedPlayerBuildingValues();
        object.mActualHarvestQuantity = getInt("actual_harvest_quantity", childNode);
        object.mDefense = getInt("defense", childNode);
        // The enhancement factors use getFloatObj while hours and income below use getFloat, so
        // the enhancement values go through a different helper from the inherited set than the
        // plain floats.
        object.mEnhancementAdditive = getFloatObj("enhancement_additive", childNode);
        object.mEnhancementMultiplicative = getFloatObj("enhancement_multiplicative", childNode);
        object.mEnhancementType = getString("enhancement_type", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mFullHarvestQuantity = getInt("full_harvest_quantity", childNode);
        object.mHourlyIncome = getFloat("hourly_income", childNode);
        object.mHoursToConstruct = getFloat("hours_to_construct", childNode);
        object.mHoursToOutput = getFloat("hours_to_output", childNode);
        object.mHoursToUpgrade = getFloat("hours_to_upgrade", childNode);
        object.mInstantConstructionGoldCost = getInt("instant_construction_gold_cost", childNode);
        object.mInstantUpgradeGoldCost = getInt("instant_upgrade_gold_cost", childNode);
        object.mIsBuffed = getBoolean("is_buffed", childNode);
        object.mNextEnhancementAdditive = getFloatObj("next_enhancement_additive", childNode);
        object.mNextEnhancementMultiplicative = getFloatObj("next_enhancement_multiplicative", childNode);
        object.mNextEnhancementType = getString("next_enhancement_type", childNode);
        object.mNextHarvestQuantity = getInt("next_harvest_quantity", childNode);
        object.mPreviousEnhancementAdditive = getFloatObj("previous_enhancement_additive", childNode);
        object.mPreviousEnhancementMultiplicative = getFloatObj("previous_enhancement_multiplicative", childNode);
        object.mPreviousHarvestQuantity = getInt("previous_harvest_quantity", childNode);
        // Money amounts for selling and upgrading are read with getLong, matching the long reads
        // used for money and bank balance on the player.
        object.mSellMoneyCost = getLong("sell_money_cost", childNode);
        object.mUpgradeMoneyCost = getLong("upgrade_money_cost", childNode);
        return object;
    }

    /**
     * Reads a limited-time offer: an optional list of item ids plus the time it is available.
     */
    public CCLimitedItems getCCLimitedItems(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCLimitedItems object = new CCLimitedItems();
        // has is true for any present key, including an explicit null, so "items": null still
        // enters this block and yields an empty list, while a missing "items" leaves mItems at
        // whatever the new object holds.
        if (childNode.has("items"))
        {
            // The initial capacity is the field count of the enclosing object, not the array
            // length; it only sizes the backing array and the list still grows to hold every
            // element.
            ArrayList<Integer> tempColl = new ArrayList<Integer>(childNode.size());
            // Iterating a JsonNode walks the array's elements in order; for a null or scalar value
            // the iteration is empty.
            for (JsonNode childTemp : childNode.get("items"))
            {
                // Each element is converted on its own with a null key, so "items": [3, 7] gives a
                // two-element list in the same order.
                tempColl.add(getIntObj(null, childTemp));
            }
            object.mItems = tempColl;
        }
        // Dates are parsed by the inherited getDate helper, unlike several timestamps elsewhere
        // that are kept as raw strings.
        object.mTimeAvailable = getDate("time_available", childNode);
        return object;
    }

    /**
     * Assembles the whole login payload. Single objects are read by passing the field name to the
     * matching getter, which does its own lookup and returns null when the field is absent. Lists
     * are read only when their key is present. Nested getters such as getCCPlayer and
     * getCCLockboxEvent are reused for both the single fields and the list elements. Assignments
     * are ordered roughly by field name and none reads another field, except the two setters at
     * the end, which run last.
     */
    public CCLoginResult getCCLoginResult(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCLoginResult object = new CCLoginResult();
        // The key is looked up inside getCCLockboxEvent, so a login response without
        // "current_lockbox_event" leaves mActiveLockboxEvent null instead of failing here.
        object.mActiveLockboxEvent = getCCLockboxEvent("current_lockbox_event", childNode);
        object.mActiveLockboxPlayerEvent = getCCLockboxPlayerEvent("player_lockbox_event", childNode);
        object.mAssetTypeMd5s = getString("asset_type_md5s", childNode);
        object.mBankUpgradeFinished = getBoolean("bank_upgrade_finished", childNode);
        object.mCdnUrl = getString("cdn_url", childNode);
        // Every list below follows one pattern: guard with has, build an ArrayList, convert each
        // element with the matching getter and a null key, then assign. A JSON null element
        // becomes a null entry in the list, because each element getter returns null for it.
        if (childNode.has("character_class_buff_list"))
        {
            ArrayList<CharacterClassBuff> tempColl = new ArrayList<CharacterClassBuff>(childNode.size());
            for (JsonNode childTemp : childNode.get("character_class_buff_list"))
            {
                // Character class buffs are built by the data-source constructor in
                // getCharacterClassBuff, not field by field like the CC types.
                tempColl.add(getCharacterClassBuff(null, childTemp));
            }
            object.mCharacterClassBuffs = tempColl;
        }
        if (childNode.has("character_class_list"))
        {
            ArrayList<CharacterClass> tempColl = new ArrayList<CharacterClass>(childNode.size());
            for (JsonNode childTemp : childNode.get("character_class_list"))
            {
                tempColl.add(getCharacterClass(null, childTemp));
            }
            object.mCharacterClasses = tempColl;
        }
        if (childNode.has("commerce_products"))
        {
            ArrayList<CCCommerceProduct> tempColl = new ArrayList<CCCommerceProduct>(childNode.size());
            for (JsonNode childTemp : childNode.get("commerce_products"))
            {
                // The same product getter serves this list and any standalone call, so a product
                // keeps the same mapping wherever it appears.
                tempColl.add(getCCCommerceProduct(null, childTemp));
            }
            object.mCommerceProducts = tempColl;
        }
        if (childNode.has("crate_items"))
        {
            ArrayList<CrateItem> tempColl = new ArrayList<CrateItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("crate_items"))
            {
                tempColl.add(getCrateItem(null, childTemp));
            }
            object.mCrateItems = tempColl;
        }
        if (childNode.has("crates"))
        {
            ArrayList<Crate> tempColl = new ArrayList<Crate>(childNode.size());
            for (JsonNode childTemp : childNode.get("crates"))
            {
                tempColl.add(getCrate(null, childTemp));
            }
            object.mCrates = tempColl;
        }
        object.mCurrentBank = getPlayerBank("current_bank", childNode);
        // "outfits_female" is an array of string arrays; for [["a","b"],["c"]] the result is a
        // two-element list holding ["a","b"] and ["c"].
        if (childNode.has("outfits_female"))
        {
            ArrayList<ArrayList<String>> tempColl = new ArrayList<ArrayList<String>>(childNode.size());
            for (JsonNode childTemp : childNode.get("outfits_female"))
            {
                // The inner capacity comes from the element's own size, unlike the outer list,
                // which uses the parent object's field count.
                ArrayList<String> tempColl2 = new ArrayList<String>(childTemp.size());
            // The inner list is attached before it is filled; since the same list object is
            // referenced, the finished outer list still sees every string added afterwards.
            tempColl.add(tempColl2);
            for (JsonNode childTemp2 : childTemp)
            {
                tempColl2.add(getString(null, childTemp2));
            }
            }
            object.mFemaleOutfits = tempColl;
        }
        // The key here is the capitalised "Hometown", unlike the snake_case keys elsewhere; a
        // response that sends it in another case leaves mHomeTownArea null.
        object.mHomeTownArea = getArea("Hometown", childNode);
        // A boxed-boolean helper is used for this flag and for show_promo, while the other flags
        // use getBoolean.
        object.mHoodExpansionFinished = getBooleanObj("hood_expansion_finished", childNode);
        if (childNode.has("leaderboard_rewards"))
        {
            ArrayList<LeaderboardReward> tempColl = new ArrayList<LeaderboardReward>(childNode.size());
            for (JsonNode childTemp : childNode.get("leaderboard_rewards"))
            {
                tempColl.add(getLeaderboardReward(null, childTemp));
            }
            object.mLeaderboardRewards = tempColl;
        }
        // The limited-items data is read from the "limited_items_popup" key.
        object.mLimitedItems = getCCLimitedItems("limited_items_popup", childNode);
        // The "lockbox_reward" array fills mLockboxAwards, one lockbox event item per element.
        if (childNode.has("lockbox_reward"))
        {
            ArrayList<CCLockboxEventItem> tempColl = new ArrayList<CCLockboxEventItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("lockbox_reward"))
            {
                tempColl.add(getCCLockboxEventItem(null, childTemp));
            }
            object.mLockboxAwards = tempColl;
        }
        // Each element is itself a rewards holder that contains its own nested
        // "leaderboard_rewards" list, read by getLockboxEventLeaderboardRewards.
        if (childNode.has("lockbox_event_leaderboard_rewards"))
        {
            ArrayList<LockboxEventLeaderboardRewards> tempColl = new ArrayList<LockboxEventLeaderboardRewards>(childNode.size());
            for (JsonNode childTemp : childNode.get("lockbox_event_leaderboard_rewards"))
            {
                tempColl.add(getLockboxEventLeaderboardRewards(null, childTemp));
            }
            object.mLockboxEventLeaderboardRewarded = tempColl;
        }
        if (childNode.has("outfits_male"))
        {
            ArrayList<ArrayList<String>> tempColl = new ArrayList<ArrayList<String>>(childNode.size());
            for (JsonNode childTemp : childNode.get("outfits_male"))
            {
                ArrayList<String> tempColl2 = new ArrayList<String>(childTemp.size());
            tempColl.add(tempColl2);
            for (JsonNode childTemp2 : childTemp)
            {
                tempColl2.add(getString(null, childTemp2));
            }
            }
            object.mMaleOutfits = tempColl;
        }
        // Neighbours are full CCPlayer objects, mapped exactly like the logged-in player read from
        // "player" further down.
        if (childNode.has("neighbors"))
        {
            ArrayList<CCPlayer> tempColl = new ArrayList<CCPlayer>(childNode.size());
            for (JsonNode childTemp : childNode.get("neighbors"))
            {
                tempColl.add(getCCPlayer(null, childTemp));
            }
            object.mNeighbors = tempColl;
        }
        // The newspaper carries the news feed; its entries are dispatched by type inside
        // getCCFeed.
        object.mNewspaper = getCCNewspaper("newspaper", childNode);
        // Both the current and the next bank level are parsed with the same getter from separate
        // keys.
        object.mNextBank = getPlayerBank("next_bank", childNode);
        object.mPlayer = getCCPlayer("player", childNode);
        if (childNode.has("player_area_mastery"))
        {
            ArrayList<CCPlayerAreaMastery> tempColl = new ArrayList<CCPlayerAreaMastery>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_area_mastery"))
            {
                tempColl.add(getCCPlayerAreaMastery(null, childTemp));
            }
            object.mPlayerAreaMastery = tempColl;
        }
        if (childNode.has("player_bosses"))
        {
            ArrayList<CCPlayerBoss> tempColl = new ArrayList<CCPlayerBoss>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_bosses"))
            {
                tempColl.add(getCCPlayerBoss(null, childTemp));
            }
            object.mPlayerBosses = tempColl;
        }
        if (childNode.has("player_buildings"))
        {
            ArrayList<CCPlayerBuilding> tempColl = new ArrayList<CCPlayerBuilding>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_buildings"))
            {
                tempColl.add(getCCPlayerBuilding(null, childTemp));
            }
            object.mPlayerBuildings = tempColl;
        }
        if (childNode.has("player_items"))
        {
            ArrayList<CCPlayerItem> tempColl = new ArrayList<CCPlayerItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_items"))
            {
                tempColl.add(getCCPlayerItem(null, childTemp));
            }
            object.mPlayerItems = tempColl;
        }
        // The map brings along its expansion grid and its current and next expansion requirements.
        object.mPlayerMap = getPlayerMap("player_map", childNode);
        object.mPlayerOutfit = getCCPlayerOutfit("player_outfit", childNode);
        if (childNode.has("player_outfit_unlock"))
        {
            ArrayList<CCPlayerOutfitUnlock> tempColl = new ArrayList<CCPlayerOutfitUnlock>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_outfit_unlock"))
            {
                tempColl.add(getCCPlayerOutfitUnlock(null, childTemp));
            }
            object.mPlayerOutfitUnlocks = tempColl;
        }
        if (childNode.has("player_props"))
        {
            ArrayList<CCPlayerProp> tempColl = new ArrayList<CCPlayerProp>(childNode.size());
            for (JsonNode childTemp : childNode.get("player_props"))
            {
                tempColl.add(getCCPlayerProp(null, childTemp));
            }
            object.mPlayerProps = tempColl;
        }
        object.mPlayerTutorial = getCCPlayerTutorial("player_tutorial", childNode);
        object.mPopup = getCCPopup("popup", childNode);
        // Requesters reuse getCCPlayer, so they get every player field even when the server sends
        // only a few; absent ones go through the helpers' handling of missing keys.
        if (childNode.has("requesters"))
        {
            ArrayList<CCPlayer> tempColl = new ArrayList<CCPlayer>(childNode.size());
            for (JsonNode childTemp : childNode.get("requesters"))
            {
                tempColl.add(getCCPlayer(null, childTemp));
            }
            object.mRequesters = tempColl;
        }
        // The sale and starter-pack end dates are parsed dates, while the VIP expiry below stays a
        // string.
        object.mSaleEndDate = getDate("sale_end_date", childNode);
        object.mServerGameDataChangesMd5 = getString("game_data_changes_md5", childNode);
        object.mSharedGamePropertiesMd5 = getString("shared_game_properties_md5", childNode);
        object.mShowPromo = getBooleanObj("show_promo", childNode);
        object.mShowStartPackBanner = getBoolean("show_starter_pack_banner", childNode);
        object.mStarterPackEndDate = getDate("starter_pack_end_date", childNode);
        object.mStarterPackNumberOfFreeUnits = getInt("starter_pack_number_of_free_units", childNode);
        object.mStartingArea = getArea("starting_area", childNode);
        object.mStartupPopups = getCCStartupPopups("startup_popups", childNode);
        object.mStaticDataToLoad = getString("static_data_to_load", childNode);
        object.mTargetFps = getInt("target_fps", childNode);
        object.mUser = getCCUser("user", childNode);
        // Both VIP expiry fields are assigned the same "vip_expire_date" string, so code reading
        // either spelling sees the same value.
        object.mVIPExpireDate = getString("vip_expire_date", childNode);
        object.mVipExpireDate = getString("vip_expire_date", childNode);
        // The two game-data strings go through setters after all direct assignments, so any
        // processing the setters do sees a fully populated result.
        object.setGameDataChanges(getString("game_data_changes", childNode));
        object.setSharedGameProperties(getString("shared_game_properties", childNode));
        return object;
    }

    /**
     * Reads the newspaper: the type tag, the feed entries and the time the player last read it.
     */
    public CCNewspaper getCCNewspaper(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCNewspaper object = new CCNewspaper();
        object.mExplicitType = getString("_explicitType", childNode);
        if (childNode.has("feed"))
        {
            ArrayList<CCFeed> tempColl = new ArrayList<CCFeed>(childNode.size());
            for (JsonNode childTemp : childNode.get("feed"))
            {
                // getCCFeed returns null for an entry whose _explicitType it does not recognise,
                // and that null is still added, so code reading mFeed must allow null entries.
                tempColl.add(getCCFeed(null, childTemp));
            }
            object.mFeed = tempColl;
        }
        object.mTimeLastRead = getDate("time_last_read", childNode);
        return object;
    }

    /**
     * Maps the player record with many flat stats. Integer fields use getInt; money, bank balance
     * and respect use getLong; some timestamps are parsed with getDate while others stay strings;
     * and the opaque "payload" is read with getObject.
     */
    public CCPlayer getCCPlayer(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayer object = new CCPlayer();
        // The "ab_test" string is stored unparsed in mAbTestGroups.
        object.mAbTestGroups = getString("ab_test", childNode);
        object.mAttack = getInt("attack", childNode);
        object.mAvailableVipInvites = getInt("available_vip_invites", childNode);
        object.mBankBalance = getLong("bank_balance", childNode);
        object.mBankLevel = getInt("bank_level", childNode);
        // The building-rob counters come from the "stat_robs_failed" and "stat_robs_completed"
        // keys, not from keys named after the fields.
        object.mBuildingRobsLost = getInt("stat_robs_failed", childNode);
        object.mBuildingRobsWon = getInt("stat_robs_completed", childNode);
        object.mCappedClanSize = getInt("capped_clan_size", childNode);
        object.mCharacterClassId = getInt("character_class_id", childNode);
        object.mClanSize = getInt("clan_size", childNode);
        object.mDatabaseId = getString("database_id", childNode);
        object.mDefense = getInt("defense", childNode);
        object.mDiamond = getInt("diamond", childNode);
        object.mExpansionDirection = getString("expansion_direction", childNode);
        object.mExpansionTimeStarted = getDate("expansion_time_started", childNode);
        object.mExperience = getInt("experience", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        // mFriendID is filled from "invite_code", the same key that CCUser stores as mInviteCode.
        object.mFriendID = getString("invite_code", childNode);
        object.mGameAccountCreated = getBoolean("game_account_created", childNode);
        object.mGold = getInt("gold", childNode);
        object.mGoldSpent = getInt("gold_spent", childNode);
        object.mImageBaseCacheKey = getString("image_base_cache_key", childNode);
        object.mImageVersion = getInt("image_version", childNode);
        object.mIsBanned = getBoolean("is_banned", childNode);
        // "is_spender" is read as an int, not as a boolean like the neighbouring is_* flags.
        object.mIsSpender = getInt("is_spender", childNode);
        object.mIsTestAccount = getBoolean("is_test_account", childNode);
        object.mIsTutorialComplete = getBoolean("is_tutorial_complete", childNode);
        object.mLastGameLoadTime = getDate("last_game_load_time", childNode);
        object.mLastUpdateEnergyValue = getInt("last_update_energy_value", childNode);
        object.mLastUpdateStaminaValue = getInt("last_update_stamina_value", childNode);
        object.mLengthExpansionLevel = getInt("length_expansion_level", childNode);
        object.mLevel = getInt("level", childNode);
        object.mLevelUp = getInt("level_up", childNode);
        object.mMaxEnergy = getInt("max_energy", childNode);
        object.mMaxStamina = getInt("max_stamina", childNode);
        object.mMoney = getLong("money", childNode);
        object.mNumAttacksThisHour = getInt("num_attacks_this_hour", childNode);
        object.mNumGameLoads = getInt("num_game_loads", childNode);
        object.mNumberBuildingOwned = getInt("number_buildings_owned", childNode);
        object.mOutfitBaseCacheKey = getString("outfit_base_cache_key", childNode);
        object.mPaidClanSize = getInt("paid_clan_size", childNode);
        // The payload is kept as whatever getObject produces, without being mapped to a model
        // type.
        object.mPayload = getObject("payload", childNode);
        // Two identifiers are kept: the JSON "id" in mPlayerID and "player_id" in mPlayerIdCopy,
        // each read independently.
        object.mPlayerID = getString("id", childNode);
        object.mPlayerIdCopy = getString("player_id", childNode);
        object.mProtectedMoney = getInt("protected_money", childNode);
        // These three times are stored as raw strings for later parsing, unlike the expansion and
        // bank-upgrade times, which use getDate.
        object.mRawInviteVipTime = getString("invite_vip_time", childNode);
        object.mRawLastUpdateEnergyTime = getString("last_update_energy_time", childNode);
        object.mRawLastUpdateStaminaTime = getString("last_update_stamina_time", childNode);
        object.mRespect = getLong("respect", childNode);
        object.mServerSequenceNum = getInt("server_sequence_num", childNode);
        object.mSkillPoints = getInt("skill_points", childNode);
        object.mSkillPointsSpent = getInt("skill_points_spent", childNode);
        object.mStaminaCostToFight = getInt("stamina_cost_to_fight", childNode);
        object.mStatArmorPurchased = getInt("stat_armor_purchased", childNode);
        object.mStatBossesBeaten = getInt("stat_bosses_beaten", childNode);
        object.mStatBuildingCollectCount = getInt("stat_building_collect_count", childNode);
        object.mStatBuildingsPurchased = getInt("stat_buildings_purchased", childNode);
        object.mStatCarsPurchased = getInt("stat_cars_purchased", childNode);
        object.mStatExpansionsPurchased = getInt("stat_expansions_purchased", childNode);
        object.mStatFightsLost = getInt("stat_fights_lost", childNode);
        object.mStatFightsLostAsAttacker = getInt("stat_fights_lost_as_attacker", childNode);
        object.mStatFightsLostAsDefender = getInt("stat_fights_lost_as_defender", childNode);
        object.mStatFightsMoneyAttackLost = getInt("stat_fights_money_attack_lost", childNode);
        object.mStatFightsMoneyAttackWon = getInt("stat_fights_money_attack_won", childNode);
        object.mStatFightsMoneyDefenseLost = getInt("stat_fights_money_defense_lost", childNode);
        object.mStatFightsMoneyDefenseWon = getInt("stat_fights_money_defense_won", childNode);
        object.mStatFightsWon = getInt("stat_fights_won", childNode);
        object.mStatFightsWonAsAttacker = getInt("stat_fights_won_as_attacker", childNode);
        object.mStatFightsWonAsDefender = getInt("stat_fights_won_as_defender", childNode);
        object.mStatGunsPurchased = getInt("stat_guns_purchased", childNode);
        object.mStatItemsPurchased = getInt("stat_items_purchased", childNode);
        object.mStatJobsCompleted = getInt("stat_jobs_completed", childNode);
        object.mStatJobsFailed = getInt("stat_jobs_failed", childNode);
        object.mStatJobsMoneyEarned = getInt("stat_jobs_money_earned", childNode);
        object.mStatMeleePurchased = getInt("stat_melee_purchased", childNode);
        object.mStatMoneyEarned = getInt("stat_money_earned", childNode);
        object.mStatPropsPurchased = getInt("stat_props_purchased", childNode);
        object.mStatRespectEarned = getInt("stat_respect_earned", childNode);
        object.mStatRobsMoneyLost = getInt("stat_robs_money_lost", childNode);
        object.mStatRobsMoneyWon = getInt("stat_robs_money_won", childNode);
        object.mSteel = getInt("steel", childNode);
        object.mTimeBankUpgradeStarted = getDate("time_bank_upgrade_started", childNode);
        // Creation, first-attack and update times are kept as strings.
        object.mTimeCreated = getString("time_created", childNode);
        object.mTimeOfFirstAttack = getString("time_of_first_attack", childNode);
        object.mTimeUpdated = getString("time_updated", childNode);
        object.mTotalBuildingArea = getInt("total_building_area", childNode);
        object.mTotalPropArea = getInt("total_prop_area", childNode);
        object.mTownName = getString("town_name", childNode);
        object.mUniqueId = getString("unique_id", childNode);
        object.mUsername = getString("username", childNode);
        object.mVersion = getInt("version", childNode);
        object.mWidthExpansionLevel = getInt("width_expansion_level", childNode);
        return object;
    }

    /**
     * Reads the player's progress in one area; called for each element of "player_area_mastery" in
     * the login result.
     */
    public CCPlayerAreaMastery getCCPlayerAreaMastery(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerAreaMastery object = new CCPlayerAreaMastery();
        object.mAreaId = getInt("area_id", childNode);
        // The completed jobs arrive as a single string and are stored unparsed, next to separate
        // numeric counts.
        object.mCompletedJobs = getString("completed_jobs", childNode);
        object.mMasteryLevel = getInt("mastery_level", childNode);
        object.mNumCompletedJobs = getInt("num_completed_jobs", childNode);
        object.mNumTotalJobs = getInt("num_total_jobs", childNode);
        object.mPlayerId = getString("player_id", childNode);
        return object;
    }

    /**
     * Reads the player's progress against one boss.
     */
    public CCPlayerBoss getCCPlayerBoss(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerBoss object = new CCPlayerBoss();
        object.mBossId = getInt("boss_id", childNode);
        object.mEffectiveAttacks = getInt("effective_attacks", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mName = getString("name", childNode);
        object.mObjectId = getInt("id", childNode);
        object.mPlayerId = getString("player_id", childNode);
        // effective_attacks is written both directly and through its setter; the setter call comes
        // last, so whatever it does with the value takes effect after the plain assignment.
        object.setEffectiveAttacks(getInt("effective_attacks", childNode));
        return object;
    }

    /**
     * Maps one placed building, including its grid position, its state and its rob bookkeeping.
     */
    public CCPlayerBuilding getCCPlayerBuilding(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerBuilding object = new CCPlayerBuilding();
        object.mBuildingId = getInt("building_id", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        // The type tag is read a second time into the same field; the result equals the first
        // read.
        object.mExplicitType = getString("_explicitType", childNode);
        // The nested value objects are looked up by key inside their own getters, so a building
        // without them has null for those fields.
        object.mGeneratedPlayerBuildingValues = getCCGeneratedPlayerBuildingValues("generated_player_building_values", childNode);
        object.mIsFinished = getBoolean("is_finished", childNode);
        object.mIsSold = getBoolean("is_sold", childNode);
        object.mIsoDirection = getString("iso_direction", childNode);
        object.mIsoX = getInt("iso_x", childNode);
        object.mIsoY = getInt("iso_y", childNode);
        object.mLootableQuantity = getInt("lootable_quantity", childNode);
        object.mName = getString("name", childNode);
        object.mObjectId = getInt("id", childNode);
        object.mPlayerId = getString("player_id", childNode);
        object.mQuantityLootedSinceLastProduction = getInt("quantity_looted_since_last_production", childNode);
        // Robbability data comes from the "robbable_player_building_values" key, mapped by
        // getCCRobbablePlayerBuilding.
        object.mRobbablePlayerBuildingValues = getCCRobbablePlayerBuilding("robbable_player_building_values", childNode);
        object.mTimeCreated = getString("time_created", childNode);
        // Construction and production start times are parsed dates, while the created and updated
        // times stay strings.
        object.mTimeLastConstructionStarted = getDate("time_last_construction_started", childNode);
        object.mTimeLastProductionStarted = getDate("time_last_production_started", childNode);
        object.mTimeUpdated = getString("time_updated", childNode);
        object.mUpgradeRank = getInt("upgrade_rank", childNode);
        return object;
    }

    /**
     * Maps one inventory entry. The type tag lands in a field named _explicitType here, while most
     * other types store it in mExplicitType.
     */
    public CCPlayerItem getCCPlayerItem(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerItem object = new CCPlayerItem();
        object._explicitType = getString("_explicitType", childNode);
        object.mDatabaseId = getInt("database_id", childNode);
        object.mId = getInt("id", childNode);
        object.mItemId = getInt("item_id", childNode);
        object.mPayload = getObject("payload", childNode);
        object.mPlayerId = getString("player_id", childNode);
        object.mQuantity = getInt("quantity", childNode);
        object.mTimeCreated = getString("time_created", childNode);
        object.mTimeUpdated = getString("time_updated", childNode);
        // "unique_id" is read as an int here, while CCPlayer reads the same key name as a string.
        object.mUniqueId = getInt("unique_id", childNode);
        object.mVersion = getInt("version", childNode);
        return object;
    }

    /**
     * Reads the player's current appearance parts, gender and version.
     */
    public CCPlayerOutfit getCCPlayerOutfit(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerOutfit object = new CCPlayerOutfit();
        object.mBody = getString("body", childNode);
        object.mBottom = getString("bottom", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mGender = getString("gender", childNode);
        object.mHair = getString("hair", childNode);
        object.mPlayerID = getString("player_id", childNode);
        object.mTop = getString("top", childNode);
        object.mVersion = getInt("version", childNode);
        return object;
    }

    /**
     * Reads one unlocked outfit option record for the player.
     */
    public CCPlayerOutfitUnlock getCCPlayerOutfitUnlock(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerOutfitUnlock object = new CCPlayerOutfitUnlock();
        object.mDatabaseID = getInt("database_id", childNode);
        object.mID = getInt("id", childNode);
        object.mOutfitOptionID = getInt("outfit_option_id", childNode);
        object.mPlayerID = getString("player_id", childNode);
        object.mTimeCreated = getString("time_created", childNode);
        object.mTimeUpdated = getString("time_updated", childNode);
        object.mUniqueID = getInt("unique_id", childNode);
        object.mVersion = getInt("version", childNode);
        return object;
    }

    /**
     * Maps one placed decoration prop, with its position and direction on the grid; the type tag
     * is again read twice into the same field.
     */
    public CCPlayerProp getCCPlayerProp(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerProp object = new CCPlayerProp();
        object.mExplicitType = getString("_explicitType", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mIsSold = getBoolean("is_sold", childNode);
        object.mIsoDirection = getString("iso_direction", childNode);
        object.mIsoX = getInt("iso_x", childNode);
        object.mIsoY = getInt("iso_y", childNode);
        object.mName = getString("name", childNode);
        object.mObjectId = getInt("id", childNode);
        object.mPlayerId = getString("player_id", childNode);
        object.mPropId = getInt("prop_id", childNode);
        object.mTimeCreated = getString("time_created", childNode);
        object.mTimeUpdated = getString("time_updated", childNode);
        return object;
    }

    /**
     * The completed tutorial steps arrive as one string and are stored unparsed in
     * mStepsCompleted.
     */
    public CCPlayerTutorial getCCPlayerTutorial(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPlayerTutorial object = new CCPlayerTutorial();
        object.mExplicitType = getString("_explicitType", childNode);
        object.mId = getInt("id", childNode);
        object.mIsComplete = getBoolean("is_complete", childNode);
        object.mStepsCompleted = getString("steps_completed", childNode);
        return object;
    }

    /**
     * Maps a server-driven popup. Several JSON keys differ from the field names: "url_link" fills
     * mClickURL, "link" fills mImageLink, "size" fills mImageSize and "frequency" fills
     * mDisplayFrequency.
     */
    public CCPopup getCCPopup(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCPopup object = new CCPopup();
        object.mCantDismiss = getBoolean("cant_dismiss", childNode);
        object.mClickURL = getString("url_link", childNode);
        object.mDisplayFrequency = getString("frequency", childNode);
        object.mImageLink = getString("link", childNode);
        object.mImageSize = getString("size", childNode);
        object.mImageType = getString("image_type", childNode);
        object.mMessage = getString("message", childNode);
        object.mTag = getString("tag", childNode);
        object.mTitle = getString("title", childNode);
        return object;
    }

    /**
     * Reads whether a building can be robbed, its defense and the stamina cost to rob it.
     */
    public CCRobbablePlayerBuilding getCCRobbablePlayerBuilding(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCRobbablePlayerBuilding object = new CCRobbablePlayerBuilding();
        object.mDefense = getInt("defense", childNode);
        object.mIsRobbable = getBoolean("is_robbable", childNode);
        object.mStaminaCostToRob = getInt("stamina_cost_to_rob", childNode);
        return object;
    }

    /**
     * Reads the popups to show at startup: crate popup ids, a limited-edition count and popup
     * names.
     */
    public CCStartupPopups getCCStartupPopups(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCStartupPopups object = new CCStartupPopups();
        // The JSON key "mystery_group_items" fills mCratePopupIds with one int per element.
        if (childNode.has("mystery_group_items"))
        {
            ArrayList<Integer> tempColl = new ArrayList<Integer>(childNode.size());
            for (JsonNode childTemp : childNode.get("mystery_group_items"))
            {
                tempColl.add(getIntObj(null, childTemp));
            }
            object.mCratePopupIds = tempColl;
        }
        // "limited_edition_items" is a single int here, not a list.
        object.mLimitedEditionItems = getInt("limited_edition_items", childNode);
        if (childNode.has("popup_names"))
        {
            ArrayList<String> tempColl = new ArrayList<String>(childNode.size());
            for (JsonNode childTemp : childNode.get("popup_names"))
            {
                tempColl.add(getString(null, childTemp));
            }
            object.mPopupNames = tempColl;
        }
        return object;
    }

    /**
     * Maps the account record: external ids, country, entry source and invite code. Its creation
     * time is kept raw in mRawTimeCreated.
     */
    public CCUser getCCUser(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCUser object = new CCUser();
        object.mCountryCode = getString("country_code", childNode);
        object.mEntrySource = getString("entry_source", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mFacebookId = getString("facebook_id", childNode);
        object.mGameCenterId = getString("game_center_id", childNode);
        object.mIPhoneUdid = getString("iphone_udid", childNode);
        object.mId = getInt("id", childNode);
        object.mInviteCode = getString("invite_code", childNode);
        object.mPlayerId = getString("player_id", childNode);
        object.mRawTimeCreated = getString("time_created", childNode);
        object.mThirdPartyId = getString("third_party_id", childNode);
        object.mVersion = getInt("version", childNode);
        return object;
    }

    /**
     * Reads one expansion tier: its level, the building area it allows, the time to finish and the
     * money cost. getPlayerMap uses it for both the current and the next tier.
     */
    public ExpansionRequirement getExpansionRequirement(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        ExpansionRequirement object = new ExpansionRequirement();
        object.mExpansionLevel = getInt("expansion_level", childNode);
        object.mMaxBuildingArea = getInt("max_building_area", childNode);
        object.mMinutesToComplete = getInt("minutes_to_complete", childNode);
        object.mMoneyCost = getInt("money_cost", childNode);
        return object;
    }

    /**
     * Maps a lockbox event definition. Three lockpick kit tiers (novice, expert, master) each
     * carry the same group of values: gold cost, cooldown minutes, per-level money and respect
     * costs, name, info text and success chance. JSON keys differ from field names in several
     * places, such as "token_id" filling mCurrencyID and "duration_hours" filling mDuration.
     */
    public CCLockboxEvent getCCLockboxEvent(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCLockboxEvent object = new CCLockboxEvent();
        object.mCoolDownGoldCost = getInt("lockbox_cooldown_gold_cost", childNode);
        object.mCurrencyID = getInt("token_id", childNode);
        object.mDescription = getString("description", childNode);
        object.mDuration = getInt("duration_hours", childNode);
        object.mExpertCoolDownMinutes = getInt("expert_minutes_to_cooldown", childNode);
        object.mExpertGoldCost = getInt("expert_lockpick_kit_gold_cost", childNode);
        object.mExpertInfo = getString("expert_lockpick_kit_info", childNode);
        object.mExpertMoneyCostPerLevel = getInt("expert_lockpick_kit_money_cost_per_level", childNode);
        object.mExpertName = getString("expert_lockpick_kit_name", childNode);
        object.mExpertRespectCostPerLevel = getInt("expert_lockpick_kit_respect_cost_per_level", childNode);
        // Success chances use getFloatObj, the same helper as the building enhancement factors.
        object.mExpertSuccessChance = getFloatObj("expert_lockpick_open_chance", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mFaqPersonBaseCacheKey = getString("person_base_cache_key", childNode);
        object.mFaqTextBaseCacheKey = getString("help_base_cache_key", childNode);
        object.mIsCooldownPerHour = getBoolean("is_lockbox_cooldown_cost_per_hour", childNode);
        object.mKitName = getString("lockpick_kit_name", childNode);
        object.mKitNamePlural = getString("lockpick_kit_name_plural", childNode);
        // The lockbox's item id comes from "lockbox_id", while the event's own id comes from "id"
        // further down.
        object.mLockBoxItemID = getInt("lockbox_id", childNode);
        object.mLockboxUIButtonImage = getString("ui_button_base_cache_key", childNode);
        object.mLockpickBaseCacheKey = getString("lockpick_base_cache_key", childNode);
        object.mMasterCoolDownMinutes = getInt("master_minutes_to_cooldown", childNode);
        object.mMasterGoldCost = getInt("master_lockpick_kit_gold_cost", childNode);
        object.mMasterInfo = getString("master_lockpick_kit_info", childNode);
        object.mMasterMoneyCostPerLevel = getInt("master_lockpick_kit_money_cost_per_level", childNode);
        object.mMasterName = getString("master_lockpick_kit_name", childNode);
        object.mMasterRespectCostPerLevel = getInt("master_lockpick_kit_respect_cost_per_level", childNode);
        object.mMasterSuccessChance = getFloatObj("master_lockpick_open_chance", childNode);
        object.mMinsToFreeze = getInt("minutes_to_freeze", childNode);
        object.mName = getString("name", childNode);
        // The name is read twice into mName; the second read gives the same value.
        object.mName = getString("name", childNode);
        object.mNoviceCoolDownMinutes = getInt("novice_minutes_to_cooldown", childNode);
        object.mNoviceGoldCost = getInt("novice_lockpick_kit_gold_cost", childNode);
        object.mNoviceInfo = getString("novice_lockpick_kit_info", childNode);
        object.mNoviceMoneyCostPerLevel = getInt("novice_lockpick_kit_money_cost_per_level", childNode);
        object.mNoviceName = getString("novice_lockpick_kit_name", childNode);
        object.mNoviceRespectCostPerLevel = getInt("novice_lockpick_kit_respect_cost_per_level", childNode);
        object.mNoviceSuccessChance = getFloatObj("novice_lockpick_open_chance", childNode);
        object.mObjectId = getInt("id", childNode);
        object.mSplashDialogBaseCacheKey = getString("splash_base_cache_key", childNode);
        object.mStartDate = getDate("start_date", childNode);
        object.mWelcomeDialogBaseCacheKey = getString("welcome_base_cache_key", childNode);
        return object;
    }

    /**
     * Maps one reward tier of a lockbox event: the tokens required, the level range and the
     * reward. "is_available" is read as an int here, while LeaderboardReward reads the same key as
     * a boolean.
     */
    public CCLockboxEventItem getCCLockboxEventItem(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCLockboxEventItem object = new CCLockboxEventItem();
        object.mCurrencyRequirement = getInt("tokens_required", childNode);
        object.mEventID = getInt("event_id", childNode);
        object.mIsAvailable = getInt("is_available", childNode);
        object.mMaxLevelRequired = getInt("max_level_required", childNode);
        object.mMinLevelRequired = getInt("min_level_required", childNode);
        object.mRewardDescription = getString("reward_description", childNode);
        object.mRewardItemID = getInt("reward_id", childNode);
        object.mRewardQuantity = getInt("reward_quantity", childNode);
        return object;
    }

    /**
     * Reads the player's state in a lockbox event. The unlock time comes from
     * "time_lockbox_unlockable" into mTimeLockboxAvailable.
     */
    public CCLockboxPlayerEvent getCCLockboxPlayerEvent(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCLockboxPlayerEvent object = new CCLockboxPlayerEvent();
        object.mEventID = getInt("event_id", childNode);
        object.mPlayerID = getString("player_id", childNode);
        object.mTimeLockboxAvailable = getDate("time_lockbox_unlockable", childNode);
        return object;
    }

    /**
     * Maps one leaderboard reward band, given by its min and max rank, with the reward type,
     * quantity and description. The id goes into a field named plainly "id".
     */
    public LeaderboardReward getLeaderboardReward(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        LeaderboardReward object = new LeaderboardReward();
        object.id = getInt("id", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mIsAvailable = getBoolean("is_available", childNode);
        object.mLeaderboardType = getString("leaderboard_type", childNode);
        object.mLeaderboardTypeId = getInt("leaderboard_type_id", childNode);
        object.mMaxRank = getInt("max_rank", childNode);
        object.mMinRank = getInt("min_rank", childNode);
        object.mRewardDescription = getString("reward_description", childNode);
        object.mRewardQuantity = getInt("reward_quantity", childNode);
        object.mRewardType = getString("reward_type", childNode);
        object.mRewardTypeId = getInt("reward_type_id", childNode);
        return object;
    }

    /**
     * Reads the rewards a player earned for a rank in an event. Its nested list reuses
     * getLeaderboardReward, the same getter the login result uses for its own
     * "leaderboard_rewards" list.
     */
    public LockboxEventLeaderboardRewards getLockboxEventLeaderboardRewards(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        LockboxEventLeaderboardRewards object = new LockboxEventLeaderboardRewards();
        object.mEventId = getInt("event_id", childNode);
        object.mLeaderboardRank = getInt("leaderboard_rank", childNode);
        if (childNode.has("leaderboard_rewards"))
        {
            // As elsewhere, the capacity uses this object's field count and does not bound the
            // number of rewards read.
            ArrayList<LeaderboardReward> tempColl = new ArrayList<LeaderboardReward>(childNode.size());
            for (JsonNode childTemp : childNode.get("leaderboard_rewards"))
            {
                tempColl.add(getLeaderboardReward(null, childTemp));
            }
            object.mLeaderboardRewards = tempColl;
        }
        return object;
    }

    /**
     * Reads one bank level definition, called for both the current and the next bank in the login
     * result.
     */
    public PlayerBank getPlayerBank(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        PlayerBank object = new PlayerBank();
        object.mBankFee = getFloat("", childNode);
        // Capacity and money cost are read as longs, the level and minutes as ints.
        object.mCapacity = getLong("capacity", childNode);
        object.mId = getInt("id", childNode);
        object.mLevel = getInt("level", childNode);
        object.mMinutesToComplete = getInt("minutes_to_complete", childNode);
        object.mMoneyCost = getLong("money_cost", childNode);
        return object;
    }

    /**
     * Maps the hometown map: the current and next expansion requirements plus two grids of ints.
     */
    public PlayerMap getPlayerMap(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        PlayerMap object = new PlayerMap();
        // Missing expansion keys yield null requirements, which can happen at either end of the
        // expansion ladder.
        object.currentExpansionRequirement = getExpansionRequirement("current_hometown_expansion", childNode);
        // "expansion_map" is an array of int arrays; [[1,0],[0,1]] becomes a two-row list, each
        // row converted element by element with getIntObj.
        if (childNode.has("expansion_map"))
        {
            ArrayList<List<Integer>> tempColl = new ArrayList<List<Integer>>(childNode.size());
            for (JsonNode childTemp : childNode.get("expansion_map"))
            {
                ArrayList<Integer> tempColl2 = new ArrayList<Integer>(childTemp.size());
            // The row is attached to the grid before it is filled, which works because the grid
            // holds a reference to the same list.
            tempColl.add(tempColl2);
            for (JsonNode childTemp2 : childTemp)
            {
                tempColl2.add(getIntObj(null, childTemp2));
            }
            }
            object.mExpansionMap = tempColl;
        }
        // "expansions" has the same nested shape and is read with identical logic into
        // mExpansions.
        if (childNode.has("expansions"))
        {
            ArrayList<List<Integer>> tempColl = new ArrayList<List<Integer>>(childNode.size());
            for (JsonNode childTemp : childNode.get("expansions"))
            {
                ArrayList<Integer> tempColl2 = new ArrayList<Integer>(childTemp.size());
            tempColl.add(tempColl2);
            for (JsonNode childTemp2 : childTemp)
            {
                tempColl2.add(getIntObj(null, childTemp2));
            }
            }
            object.mExpansions = tempColl;
        }
        // The initial map id and the time the current expansion started finish the map.
        object.mInitialMapId = getInt("initial_map_id", childNode);
        object.mTimeExpansionStarted = getDate("time_expansion_started", childNode);
        object.nextExpansionRequirement = getExpansionRequirement("next_hometown_expansion", childNode);
        return object;
    }

    /**
     * Maps a news entry for a fight the player lost, with the attacker's identity and look, the
     * items consumed, the money and item lost and a repeat count. It is reached from getCCFeed
     * with the entry node itself and a null key.
     */
    public CCBattleLostFeedEntry getCCBattleLostFeedEntry(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCBattleLostFeedEntry object = new CCBattleLostFeedEntry();
        object.mAreaId = getInt("area_id", childNode);
        object.mAttackerId = getString("attacker_id", childNode);
        object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", childNode);
        object.mAttackerLevel = getInt("attacker_level", childNode);
        object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", childNode);
        object.mAttackerUsername = getString("attacker_username", childNode);
        // The consumed items go through has, so a missing key leaves mConsumedItems unset, while
        // an explicit null gives an empty list.
        if (childNode.has("consumed_items"))
        {
            ArrayList<CCNewsConsumedItem> tempColl = new ArrayList<CCNewsConsumedItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("consumed_items"))
            {
                tempColl.add(getCCNewsConsumedItem(null, childTemp));
            }
            object.mConsumedItems = tempColl;
        }
        object.mDate = getDate("date", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mIsRevenge = getBoolean("is_revenge", childNode);
        object.mItemLost = getInt("item_lost", childNode);
        object.mMoneyLost = getInt("money_lost", childNode);
        object.mSuccess = getBoolean("success", childNode);
        object.mTimes = getInt("times", childNode);
        return object;
    }

    /**
     * Maps a news entry for a fight the player won. It has the same attacker fields as the lost
     * entry, but records experience and money won instead of losses.
     */
    public CCBattleWonFeedEntry getCCBattleWonFeedEntry(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCBattleWonFeedEntry object = new CCBattleWonFeedEntry();
        object.mAreaId = getInt("area_id", childNode);
        object.mAttackerId = getString("attacker_id", childNode);
        object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", childNode);
        object.mAttackerLevel = getInt("attacker_level", childNode);
        object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", childNode);
        object.mAttackerUsername = getString("attacker_username", childNode);
        if (childNode.has("consumed_items"))
        {
            ArrayList<CCNewsConsumedItem> tempColl = new ArrayList<CCNewsConsumedItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("consumed_items"))
            {
                tempColl.add(getCCNewsConsumedItem(null, childTemp));
            }
            object.mConsumedItems = tempColl;
        }
        object.mDate = getDate("date", childNode);
        object.mExperienceWon = getInt("experience_won", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mIsRevenge = getBoolean("is_revenge", childNode);
        object.mMoneyWon = getInt("money_won", childNode);
        object.mSuccess = getBoolean("success", childNode);
        object.mTimes = getInt("times", childNode);
        return object;
    }

    /**
     * Chooses the concrete feed entry type from the node's "_explicitType" string and delegates
     * the whole node to the matching getter. For example,
     * {"_explicitType":"newsfeed.RobWonFeedEntry", ...} becomes a CCRobWonFeedEntry.
     */
    public CCFeed getCCFeed(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        // Starts as null so that an unrecognised or missing type falls through every branch and
        // the method returns null.
        CCFeed object = null;
    String explicitType = getString("_explicitType", childNode);
    // The comparison calls equals on the literal, so a null explicitType simply fails every test
    // instead of throwing.
    if ("newsfeed.BattleLostFeedEntry".equals(explicitType))
    {
        // The sub-getter gets a null key and this same node, so it converts the node directly
        // without a second field lookup.
        object = getCCBattleLostFeedEntry(null, childNode);
    }
    else if ("newsfeed.BattleWonFeedEntry".equals(explicitType))
    {
        object = getCCBattleWonFeedEntry(null, childNode);
    }
    else if ("newsfeed.RobLostFeedEntry".equals(explicitType))
    {
        object = getCCRobLostFeedEntry(null, childNode);
    }
    else if ("newsfeed.RobWonFeedEntry".equals(explicitType))
    {
        object = getCCRobWonFeedEntry(null, childNode);
    }
    else if ("newsfeed.WallPostNewsFeedEntry".equals(explicitType))
    {
        // Wall posts are the only entry type here without attacker fields.
        object = getCCWallPostNewsFeedEntry(null, childNode);
    }
        // Each branch yields a subtype that is returned as CCFeed; callers must check the runtime
        // type to reach subtype fields.
        return object;
    }

    /**
     * Reads one consumed item of a fight or rob: its item id and the quantity used.
     */
    public CCNewsConsumedItem getCCNewsConsumedItem(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCNewsConsumedItem object = new CCNewsConsumedItem();
        object.mItemID = getInt("item_id", childNode);
        object.mQuantity = getInt("quantity", childNode);
        return object;
    }

    /**
     * Maps a news entry for a rob the player lost. building_id is passed to setBuildingId as a
     * string after the direct fields are set.
     */
    public CCRobLostFeedEntry getCCRobLostFeedEntry(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCRobLostFeedEntry object = new CCRobLostFeedEntry();
        object.mAreaId = getInt("area_id", childNode);
        object.mAttackerId = getString("attacker_id", childNode);
        object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", childNode);
        object.mAttackerLevel = getInt("attacker_level", childNode);
        object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", childNode);
        object.mAttackerUsername = getString("attacker_username", childNode);
        if (childNode.has("consumed_items"))
        {
            ArrayList<CCNewsConsumedItem> tempColl = new ArrayList<CCNewsConsumedItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("consumed_items"))
            {
                tempColl.add(getCCNewsConsumedItem(null, childTemp));
            }
            object.mConsumedItems = tempColl;
        }
        object.mDate = getDate("date", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mMoneyLost = getInt("money_lost", childNode);
        object.mSuccess = getBoolean("success", childNode);
        object.mTimes = getInt("times", childNode);
        object.setBuildingId(getString("building_id", childNode));
        return object;
    }

    /**
     * Maps a news entry for a rob the player won. It mirrors the lost-rob mapping, but records
     * experience won instead of money lost, and passes building_id to the setter last.
     */
    public CCRobWonFeedEntry getCCRobWonFeedEntry(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCRobWonFeedEntry object = new CCRobWonFeedEntry();
        object.mAreaId = getInt("area_id", childNode);
        object.mAttackerId = getString("attacker_id", childNode);
        object.mAttackerImageBaseCacheKey = getString("attacker_image_base_cache_key", childNode);
        object.mAttackerLevel = getInt("attacker_level", childNode);
        object.mAttackerOutfitBaseCacheKey = getString("attacker_outfit_base_cache_key", childNode);
        object.mAttackerUsername = getString("attacker_username", childNode);
        if (childNode.has("consumed_items"))
        {
            ArrayList<CCNewsConsumedItem> tempColl = new ArrayList<CCNewsConsumedItem>(childNode.size());
            for (JsonNode childTemp : childNode.get("consumed_items"))
            {
                tempColl.add(getCCNewsConsumedItem(null, childTemp));
            }
            object.mConsumedItems = tempColl;
        }
        object.mDate = getDate("date", childNode);
        object.mExperienceWon = getInt("experience_won", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mSuccess = getBoolean("success", childNode);
        object.mTimes = getInt("times", childNode);
        object.setBuildingId(getString("building_id", childNode));
        return object;
    }

    /**
     * Maps a wall post: the poster's identity and look, the message, the date and a raw creation
     * time string.
     */
    public CCWallPostNewsFeedEntry getCCWallPostNewsFeedEntry(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
        CCWallPostNewsFeedEntry object = new CCWallPostNewsFeedEntry();
        object.mDate = getDate("date", childNode);
        object.mExplicitType = getString("_explicitType", childNode);
        object.mMessage = getString("message", childNode);
        object.mPosterID = getString("poster_id", childNode);
        object.mPosterImageBaseCacheKey = getString("poster_image_base_cache_key", childNode);
        object.mPosterOutfitBaseCacheKey = getString("poster_outfit_base_cache_key", childNode);
        object.mPosterUsername = getString("poster_username", childNode);
        object.mTimeCreated = getString("time_created", childNode);
        return object;
    }

    /**
     * Unlike the CC getters, this passes the node to the Area constructor wrapped in a
     * JsonNodeDataSource, so Area reads its own fields and this method knows none of its keys.
     */
    public Area getArea(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
    return new Area(new JsonNodeDataSource(childNode));
    }

    /**
     * Builds a character class from the wrapped node, the same way getArea does; used for each
     * "character_class_list" element.
     */
    public CharacterClass getCharacterClass(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
    return new CharacterClass(new JsonNodeDataSource(childNode));
    }

    /**
     * Builds a character class buff from the wrapped node; used for each
     * "character_class_buff_list" element.
     */
    public CharacterClassBuff getCharacterClassBuff(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
    return new CharacterClassBuff(new JsonNodeDataSource(childNode));
    }

    /**
     * Builds a crate from the wrapped node; used for each "crates" element of the login result.
     */
    public Crate getCrate(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
    return new Crate(new JsonNodeDataSource(childNode));
    }

    /**
     * Builds a crate item from the wrapped node; used for each "crate_items" element. A JSON null
     * element returns null before any data source is created.
     */
    public CrateItem getCrateItem(String key, JsonNode node) {
        JsonNode childNode = key != null ? node.get(key): node;
        if (childNode == null || childNode.isNull())
            return null;
    return new CrateItem(new JsonNodeDataSource(childNode));
    }
}
