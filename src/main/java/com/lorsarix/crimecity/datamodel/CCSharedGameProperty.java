/*
 * Holds configuration values read from JSON through Jackson 1.x annotations, with each public
 * field bound to the snake_case key named in its @JsonProperty. Two keys are not stored as raw
 * strings. Their @JsonSetter methods parse them into label-to-point maps of construction offsets,
 * one map for land and one for water. A field whose key is absent from the input keeps its Java
 * default: 0, false or null, except where a field initializer gives another starting value.
 */
package com.lorsarix.crimecity.datamodel;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CCSharedGameProperty {
    @JsonProperty("energy_regeneration_time_secs")
    public int mEnergyRegenerationTimeSecs;

    @JsonProperty("energy_regeneration_amount")
    public int mEnergyRegenerationAmount;

    @JsonProperty("stamina_regeneration_time_secs")
    public int mStaminaRegenerationTimeSecs;

    @JsonProperty("stamina_regeneration_amount")
    public int mStaminaRegenerationAmount;

    @JsonProperty("num_points_given_at_level_up")
    public int mNumPointsGivenAtLevelUp;

    @JsonProperty("increase_attack_amount")
    public int mIncreaseAttackAmount;

    @JsonProperty("increase_defense_amount")
    public int mIncreaseDefenseAmount;

    @JsonProperty("increase_stamina_amount")
    public int mIncreaseStaminaAmount;

    @JsonProperty("increase_energy_amount")
    public int mIncreaseEnergyAmount;

    @JsonProperty("increase_skill_cost")
    public int mIncreaseSkillCost;

    @JsonProperty("max_buildings_constructable")
    public int mMaxBuildingsConstructable;

    @JsonProperty("building_base_hours_to_build")
    public int mBuildingBaseHoursToBuild;

    @JsonProperty("building_upgrade_cost_percent_add")
    public int mBuildingUpgradeCostPercentAdd;

    @JsonProperty("building_upgrade_rob_energy_percent_add")
    public int mBuildingUpgradeRobEnergyPercentAdd;

    @JsonProperty("max_upgrade_rank")
    public int mMaxUpgradeRank;

    @JsonProperty("exp_multiplier")
    public float mExpMultiplier;

    @JsonProperty("money_multiplier")
    public float mMoneyMultiplier;

    @JsonProperty("visit_friend_xp_reward")
    public int mVisitFriendXpReward;

    @JsonProperty("visit_friend_money_reward")
    public int mVisitFriendMoneyReward;

    @JsonProperty("visit_friend_steel_reward")
    public int mVisitFriendSteelReward;

    @JsonProperty("bank_deposit_fee")
    public int mBankDepositFee;

    @JsonProperty("fight_tutorial_rival_xp_payout")
    public int mFightTutorialRivalXpPayout;

    @JsonProperty("fight_tutorial_rival_respect_payout")
    public int mFightTutorialRivalRespectPayout;

    @JsonProperty("fight_tutorial_rival_money_payout")
    public int mFightTutorialRivalMoneyPayout;

    /*
     * item types
     */
    @JsonProperty("type_item")
    public String mTypeItem;

    @JsonProperty("type_energy")
    public String mTypeEnergy;

    @JsonProperty("type_money")
    public String mTypeMoney;

    @JsonProperty("type_respect")
    public String mTypeRespect;

    @JsonProperty("item_sellback_percentage")
    public int mItemSellbackPercentage;

    @JsonProperty("store_item_lookahead")
    public int mStoreItemLookahead;

    @JsonProperty("show_commerce_price")
    public boolean mShowCommercePrice;

    @JsonProperty("store_building_lookahead")
    public int mStoreBuildingLookahead;

    @JsonProperty("server_sync_time_seconds")
    public int mServerSyncTimeSeconds;

    @JsonProperty("speed_build_time_scale_max")
    public int mSpeedBuildTimeScaleMax;

    @JsonProperty("speed_build_time_scale_per_friend")
    public int mSpeedBuildTimeScalePerFriend;

    @JsonProperty("mafia_neighbor_level_cap_scale")
    public int mMafiaNeighborLevelCapScale;

    @JsonProperty("mafia_min_cap")
    public int mMafiaMinCap;

    @JsonProperty("num_mafia_to_load")
    public int mNumMafiaToLoad;

    @JsonProperty("jobs_item_consume_mult")
    public int mJobsItemConsumeMult;

    @JsonProperty("area_mastery_job_money_percent_add")
    public int mAreaMasteryJobMoneyPercentAdd;

    @JsonProperty("area_mastery_job_exp_percent_add")
    public int mAreaMasteryJobExpPercentAdd;

    @JsonProperty("max_area_mastery_level")
    public int mMaxAreaMasteryLevel;

    @JsonProperty("fb_app_id")
    public String mFbAppId;

    @JsonProperty("mafia_max_size")
    public int mMafiaMaxSize;

    @JsonProperty("player_sync_max_time_to_send")
    public int mPlayerSyncMaxTimeToSend;

    @JsonProperty("free_instant_build_threshold_mins")
    public int mFreeInstantBuildThresholdMins;

    @JsonProperty("instant_build_cost_per_minute")
    public int mInstantBuildCostPerMinute;

    /**
     * A float, while most other timing fields here are ints, so fractional seconds can be
     * configured.
     */
    @JsonProperty("background_asset_loader_secs_between")
    public float mBackgroundAssetLoaderSecsBetween;

    @JsonProperty("tutorial_construct_building_iso_x")
    public int mTutorialConstructBuildingIsoX;

    @JsonProperty("tutorial_construct_building_iso_y")
    public int mTutorialConstructBuildingIsoY;

    @JsonProperty("bank_upgrade_gold_cost_per_hour")
    public int mBankUpgradeGoldCostPerHour;

    @JsonProperty("user_sale_title")
    public String mUserSaleTitle;

    @JsonProperty("user_sale_message")
    public String mUserSaleMessage;

    @JsonProperty("user_sale_suffix")
    public String mUserSaleSuffix;

    @JsonProperty("user_sale_discount")
    public int mUserSaleDiscount;

    @JsonProperty("user_sale_product_id")
    public int mUserSaleProductId;

    @JsonProperty("network_download_sleep_period")
    public int mNetworkDownloadSleepPeriod;

    @JsonProperty("max_network_download_per_time_period")
    public int mMaxNetworkDownloadPerTimePeriod;

    /*
     * Show locked item stats
     */
    @JsonProperty("show_locked_item_stats")
    public boolean mShowLockedItemStats;

    /**
     * Unlike the other fields, this one starts at 1, so input without show_battle_doors leaves it
     * at 1 rather than 0. It is an int, while the other show_ flags are booleans.
     */
    @JsonProperty("show_battle_doors")
    public int mShowBattleDoors = 1;

    /**
     * Filled only by setConstructingOffsets. The map is created at declaration, so the setter adds
     * to an existing map, and entries from an earlier call remain unless the same label comes
     * again.
     */
    public Map<String, PointF> mConstructionOffsets = new HashMap<String, PointF>();

    /**
     * The water counterpart of mConstructionOffsets, filled only by setWaterConstructingOffsets.
     */
    public Map<String, PointF> mWaterConstructionOffsets = new HashMap<String, PointF>();

    // Comma-separated triples: label, x offset, y offset
    @JsonSetter("constructing_offsets")
    public void setConstructingOffsets(final String str) {
        // Splitting on commas alone means neither labels nor numbers can contain commas.
        // Float.parseFloat accepts spaces around a number, but labels keep any surrounding spaces.
        final String[] parsedString = str.split(",");

        String curLabel;
        PointF curPoint;

        // The i + 2 bound drops an incomplete tail. For "a,1,2,b,3" the array has 5 parts: i = 0
        // stores a as (1, 2), then at i = 3 the check 5 < 5 fails and b is ignored.
        for (int i = 0; i + 2 < parsedString.length; i += 3) {
            curLabel = parsedString[i];
            // A part that is not a number throws NumberFormatException out of the setter, and
            // triples stored before it stay in the map.
            curPoint = new PointF(Float.parseFloat(parsedString[i + 1]), Float.parseFloat(parsedString[i + 2]));
            // A repeated label replaces the point stored for it earlier.
            mConstructionOffsets.put(curLabel, curPoint);
        }
    }

    @JsonSetter("water_constructing_offsets")
    public void setWaterConstructingOffsets(final String str) {
        // Parses the same way as setConstructingOffsets, with the same dropped tail, overwrite and
        // exception behaviour, but writes into mWaterConstructionOffsets.
        final String[] parsedString = str.split(",");

        String curLabel;
        PointF curPoint;

        for (int i = 0; i + 2 < parsedString.length; i += 3) {
            curLabel = parsedString[i];
            curPoint = new PointF(Float.parseFloat(parsedString[i + 1]), Float.parseFloat(parsedString[i + 2]));
            mWaterConstructionOffsets.put(curLabel, curPoint);
        }

    }

    @JsonProperty("help_url")
    public String mHelpUrl;

    @JsonProperty("apple_store_url")
    public String mAppleStoreUrl;

    /*
     * Expansions
     */
    @JsonProperty("max_expansion_level")
    public int mMaxExpansionLevel;
    /**
     * Declared as a float while the bank's gold cost per hour is an int, so a fractional rate is
     * kept here.
     */
    @JsonProperty("expansion_gold_cost_per_hour")
    public float mExpansionGoldCostPerHour;

    @JsonProperty("vip_duration")
    public int mVipDuration;
    @JsonProperty("vip_cost")
    public int mVipCost;
}
