/*
 * Holds game settings pushed from the server as public fields, filled in place by a streaming read
 * of one JSON object. parse walks the object's name/value pairs in order and stores each known key
 * into its field. Nested or unknown values are consumed in full so the walk stays aligned. Fields
 * whose key never arrives keep their initial value, either a declared default or the Java zero
 * value. The three needsWebshopPromotion checks read the webshop strings after parse has set them.
 */
package jp.talveren.rpgplus.data;

import android.graphics.PointF;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * This file contains all the preferences that need to be pushed from the server
 * config so that they are available in the android app.
 */
public class SharedGameProperty implements RPGJsonStreamParser {
    public static final String TAG                                   = "SharedGameProperty";

    /**
     * Within this class only DEFAULT_WD_URL is read, as the starting value of mGuildHelpUrl; the
     * others are shared constants.
     */
    public static final String  DEFAULT_HELP_URL                     = "https://policy.example/mobile/";
    public static final String  DEFAULT_SCRATCHERS_URL               = "https://policy.example/mobile/scratchers.php";
    public static final String  DEFAULT_DOUBLESTRIKE_URL             = "https://policy.example/mobile/doublestrike.php";
    public static final String  DEFAULT_WD_URL                       = "https://policy.example/mobile/worlddomination.php";
    public static final String  DEFAULT_HARD_CORE_BOSS_URL           = "https://policy.example/mobile/hardcoreboss.php";
    public static final String  DEFAULT_RECYCLE_URL                  = "https://policy.example/mobile/recycle.php";
    public static final String  DEFAULT_FACTIONS_URL                 = "https://policy.example/mobile/factions.php";
    public static final String  DEFAULT_PVPHEROEQUIP_URL             = "https://policy.example/mobile/soldierequipShort.php";

    /** Base energy, health, and stamina. */
    public int                  mEnergyRegenerationAmount;
    /**
     * Like most int settings here, these are read with getIntValue, which needs a numeric JSON
     * token, and they stay 0 until their key arrives.
     */
    public int                  mEnergyRegenerationTimeSecs;
    public int                  mStaminaRegenerationAmount;
    public int                  mStaminaRegenerationTimeSecs;
    public int                  mStoreBuildingLookahead;
    public int                  mStoreItemLookahead;
    public int                  mHealthRegenerationAmount;
    /**
     * Read with getFloatValue, so a fractional number of seconds from the server is kept rather
     * than truncated.
     */
    public float                mHealthRegenerationTimeSecs;
    public int                  mVipCost;
    public int                  mVipDuration;

    /** Guild */
    public int                  mGuildNameMaxLength                  = 25;
    /**
     * Default of 18 holds until guild_description_max_length is parsed; the name limit above
     * starts at 25 the same way.
     */
    public int                  mGuildDescriptionMaxLength           = 18;

    /** Misc game mechanics. */
    public int                  mServerSyncTimeSeconds;
    public int                  mNumPointsGivenAtLevelUp;
    public float                mJobsItemConsumeMult;

    /** Store sale information. */
    public String               mUserSaleTitle;
    public int                  mUserSaleDiscount;
    public int                  mNameChangeCost;
    /**
     * Keyed by the first item of each name, x, y triple in the constructing_offsets string. parse
     * adds to this map without clearing it, so a second parse overwrites repeated names and keeps
     * the rest.
     */
    public Map<String, PointF>  mConstructionOffsets                 = new HashMap<String, PointF>();

    /**
     * Maximum King of the Hill battle delay in seconds.
     */
    public int                  maximumKingOfTheHillBattleResultRequestDelay = 10;
    /**
     * Minimum King of the Hill battle delay in seconds.
     */
    public int                  minimumKingOfTheHillBattleResultRequestDelay = 3;
    /**
     * Maximum multiplier for the King of the Hill heat map.
     */
    public int                  kinghillHeatMapMaxMultiplier         = 5;
    /**
     * Maximum retries to connect to Uplink
     */
    public int                  maxUplinkConnectionRetries           = 5;
    /**
     * Time for Uplink heartbeat task
     */
    public int                  uplinkHeartbeatTime                  = 10;
    /**
     * Uplink connection retry interval
     */
    public int                  uplinkRetryInterval                  = 5;

    /**
     * This expansion cost is a float, read with getFloatValue, while the bank upgrade cost below
     * is an int.
     */
    public float                mExpansionGoldCostPerHour;
    public int                  mBankUpgradeGoldCostPerHour;

    public int                  mAreaMasteryJobExpPercentAdd;
    public int                  mAreaMasteryJobMoneyPercentAdd;
    public String               mAppleStoreUrl;

    /**
     * Mafia config values
     */
    public int                  mMafiaMinCap;
    public int                  mMafiaMaxSize;
    public int                  mMafiaNeighborLevelCapScale;
    public float                mHealthRegenerationTimeSecsInitial;
    public String               mReferralUrl;
    /**
     * Keeps 20 seconds and a 0 percent bonus unless the server sends wd_event_dialog_refresh_time
     * or wd_victory_bonus_percent.
     */
    public int                  mWdEventDialogRefreshTime            = 20;
    public int                  mWdVictoryBonusPercent               = 0;
    public int                  kothPollingInterval                  = 10;
    /**
     * Limit player unit count assuming player has given X allies
     */
    public int                  mPVPUnitsPerAlly;
    /**
     * Starts as DEFAULT_WD_URL, so the world domination help page is used until guild_help_url is
     * parsed.
     */
    public String               mGuildHelpUrl                        = DEFAULT_WD_URL;
    /**
     * text that appears in the guild tab short info in the guild dialog
     */
    public String               mGuildDialogHelpText;
    /**
     * alert text for the end of a guild war
     */
    public String               mGvgWarEndAlertMessageText;

    /**
     * Raidboss tokens.
     */
    public int                  numRaidbossTokensToBeSold;

    public int                  numRaidbossTokensToBeSoldWithHealth;
    public int                  raidbossTokensBulkCost;

    /** Minimum deploys for King of the Hill participation */
    public int                  minKothParticipationDeploys          = 0;

    public boolean              showSingleTierPack;

    /**
     * Filled from the nested health_type object, one entry per member with name and value both
     * taken as text. A JSON null leaves it empty, and repeated parses add to the entries already
     * here.
     */
    public Map<String, String>  healthTypeMap                        = new HashMap<String, String>();

    /**
     * Built from water_constructing_offsets in the same triple format as mConstructionOffsets, and
     * also never cleared by parse.
     */
    public Map<String, PointF>  mWaterConstructionOffsets           = new HashMap<String, PointF>();

    /** Number of battles needed for a world domination reward */
    public int                  numBattleForWDReward;

    public int                  starterPackNotificationTime;

    public int                  perWarLimitedTimeQuestGoalType;

    /**
     * If true, we can show video offers on Android
     */
    public boolean              enableVideoOffers;
    /**
     * If true, we can show offer wall on Android
     */
    public boolean              enableOfferWall;
    public boolean              enableWDHotspots;
    /**
     * Recycle values are doubles read with getDoubleValue, so the server can send fractional
     * rates.
     */
    public double               cashRecycleValue;
    public double               valorRecycleValue;
    public double               flCashRecycleValue;
    
    public boolean              mHideGoalTab;

    /** Hate and Revenge config */
    public int                  hrMaxChain;
    public int                  hrStaminaAttack;
    public int                  hrStaminaRevenge;
    public int                  hrStaminaAltRevenge;
    /**
     * The server sends these as numbers; parse sets each flag only when the value converts to an
     * int above 0.
     */
    public boolean              playerHistoryVisibility              = false;
    public boolean              rivalHistoryVisibility               = false;
    public boolean              mainHudAttackVisibility              = false;
    public boolean              statsRankingVisibility               = false;
    /**
     * Empty strings rather than null until hr_event_help_page_url and hr_battle_help_page_url are
     * parsed.
     */
    public String               hateAndRevengeEventUrl               = "";
    public String               hateAndRevengeBattleUrl              = "";

    /**
     * Parsed from coleader_enabled as an int, true only when it is above 0.
     */
    public boolean              coleaderEnabled                      = false;

    /** Webshop information. */
    public String               webshopUrl                           = "";
    /**
     * Starting as "" keeps the three needsWebshopPromotion checks false, with no null test, until
     * the server sends values.
     */
    public String               webshopPromotionAddfunds             = "";
    public String               webshopPromotionMap                  = "";
    public String               webshopPromotionStore                = "";
    
    public String               boosterHelpPageUrl                   = "";

    /**
     * True when the string contains "android" anywhere, case-sensitive. For example "ios,android"
     * gives true, while "" or "Android" gives false. The two checks below work the same way on
     * their own strings.
     */
    public boolean needsWebshopPromotionInStore() {
        return (webshopPromotionStore.indexOf("android") != -1);
    }

    public boolean needsWebshopPromotionOnAddFunds() {
        return (webshopPromotionAddfunds.indexOf("android") != -1);
    }

    public boolean needsWebshopPromotionOnMap() {
        return (webshopPromotionMap.indexOf("android") != -1);
    }

    /**
     * Caller must already have consumed the object's START_OBJECT, because the loop's first
     * nextToken is expected to land on a field name. Each pass reads one pair: the name, then the
     * value token, then a branch that stores it. Scalars are read in place. health_type consumes
     * its own nested object, and unknown keys are skipped with skipChildren. The method returns
     * after the matching END_OBJECT has been read.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        // Ends at this object's END_OBJECT only because every branch leaves the parser on the last
        // token of its value, so nested closing braces are never seen here.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            // Variable name of current object value
            String name = parser.getCurrentName();
            // Moves from the field name onto its value so the getters below read the value, not
            // the name.
            parser.nextToken();
            if ("apple_store_url".equals(name)) {
                mAppleStoreUrl = parser.getText();
            }
            else if ("referral_url".equals(name)) {
                mReferralUrl = parser.getText();
            }
            else if ("area_mastery_job_exp_percent_add".equals(name)) {
                mAreaMasteryJobExpPercentAdd = parser.getIntValue();
            }
            else if ("area_mastery_job_money_percent_add".equals(name)) {
                mAreaMasteryJobMoneyPercentAdd = parser.getIntValue();
            }
            else if ("bank_upgrade_gold_cost_per_hour".equals(name)) {
                mBankUpgradeGoldCostPerHour = parser.getIntValue();
            }
            else if ("energy_regeneration_amount".equals(name)) {
                mEnergyRegenerationAmount = parser.getIntValue();
            }
            else if ("energy_regeneration_time_secs".equals(name)) {
                mEnergyRegenerationTimeSecs = parser.getIntValue();
            }
            else if ("expansion_gold_cost_per_hour".equals(name)) {
                mExpansionGoldCostPerHour = parser.getFloatValue();
            }
            else if ("guild_name_max_length".equals(name)) {
                mGuildNameMaxLength = parser.getIntValue();
            }
            else if ("guild_description_max_length".equals(name)) {
                mGuildDescriptionMaxLength = parser.getIntValue();
            }
            else if ("health_regeneration_amount".equals(name)) {
                mHealthRegenerationAmount = parser.getIntValue();
            }
            else if ("health_regeneration_time_secs".equals(name)) {
                mHealthRegenerationTimeSecs = parser.getFloatValue();
            }
            else if ("health_regeneration_time_secs_initial".equals(name)) {
                mHealthRegenerationTimeSecsInitial = parser.getFloatValue();
            }
            else if ("hide_guild_goal_tab".equals(name)) {
                // getValueAsBoolean also turns non-zero numbers and the string "true" into true,
                // and gives false for null or anything it cannot convert.
                mHideGoalTab = parser.getValueAsBoolean();
            }
            else if ("jobs_item_consume_mult".equals(name)) {
                mJobsItemConsumeMult = parser.getFloatValue();
            }
            else if ("kinghill_battle_complete_time_max".equals(name)) {
                maximumKingOfTheHillBattleResultRequestDelay = parser.getIntValue();
            }
            else if ("kinghill_battle_complete_time_min".equals(name)) {
                minimumKingOfTheHillBattleResultRequestDelay = parser.getIntValue();
            }
            else if ("kinghill_heat_map_max_multiplier".equals(name)) {
                kinghillHeatMapMaxMultiplier = parser.getIntValue();
            }
            else if ("mafia_max_size".equals(name)) {
                mMafiaMaxSize = parser.getIntValue();
            }
            else if ("mafia_min_cap".equals(name)) {
                mMafiaMinCap = parser.getIntValue();
            }
            else if ("mafia_neighbor_level_cap_scale".equals(name)) {
                mMafiaNeighborLevelCapScale = parser.getIntValue();
            }
            else if ("max_uplink_connection_retries".equals(name)) {
                maxUplinkConnectionRetries = parser.getIntValue();
            }
            else if ("name_change_cost".equals(name)) {
                mNameChangeCost = parser.getIntValue();
            }
            else if ("num_points_given_at_level_up".equals(name)) {
                mNumPointsGivenAtLevelUp = parser.getIntValue();
            }
            else if ("server_sync_time_seconds".equals(name)) {
                mServerSyncTimeSeconds = parser.getIntValue();
            }
            else if ("stamina_regeneration_amount".equals(name)) {
                mStaminaRegenerationAmount = parser.getIntValue();
            }
            else if ("stamina_regeneration_time_secs".equals(name)) {
                mStaminaRegenerationTimeSecs = parser.getIntValue();
            }
            else if ("store_building_lookahead".equals(name)) {
                mStoreBuildingLookahead = parser.getIntValue();
            }
            else if ("store_item_lookahead".equals(name)) {
                mStoreItemLookahead = parser.getIntValue();
            }
            else if ("user_sale_discount".equals(name)) {
                mUserSaleDiscount = parser.getIntValue();
            }
            else if ("pvp_units_per_ally".equals(name)) {
                mPVPUnitsPerAlly = parser.getIntValue();
            }
            else if ("uplink_heartbeat_time".equals(name)) {
                uplinkHeartbeatTime = parser.getIntValue();
            }
            else if ("uplink_retry_interval".equals(name)) {
                uplinkRetryInterval = parser.getIntValue();
            }
            else if ("user_sale_title".equals(name)) {
                mUserSaleTitle = parser.getText();
            }
            else if ("vip_cost".equals(name)) {
                mVipCost = parser.getIntValue();
            }
            else if ("vip_duration".equals(name)) {
                mVipDuration = parser.getIntValue();
            }
            else if ("wd_event_dialog_refresh_time".equals(name)) {
                mWdEventDialogRefreshTime = parser.getIntValue();
            }
            else if ("wd_victory_bonus_percent".equals(name)) {
                // getValueAsInt, unlike getIntValue, also converts numeric strings and gives 0 for
                // null or text it cannot convert, rather than throwing.
                mWdVictoryBonusPercent = parser.getValueAsInt();
            }
            else if ("koth_polling_interval".equals(name)) {
                kothPollingInterval = parser.getIntValue();
            }
            else if ("guild_help_url".equals(name)) {
                mGuildHelpUrl = parser.getText();
            }
            else if ("guild_dialog_help_text".equals(name)) {
                mGuildDialogHelpText = parser.getText();
            }
            else if ("gvg_war_end_alert_message_text".equals(name)) {
                mGvgWarEndAlertMessageText = parser.getText();
            }
            else if ("num_raidboss_tokens_to_be_sold".equals(name)) {
                numRaidbossTokensToBeSold = parser.getIntValue();
            }
            else if ("num_raidboss_tokens_to_be_sold_with_health".equals(name)) {
                numRaidbossTokensToBeSoldWithHealth = parser.getIntValue();
            }
            else if ("raidboss_tokens_bulk_cost".equals(name)) {
                raidbossTokensBulkCost = parser.getIntValue();
            }
            else if ("enable_android_video_offers".equals(name)) {
                enableVideoOffers = parser.getValueAsBoolean();
            }
            else if ("enable_android_offer_wall".equals(name)) {
                enableOfferWall = parser.getValueAsBoolean();
            }
            else if ("cash_recycle_value".equals(name)) {
                cashRecycleValue = parser.getDoubleValue();
            }
            else if ("valor_recycle_value".equals(name)) {
                valorRecycleValue = parser.getDoubleValue();
            }
            else if ("fl_cash_recycle_value".equals(name)) {
                flCashRecycleValue = parser.getDoubleValue();
            }
            else if ("num_battle_for_wd_reward".equals(name)) {
                numBattleForWDReward = parser.getIntValue();
            }
            else if ("tiered_pack_starter_notification_time".equals(name)) {
                starterPackNotificationTime = parser.getIntValue();
            }
            else if ("enable_wd_hotspots".equals(name)) {
                enableWDHotspots = parser.getValueAsBoolean();
            }
            else if ("kinghill_participation_min_deploys".equals(name)) {
                minKothParticipationDeploys = parser.getIntValue();
            }
            else if ("per_war_limited_time_quest_goal_type".equals(name)) {
                perWarLimitedTimeQuestGoalType = parser.getIntValue();
            }
            else if ("health_type".equals(name)) {
                // A JSON null here leaves healthTypeMap unchanged.
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
                        // Any value other than null or an object stops the whole parse with an
                        // IOException.
                        throw new IOException("Expected START_OBJECT");
                    }
                    else {
                        // Each pass reads one member: the field name as text, then a step onto its
                        // value and that value as text. For example, {"a":"b","c":"d"} adds a to b
                        // and c to d, and the loop ends on the nested END_OBJECT.
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            String namestr = parser.getText();
                            parser.nextToken();
                            String valuestr = parser.getText();
                            healthTypeMap.put(namestr, valuestr);
                        }
                    }
                }
            }
            else if ("constructing_offsets".equals(name)) {
                // Splits the comma-separated text and reads it three items at a time. For example
                // "a,1.5,-2,b,0,3" gives a at (1.5, -2) and b at (0, 3). With "a,1,2,b,3", i = 3
                // fails 3 + 2 < 5, so the incomplete b group is ignored.
                String[] offsetArray = parser.getText().split(",");
                // Entries come as triples of name, x offset and y offset
                for (int i = 0; i + 2 < offsetArray.length; i += 3) {
                    // A non-numeric offset makes Float.parseFloat throw NumberFormatException out
                    // of parse, after any earlier triples have already been stored.
                    mConstructionOffsets.put(offsetArray[i], new PointF(Float.parseFloat(offsetArray[i + 1]), Float.parseFloat(offsetArray[i + 2])));
                }
            }
            else if ("water_constructing_offsets".equals(name)) {
                // Same triple format and rules as constructing_offsets, but fills the water
                // offsets map.
                String[] offsetArray = parser.getText().split(",");
                // Entries come as triples of name, x offset and y offset
                for (int i = 0; i + 2 < offsetArray.length; i += 3) {
                    mWaterConstructionOffsets.put(offsetArray[i], new PointF(Float.parseFloat(offsetArray[i + 1]), Float.parseFloat(offsetArray[i + 2])));
                }
            }
            else if ("showSingleTierPack".equals(name)) {
                // Unlike every other key this one is camelCase, so it must match exactly as
                // written.
                showSingleTierPack = parser.getValueAsBoolean();
            }
            else if ("player_history_visibility".equals(name)) {
                // getValueAsInt() > 0 means 1 or "2" gives true, while 0, -1, null or text that is
                // not a number gives false.
                playerHistoryVisibility = parser.getValueAsInt() > 0;
            }
            else if ("rival_history_visibility".equals(name)) {
                rivalHistoryVisibility = parser.getValueAsInt() > 0;
            }
            else if ("main_hud_attack_visibility".equals(name)) {
                mainHudAttackVisibility = parser.getValueAsInt() > 0;
            }
            else if ("stats_ranking_visibility".equals(name)) {
                statsRankingVisibility = parser.getValueAsInt() > 0;
            }
            else if ("hr_event_help_page_url".equals(name)) {
                hateAndRevengeEventUrl = parser.getText();
            }
            else if ("hr_battle_help_page_url".equals(name)) {
                hateAndRevengeBattleUrl = parser.getText();
            }
            else if ("hr_max_chain".equals(name)) {
                // The hate and revenge numbers use getValueAsInt, so string-encoded numbers are
                // accepted and a null becomes 0.
                hrMaxChain = parser.getValueAsInt();
            }
            else if ("hr_stamina_attack".equals(name)) {
                hrStaminaAttack = parser.getValueAsInt();
            }
            else if ("hr_stamina_revenge".equals(name)) {
                hrStaminaRevenge = parser.getValueAsInt();
            }
            else if ("hr_stamina_alt_revenge".equals(name)) {
                hrStaminaAltRevenge = parser.getValueAsInt();
            }
            else if ("coleader_enabled".equals(name)) {
                // Same int-to-flag rule as the visibility settings above.
                coleaderEnabled = parser.getValueAsInt() > 0;
            }
            else if ("webshop_url".equals(name)) {
                webshopUrl = parser.getText();
            }
            else if ("webshop_promotion_addfunds".equals(name)) {
                webshopPromotionAddfunds = parser.getText();
            }
            else if ("webshop_promotion_map".equals(name)) {
                webshopPromotionMap = parser.getText();
            }
            else if ("webshop_promotion_store".equals(name)) {
                // Whatever text arrives here is what needsWebshopPromotionInStore later searches
                // for "android".
                webshopPromotionStore = parser.getText();
            }
            else if ("boosters_help_page_url".equals(name)) {
                boosterHelpPageUrl = parser.getText();
            }
            else {
                // Unknown keys are ignored: for an object or array value, skipChildren advances to
                // its closing token so the next pass starts at the next field, and for a scalar
                // value it does nothing.
                parser.skipChildren();
            }
        }
    }
}
