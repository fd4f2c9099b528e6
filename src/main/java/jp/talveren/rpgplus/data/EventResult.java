/*
 * Reads an event payload in one pass: parse loads the whole object into a JsonNode tree, then
 * fills each event section from its key. Most sections come from RPGPlusJsonParser helpers given
 * the key and the tree. Array keys are walked here and each element is converted by a helper or a
 * constructor. King-of-the-hill fields are filled by CommonJsonParser.fillKothDetails, which
 * writes into this instance. An absent array key leaves its list as it was, while helper-filled
 * fields take whatever the helper returns for a missing key.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.common.model.HrEventDetailsLoginResponse;
import jp.talveren.rpgplus.common.model.json.CommonJsonParser;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.util.RPGPlusJsonParser;
import jp.talveren.rpgplus.kingofthehill.data.EventDetailsResponse;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

import unnamed.TieredSpendingPacks;

/**
 * Parser for the EventResult JSON object.
 */
public class EventResult implements RPGJsonStreamParser {

    public static final String TAG = EventResult.class.getSimpleName();

    public TieredSpendingPacks                   tierPackInformation;
    public RaidBossEvent                         raidBossEvent;
    public RaidBossPlayer                        raidBossPlayer;
    public RaidBossGuildDetails                  raidBossGuildDetails;
    /**
     * These lists start empty and stay so when their key is missing, unless a helper call in parse
     * replaces them.
     */
    public List<RaidBoss>                        raidBosses              = new ArrayList<RaidBoss>();
    public List<RaidBossLoot>                    raidBossLoots           = new ArrayList<RaidBossLoot>();
    public List<RaidBossToken>                   raidBossTokens          = new ArrayList<RaidBossToken>();
    public EpicBoss                              mEpicBoss;
    public List<LockboxEventItem>                mLockboxAwards          = new ArrayList<LockboxEventItem>();
    public LockboxEvent                          mActiveLockboxEvent;
    public LockboxPlayerEvent                    mActiveLockboxPlayerEvent;
    public List<LeaderboardReward>               mLeaderboardRewards     = new ArrayList<LeaderboardReward>();
    public List<LimitedTimeGoalChain>            mLimitedTimeGoalChains  = new ArrayList<LimitedTimeGoalChain>();
    public List<LimitedTimeGuildGoalChain>       mLimitedTimeGuildGoalChains = new ArrayList<LimitedTimeGuildGoalChain>();
    public WorldDominationEventDetails           mWDEventDetails;
    /**
     * Collections.emptyList() is immutable, so add() on these throws until parse assigns the
     * helper's result.
     */
    public List<LeaderboardRewardGroup>          mIndividualLeaderboardRewards  = Collections.emptyList();
    public List<LeaderboardRewardGroup>          mGuildLeaderboardRewards       = Collections.emptyList();
    public List<LeaderboardRewardGroup>          mTierLeaderboardRewards       = Collections.emptyList();
    public EventDetailsResponse                  mKingHillEvent;
    public List<EventLeaderboardRewards>         mKothLeaderboardRewards;
    public List<LeaderboardRewardGroup>          mIndividualKothLeaderboardRewards;
    /**
     * Null unless targeted_group_sale is present, unlike the lists initialised above.
     */
    public List<StoreGroupTargetedSale>          mStoreGroupTargetedSale;
    public Date                                  mSaleEndDate;
    public HrEventDetailsLoginResponse           hrEvent;
    public Date                                  mScratcherEventStartTime;
    public Date                                  mScratcherEventEndTime;
    public String                                mScratcherEventCategory;
    public int                                   mDailyLoginTeaser;
    public List<InvitationReward>                invitationRewards       = new ArrayList<InvitationReward>();
    public LimitedItems                          mLimitedItems;
    public DailyRewards                          mDailyRewards;
    public List<CommerceProduct>                 mCommerceProducts = new ArrayList<CommerceProduct>();
    public CCEpicBossPromotion                   mEpicBossPromotion;
    public HardCoreBossEvent 					 hardCoreBossEvent;

    @Override
    public void parse(JsonParser parser) throws IOException {

        // readValueAs consumes the whole object, so every later lookup works on the tree in any
        // key order. A missing or JSON-null value returns at once and leaves every field at its
        // default.
        JsonNode bigNod = parser.readValueAs(JsonNode.class);
        if (bigNod == null || bigNod.isNull()) {
            return;
        }
        // Replaces the initial list; each element node is passed to the helper directly, with a
        // null key.
        if (bigNod.has("raid_boss_token")) {
            raidBossTokens = new ArrayList<RaidBossToken>(bigNod.size());
            for(JsonNode token : bigNod.get("raid_boss_token")) {
                raidBossTokens.add(RPGPlusJsonParser.getRaidBossToken(null, token));
            }
        }
        // These helpers receive the key and the root node, so they do the lookup and decide what a
        // missing key yields.
        raidBossEvent = RPGPlusJsonParser.getRaidBossEvent("raid_boss_event", bigNod);
        raidBossPlayer = RPGPlusJsonParser.getRaidBossPlayer("raid_boss_event_player", bigNod);
        raidBossGuildDetails = RPGPlusJsonParser.getRaidBossGuildDetails("raid_boss_event_guild", bigNod);
        raidBosses = RPGPlusJsonParser.getRaidBosses("raidboss_bosses", bigNod);
        raidBossLoots = RPGPlusJsonParser.getRaidBossLoots("raidboss_loot_table", bigNod);
        mEpicBoss = RPGPlusJsonParser.getCCEpicBoss("epic_boss", bigNod);
        mActiveLockboxEvent = RPGPlusJsonParser.getCCLockboxEvent("current_lockbox_event", bigNod);
        mActiveLockboxPlayerEvent = RPGPlusJsonParser.getCCLockboxPlayerEvent("player_lockbox_event", bigNod);
        // Built with the LeaderboardReward node constructor rather than a helper; the list is
        // assigned only after the loop.
        if (bigNod.has("leaderboard_rewards")) {
            List<LeaderboardReward> oldTypeRewardList = new ArrayList<LeaderboardReward>(bigNod.size());
            for(JsonNode lbReward : bigNod.get("leaderboard_rewards")) {
                oldTypeRewardList.add(new LeaderboardReward(lbReward));
            }

            mLeaderboardRewards = oldTypeRewardList;
        }

        // Each of these blocks builds a fresh list from the array and assigns it after the loop,
        // so a missing key keeps the earlier list.
        if (bigNod.has("lockbox_reward")) {
            List<LockboxEventItem> lockBoxItemList = new ArrayList<LockboxEventItem>(bigNod.size());
            for(JsonNode lockboxItem : bigNod.get("lockbox_reward")) {
                lockBoxItemList.add(RPGPlusJsonParser.getCCLockboxEventItem(null, lockboxItem));
            }
            mLockboxAwards = lockBoxItemList;
        }
        if (bigNod.has("limited_time_goal_chains")) {
            List<LimitedTimeGoalChain> limitedTimeChains = new ArrayList<LimitedTimeGoalChain>(bigNod.size());
            for(JsonNode limitTG : bigNod.get("limited_time_goal_chains")) {
                limitedTimeChains.add(RPGPlusJsonParser.getLimitedTimeGoalChain(null, limitTG));
            }
            mLimitedTimeGoalChains = limitedTimeChains;

        }
        if (bigNod.has("limited_time_guild_goal_chains")) {
            List<LimitedTimeGuildGoalChain> limitedTimeGuildChains = new ArrayList<LimitedTimeGuildGoalChain>(bigNod.size());
            for(JsonNode limitG : bigNod.get("limited_time_guild_goal_chains")) {
                limitedTimeGuildChains.add(RPGPlusJsonParser.getLimitedTimeGuildGoalChain(null, limitG));
            }
            mLimitedTimeGuildGoalChains = limitedTimeGuildChains;

        }
        // One helper fills the three reward groups from different keys, and its results replace
        // the immutable empty defaults.
        mWDEventDetails = RPGPlusJsonParser.getWDEventDetails("worlddomination_event_details", bigNod);
        mIndividualLeaderboardRewards = RPGPlusJsonParser.getLeaderboardRewardGroups("wd_individual_leaderboard_rewards",bigNod);
        mGuildLeaderboardRewards = RPGPlusJsonParser.getLeaderboardRewardGroups("wd_event_leaderboard_rewards",bigNod);
        mTierLeaderboardRewards = RPGPlusJsonParser.getLeaderboardRewardGroups("wd_tier_rewards",bigNod);

        // fill the king of the hill fields
        CommonJsonParser.fillKothDetails(bigNod, this);

        // The only assignment of mStoreGroupTargetedSale here, so it stays null when the key is
        // missing.
        if (bigNod.has("targeted_group_sale")) {
            List<StoreGroupTargetedSale> tempList = new ArrayList<StoreGroupTargetedSale>(bigNod.size());
            for(JsonNode group : bigNod.get("targeted_group_sale")) {
                tempList.add(RPGPlusJsonParser.getStoreGroupTargetedSale(null, group));
            }
            mStoreGroupTargetedSale = tempList;
        }
        // JsonParserSupport reads sale_end_date from the root as a Date.
        mSaleEndDate = JsonParserSupport.getDate("sale_end_date", bigNod);

        // Runs unconditionally: JsonNode.get returns null for a missing key, so
        // TieredSpendingPacks then receives null, and the field is still assigned a new object.
        tierPackInformation = new TieredSpendingPacks(bigNod.get("tier_pack_information"));

        // Unlike the other lists, this one is appended to rather than replaced, and null
        // conversions are dropped; parsing twice into the same instance keeps the entries from the
        // first pass.
        if (bigNod.has("invitation_rewards")) {
            for(JsonNode ir : bigNod.get("invitation_rewards")) {
                InvitationReward invitationReward = RPGPlusJsonParser.getInvitationReward(ir);
                if (invitationReward != null) {
                    this.invitationRewards.add(invitationReward);
                }
            }
        }
        if (bigNod.has("commerce_products")) {
            List<CommerceProduct> commerceProductList = new ArrayList<CommerceProduct>(bigNod.size());
            for(JsonNode cp : bigNod.get("commerce_products")) {
                commerceProductList.add(RPGPlusJsonParser.getCCCommerceProduct(null, cp));
            }
            mCommerceProducts = commerceProductList;
        }
        // Set only when the key is present, so a missing key keeps any earlier value.
        if (bigNod.has("hr_event")) {
            hrEvent = new HrEventDetailsLoginResponse(bigNod.get("hr_event"));
        }
        mLimitedItems = RPGPlusJsonParser.getCCLimitedItems("limited_items_popup", bigNod);
        
        // The helper returns an int, so it decides what a missing key yields.
        mDailyLoginTeaser = RPGPlusJsonParser.getDailyLoginTeaser("daily_login_teaser", bigNod);
        mDailyRewards = RPGPlusJsonParser.getDailyRewards("daily_login", bigNod);        
        mEpicBossPromotion = RPGPlusJsonParser.getCCEpicBossPromotion("epic_boss_promotion", bigNod);
        hardCoreBossEvent = RPGPlusJsonParser.getHardCoreBossEvent("hardcore_boss_event", bigNod);
    }
}
