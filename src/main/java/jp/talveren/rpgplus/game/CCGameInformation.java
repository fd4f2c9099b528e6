/*
 * Holds the game's client-side state in one process-wide object that screens read and write
 * through public fields and helper methods. updateUsingLoginResult fills it at login. It keeps
 * references from the login result, converts the player map, and resets or keeps each event's
 * data. It then pushes raid boss data into RaidBossManager. The price and store getters check
 * server overrides, keyed by row class and id, before falling back to a row's own values. Area
 * mastery runs through updateMastery, recordAreaMasteryJob and willJobCompleteAreaMastery over a
 * per-area string of '0' and '1' flags. Most mastery methods need mPlayerAreaMastery to be set by
 * login first.
 */
package jp.talveren.rpgplus.game;

import android.text.TextUtils;
import android.util.SparseArray;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Achievement;
import jp.talveren.rpgplus.data.AssetMD5;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.EventResult;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.HoodExpansion;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.LockboxEventLeaderboardRewards;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.LootItem;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerAreaMastery;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.User;
import jp.talveren.rpgplus.data.WorldDominationCampaignResult;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.data.WorldDominationPlayer;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.data.databaserow.PvpRank.ColumnName;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.model.GuildMember.Rank;
import jp.talveren.rpgplus.game.activities.world.WorldDominationLeaderboard;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.ExpansionRequirement;
import jp.talveren.rpgplus.game.datamodel.LockBoxEvent.Leaderboard;
import jp.talveren.rpgplus.game.datamodel.PlayerAreaInfo;
import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.RGRival;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.xpromo.XPromoItem;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An eager singleton with a private constructor, so every caller shares one mutable object reached
 * through getInstance.
 */
public class CCGameInformation {

    public static final int CONCRETE_ID = 3152;
    public static final int TOKEN_ID = 3153;

    private static final String logTag = CCGameInformation.class.getSimpleName();

    /**
     * Created when the class loads. Its fields are read and written without locking, except
     * gameDown, which goes through synchronized accessors.
     */
    private static final CCGameInformation instance = new CCGameInformation();
    /**
     * Filled once in the static block with two keys, "building" and "item", each mapped to the
     * DatabaseRow subclass for that JSON type string.
     */
    public static final Map<String, Class<? extends DatabaseRow>> JSON_TYPE_STRING_TO_CLASS_MAP;

    /**
     * Keyed by PvpRank.mItemUnlockId and filled lazily by getItemRankCompletionRequirement or by
     * putItemRankCompletionRequirement. A later rank with the same unlock id replaces the earlier
     * one.
     */
    private final HashMap<Integer, PvpRank> itemRankCompletionRequirements;

    /**
     * Stays null until getScratcherAwardsForLevel builds its first list and stores it here.
     */
    private ArrayList<ScratcherReward> scratcherAwardsCache;
    /**
     * Holds one map per mystery group id. Each map is created empty on first request and handed
     * out by reference, so callers fill it in place.
     */
    private final Map<Integer, Map<RarityType, Integer>> crateRarityCache;
    /**
     * Last percentage computed by levelProgressPct. It starts at 0 and is kept whenever the
     * player's cached experience values cannot be used.
     */
    private float levelProgress;
    /**
     * Written only by expToNextLevel, and only while an active player exists.
     */
    private Level currentLevel;

    public List<RGRival> mRivalsList;
    public List<RGVip> mVIPList;
    public Area mCurrentArea;
    public Area mHometownArea;
    public Purchaser mPurchaser;
    /**
     * Outfit option ids the player owns. Login adds to this list and isOutfitUnlocked checks it
     * with List.contains, which compares boxed values with equals.
     */
    private final List<Long> unlockedOutfitOptions;
    public List<PlayerAreaMastery> mPlayerAreaMastery;
    public ArrayList<LimitedTimeGoalChain> mLimitedTimeGoalChains;
    public ArrayList<LimitedTimeGuildGoalChain> mLimitedTimeGuildGoalChains;

    public CCActivePlayer mActivePlayer = new CCActivePlayer();
    public boolean isLevelUpShowing = false;

    public ArrayList<PlayerProp> mPlayerProps = new ArrayList<PlayerProp>();
    public SharedGameProperty mSharedGameProperties = new SharedGameProperty();
    public String mCalculatedSharedGamePropertiesMd5;
    public String mSharedGamePropertiesMd5;
    /**
     * Starts at the epoch, so isCurrencySale reads false until login supplies a later end date.
     * Login also restores the epoch when no end date is sent.
     */
    public Date mSaleEndDate = new Date(0);
    public ArrayList<ArrayList<String>> mFemaleOutfits = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> mMaleOutfits = new ArrayList<ArrayList<String>>();
    public ArrayList<Player> mRequesters = new ArrayList<Player>();
    /**
     * Requester count that getNewRequestsCount saw on its last call. It is compared with the
     * current list size to detect new requests.
     */
    public int mRequestsSeenCount = 0;
    public ArrayList<Player> mNeighbors = new ArrayList<Player>();
    public WorldDominationCampaignResult mCampaignResults;
    public LocalPlayerOutfit mLocalPlayerOutfit;
    public List<List<Integer>> mExpansionMap;
    public ExpansionRequirement mCurrentExpansionRequirement;
    public ExpansionRequirement mNextExpansionRequirement;
    public boolean mIsCurrentScratcherFree;
    public User mUser;
    public boolean mDidShow = false;
    public HoodExpansion mWidthHoodExpansionInfo;
    public HoodExpansion mLengthHoodExpansionInfo;
    public HoodExpansion mHoodExpansionInfo;
    public long mShowedWarResultId = 0;
    /**
     * Assigned at login from computeHoodExpanded.
     */
    public boolean mIsHoodExpandedOnStartup;
    public Newspaper mNewsFeed;
    public ArrayList<WorldDominationGVGWarResult> mWarResults;
    public int mDailyLoginTeaser;
    public DailyRewards mDailyRewards;
    /**
     * Two-level map, row class then row id, of server prices that replace a row's own costs. The
     * class key must be exactly Item, Prop or Building, because the price getters look up those
     * classes and no subclass.
     */
    private final Map<Class<? extends DatabaseRow>, SparseArray<NetworkPriceOverride>> networkPriceOverrides;

    public String mVIPExpireDate;
    public int mGuildDonateItemId;
    public int mGuildDonateMoneyId;
    public StartupPopups mStartupPopups;
    public PlayerBank mCurrentBank;
    public PlayerBank mNextBank;
    public boolean mBankUpgradeFinished;
    public PlayerMap mPlayerMap;
    public PlayerMap mNeighborMap;
    public PlayerMap mRivalMap;
    public Popup mPopup;
    public Date mTimeExpansionStarted;
    /**
     * Default category that stays in place when login sends none. isScratcherEventRunning(String)
     * compares against it.
     */
    public String mScratcherEventCategory = "car";
    public boolean mBillingSupported = true;
    public ArrayList<EventSchedule> mEventSchedule;

    /**
     * World Domination Variables
     */
    public ArrayList<String> mWorldDomination;
    public WorldDominationEventDetails mWDEventDetails;
    public List<GuildWall> mGuildWall;
    public List<LeaderboardReward> mCurrentLeaderBoards;
    public ArrayList<WorldDominationPlayer> mGuildMembers;

    /**
     * Static, so it belongs to the process rather than to the singleton's per-login fields.
     */
    public static STATUS mLoadingStatus = STATUS.IDLE;

    public static boolean mWdUpdateUI = false;
    public static boolean mWdUpdateMainTabUI = false;
    public List<XPromoItem> mXPromoItems;
    public List<CCGoal> mCompletedGuildGoals = new ArrayList<CCGoal>();
    public List<CCGoal> mCompletedGoals = new ArrayList<CCGoal>();
    public SparseArray<PlayerBoss> mPlayerBossSparseArray = new SparseArray<PlayerBoss>();

    public enum STATUS {
        IDLE, LOADING_WAR, LOADING_EVENT, ERROR
    }

    static {
        JSON_TYPE_STRING_TO_CLASS_MAP = new HashMap<String, Class<? extends DatabaseRow>>();
        JSON_TYPE_STRING_TO_CLASS_MAP.put("building", Building.class);
        JSON_TYPE_STRING_TO_CLASS_MAP.put("item", Item.class);
    }

    public Leaderboard mEventLeaderboard = new Leaderboard();
    public WorldDominationLeaderboard mWorldDominationLeaderboard = new WorldDominationLeaderboard();

    /*
     * Lockboxes and Contests data
     */
    public LockboxEvent mActiveLockboxEvent;
    public LockboxPlayerEvent mActiveLockboxPlayerEvent;
    public ArrayList<LockboxEventItem> mLockboxAwards;
    public String mActiveLockboxEventItemImageURL;
    public Item mActiveLockboxEventItem;
    public String mActiveLockboxEventCurrencyImageURL;
    public Item mActiveLockboxEventCurrencyItem;
    public ArrayList<LockboxDrop> mActiveLockboxDrops;
    public ArrayList<LeaderboardReward> mLeaderboardRewards;
    public ArrayList<LockboxEventLeaderboardRewards> mLockboxEventLeaderboardRewarded = new ArrayList<LockboxEventLeaderboardRewards>();
    public Date mScratcherEventStartTime;
    public Date mScratcherEventEndTime;

    public Map<String, Integer> mBlockedComments = new HashMap<String, Integer>();
    public boolean mIsBanned = false;
    public ArrayList<Achievement> mAchievements;

    public ArrayList<PlayerWall> mWallPosts;

    private boolean md5Failure = false;
    private boolean gameDown = false;

    // Returns the drawable resource id of the flag for the given player class
    public static int getCorrectFlag(int playerClassID) {
        // Class ids other than 1, 2, 3, 5 and 6, including 4, zero and negatives, fall through to
        // this default drawable.
        int pic = R.drawable.shared_drawable_00b3;

        switch (playerClassID) {
            case 1:
                pic = R.drawable.shared_drawable_00b7;
                break;
            case 2:
                pic = R.drawable.shared_drawable_00b2;
                break;
            case 3:
                pic = R.drawable.shared_drawable_00b5;
                break;
            case 5:
                pic = R.drawable.shared_drawable_00b4;
                break;
            case 6:
                pic = R.drawable.shared_drawable_00b6;
                break;
            default:
                break;
        }

        return pic;
    }

    public ArrayList<AssetMD5> mAssetMD5List;

    /**
     * Only the four final collections are built here. Every other field keeps its declared
     * initializer, or null, until updateUsingLoginResult or another caller assigns it.
     */
    private CCGameInformation() {
        unlockedOutfitOptions = new ArrayList<Long>();
        crateRarityCache = new HashMap<Integer, Map<RarityType, Integer>>();
        itemRankCompletionRequirements = new HashMap<Integer, PvpRank>();
        networkPriceOverrides = new HashMap<Class<? extends DatabaseRow>, SparseArray<NetworkPriceOverride>>();
    }

    public void addNetworkPriceOverride(Class<? extends DatabaseRow> type, int id,
                                        NetworkPriceOverride networkPriceOverride) {
        // Creates the per-type table on first use, so no type needs registering beforehand. A
        // second override for the same type and id replaces the first.
        SparseArray<NetworkPriceOverride> perType = networkPriceOverrides.get(type);

        if (perType == null) {
            perType = new SparseArray<NetworkPriceOverride>();
            networkPriceOverrides.put(type, perType);
        }

        perType.put(id, networkPriceOverride);
    }

    public void addUnlockOutfitOption(Long id) {
        unlockedOutfitOptions.add(id);
    }

    public void clearMD5Failure() {
        md5Failure = false;
    }

    public Long expToNextLevel(Level level) {

        // Stores the given level in currentLevel as a side effect. The result is the experience
        // total at which the next level starts: mExpTotal 1000 and mExpIncrement 500 give 1500. A
        // null level, a zero increment or a null active player gives 0.
        if (mActivePlayer != null) {
            currentLevel = level;
            if (currentLevel != null && currentLevel.mExpIncrement != 0) {
                return (currentLevel.mExpTotal + currentLevel.mExpIncrement);
            }
        }
        return 0L;
    }

    public List<LootItem> getBossLootItemList(Boss boss) {
        List<LootItem> lootItems = new ArrayList<LootItem>();
        // mLootList must be a JSON array of [itemId, chance] rows. Rows that are not exactly two
        // long are skipped: [[12,0.25],[7,0.5,1]] yields a single LootItem with id 12 and chance
        // 0.25.
        try {
            JSONArray jsonLootList = new JSONArray(boss.mLootList);
            for (int i = 0; i < jsonLootList.length(); i++) {
                JSONArray itemRow = jsonLootList.getJSONArray(i);
                if (itemRow != null && itemRow.length() == 2) {
                    LootItem lootItem = new LootItem();
                    lootItem.mItemId = itemRow.getInt(0);
                    lootItem.mLootChance = (float) itemRow.getDouble(1);
                    lootItems.add(lootItem);
                }
            }
        } catch (JSONException e) {
            // ignore parse error
        }
        // Reached after a full parse and also after a JSONException, for instance an element that
        // is not an array. In the second case the list holds the rows read before the failing one.
        return lootItems;
    }

    public List<String> getBossVerbList(Boss boss) {
        // TextUtils.split uses the separator as a pattern and returns an empty array for empty
        // text. So "punch, kick" gives two verbs, "punch,kick" gives one, and "" gives an empty
        // list.
        String[] verbList = TextUtils.split(boss.mVerbList, ", ");
        List<String> result = new ArrayList<String>(verbList.length);
        for (String str : verbList) {
            result.add(str);
        }
        return result;
    }

    public Map<RarityType, Integer> getCrateRarityTypesAndValues(int mysteryGroupId) {
        Map<RarityType, Integer> rarityTypesAndValues;
        // The new map is stored before it is returned, so later calls for the same group get that
        // same instance with whatever callers have put in it.
        if (crateRarityCache.containsKey(mysteryGroupId)) {
            rarityTypesAndValues = crateRarityCache.get(mysteryGroupId);
        } else {
            rarityTypesAndValues = new HashMap<RarityType, Integer>();
            crateRarityCache.put(mysteryGroupId, rarityTypesAndValues);
        }
        return rarityTypesAndValues;
    }

    public long getGoldPrice(DatabaseRow item) {
        long goldCost = 0;
        // An override for the row's class and id wins over the row's own mGoldCost, and rows that
        // are not Item, Prop or Building cost 0. Example: Item 42 with mGoldCost 10 and an
        // override goldCost of 5 returns 5.
        if (item instanceof Item) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Item.class,
                                                                                Item.class.cast(item).mId);
            if (networkPriceOverride != null) {
                goldCost = networkPriceOverride.goldCost;
            } else {
                goldCost = Item.class.cast(item).mGoldCost;
            }
        } else if (item instanceof Prop) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Prop.class,
                                                                                Prop.class.cast(item).mId);
            if (networkPriceOverride != null) {
                goldCost = networkPriceOverride.goldCost;
            } else {
                goldCost = Prop.class.cast(item).mGoldCost;
            }

        } else if (item instanceof Building) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Building.class,
                                                                                Building.class.cast(item).mId);
            if (networkPriceOverride != null) {
                goldCost = networkPriceOverride.goldCost;
            } else {
                goldCost = Building.class.cast(item).mGoldCost;
            }
        }
        return goldCost;
    }

    public long getGoldPrice(OutfitOption option) {
        // Unlocked options are free, so this and the money overload return 0 whatever cost the
        // option lists.
        return (isOutfitUnlocked(option.mId)) ?
                0 :
                option.mGoldCost;
    }

    public GuildDetails getGuildDetails() {
        // Assigned at login and by setGuildDetails. It is null when the login result carried no
        // guild.
        return this.guildDetails;
    }

    private GuildDetails guildDetails = null;

    public boolean getIsInStore(DatabaseRow item) {
        boolean isInStore = false;
        // Follows the same override-first rule as getGoldPrice. The override's isInStore replaces
        // the row's mInStore, and row types other than the three checked are never in the store.
        if (item instanceof Item) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Item.class,
                                                                                Item.class.cast(item).mId);
            if (networkPriceOverride != null) {
                isInStore = networkPriceOverride.isInStore;
            } else {
                isInStore = Item.class.cast(item).mInStore;
            }
        } else if (item instanceof Prop) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Prop.class,
                                                                                Prop.class.cast(item).mId);
            if (networkPriceOverride != null) {
                isInStore = networkPriceOverride.isInStore;
            } else {
                isInStore = Prop.class.cast(item).mInStore;
            }

        } else if (item instanceof Building) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Building.class,
                                                                                Building.class.cast(item).mId);
            if (networkPriceOverride != null) {
                isInStore = networkPriceOverride.isInStore;
            } else {
                isInStore = Building.class.cast(item).mInStore;
            }
        }
        return isInStore;
    }

    // Return rank required to unlock item or null if it isn't used to unlock anything
    public PvpRank getItemRankCompletionRequirement(DatabaseAdapter databaseAdapter, Item item) {
        // The table is loaded from the database only while it is empty, so a query that finds
        // nothing runs again on every call. Ranks are filtered on item unlock id greater than 0
        // both in the query and in the loop below.
        if (itemRankCompletionRequirements.size() <= 0) {
            final Criteria criteria = new Criteria().addGt(ColumnName.ITEM_UNLOCK_ID.getName(),
                                                           0,
                                                           false);
            List<PvpRank> itemPvpReqs = RPGPlusApplication.database().getPvpRanks(databaseAdapter, criteria);
            for (PvpRank req : itemPvpReqs) {
                if (req.mItemUnlockId > 0) {
                    // Goes through getInstance(), which returns this same singleton, so the
                    // entries land in this object's table.
                    getInstance().putItemRankCompletionRequirement(req);
                }
            }
        }
        PvpRank toReturn = null;
        // A rank is returned only when its mItemUnlockId equals item.mId. Otherwise the result
        // stays null.
        if (itemRankCompletionRequirements.containsKey(item.mId)) {
            toReturn = itemRankCompletionRequirements.get(item.mId);
        }
        return toReturn;
    }

    public int getMasteryCompleteCount(int areaId) {
        // mPlayerAreaMastery must be non-null here, because iterating null throws. Above level 5
        // every job counts as done: level 6 with 10 total and 3 completed returns 10. An area with
        // no record returns 0.
        for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
            if (areaMastery.mAreaId == areaId) {
                return (areaMastery.mMasteryLevel > 5 ? areaMastery.mNumTotalJobs : areaMastery.mNumCompletedJobs);
            }
        }
        return 0;
    }

    public int getMasteryLevel(int areaId) {
        // The first record with a matching area id wins. An area with no record counts as level 1,
        // the same level recordAreaMasteryJob gives new records.
        for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
            if (areaMastery.mAreaId == areaId) {
                return areaMastery.mMasteryLevel;
            }
        }
        // No mastery recorded for this area yet
        return 1;
    }

    public int getMasteryTotalCount(int areaId) {
        for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
            if (areaMastery.mAreaId == areaId) {
                return areaMastery.mNumTotalJobs;
            }
        }

        // Falls back to the masterable job count of CCMapCity's current area model, which is not
        // looked up by areaId.
        return CCMapCity.getInstance().mAreaModel.getTotalNumberOfMasterableJobs();
    }

    public long getMoneyPrice(DatabaseRow item) {
        long moneyCost = 0;
        // Works like getGoldPrice, with one difference for a Building that has no override: the
        // active player's building cost reduction is applied to its mMoneyCost. An override price
        // is returned as it is, without the reduction.
        if (item instanceof Item) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Item.class,
                                                                                Item.class.cast(item).mId);
            if (networkPriceOverride != null) {
                moneyCost = networkPriceOverride.moneyCost;
            } else {
                moneyCost = Item.class.cast(item).mMoneyCost;
            }
        } else if (item instanceof Prop) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Prop.class,
                                                                                Prop.class.cast(item).mId);
            if (networkPriceOverride != null) {
                moneyCost = networkPriceOverride.moneyCost;
            } else {
                moneyCost = Prop.class.cast(item).mMoneyCost;
            }
        } else if (item instanceof Building) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Building.class,
                                                                                Building.class.cast(item).mId);
            if (networkPriceOverride != null) {
                moneyCost = networkPriceOverride.moneyCost;
            } else {
                moneyCost = mActivePlayer.mBonuses.applyBuildingCostReduction(Building.class.cast(
                        item).mMoneyCost);
            }
        }
        return moneyCost;
    }

    public long getMoneyPrice(OutfitOption option) {
        return (isOutfitUnlocked(option.mId)) ?
                0 :
                option.mMoneyCost;
    }

    private NetworkPriceOverride getNetworkPriceOverride(Class<? extends DatabaseRow> type, int id) {
        NetworkPriceOverride priceOverride = null;

        // Returns null when the type has no table or the id has no entry. The price and store
        // getters then fall back to the row's own values.
        SparseArray<NetworkPriceOverride> perType = networkPriceOverrides.get(type);
        if (perType != null) {
            priceOverride = perType.get(id);
        }

        return priceOverride;
    }

    // Returns the total number of requesters if any are unseen, otherwise 0
    public int getNewRequestsCount() {
        // Each call records the current list size as seen. Example: 5 requesters with 3 seen
        // returns 5 and stores 5, and the next call returns 0. If the list shrinks to 4, the
        // difference is negative, so 0 is returned and 4 is stored. A null or empty list returns 0
        // and leaves the seen count alone.
        int requestCount = 0;

        if (mRequesters != null && !mRequesters.isEmpty()) {
            requestCount = mRequesters.size();
            int unseenRequests = requestCount - mRequestsSeenCount;
            mRequestsSeenCount = requestCount;

            if (unseenRequests <= 0) {
                requestCount = 0;
            }
        }

        return requestCount;
    }

    public String getOutfitOptionBaseCacheKey(final OutfitOption outfitOption) {
        StringBuilder builder = new StringBuilder();

        builder.setLength(0);

        // A name that already contains the lower-cased type followed by "_" is used unchanged.
        // Otherwise the type is capitalised and prefixed: type "hat" with name "red" gives
        // "Hat_red", while name "Hat_red" comes back as it is. The second branch needs mType to
        // have at least one character.
        return outfitOption.mName.toLowerCase(Locale.getDefault())
                                 .contains(outfitOption.mType.toLowerCase() + "_") ?
                outfitOption.mName :
                builder.append(outfitOption.mType.substring(0, 1).toUpperCase(Locale.getDefault()))
                    .append(outfitOption.mType.substring(1))
                    .append("_")
                    .append(outfitOption.mName)
                    .toString();
    }

    public long getRespectPrice(DatabaseRow item) {
        long respectCost = 0;
        // Only Item rows carry a respect cost. Props, Buildings and any other row return 0.
        if (item instanceof Item) {
            NetworkPriceOverride networkPriceOverride = getNetworkPriceOverride(Item.class,
                                                                                Item.class.cast(item).mId);
            if (networkPriceOverride != null) {
                respectCost = networkPriceOverride.respectCost;
            } else {
                respectCost = Item.class.cast(item).mRespectCost;
            }
        }
        return respectCost;
    }

    public ArrayList<ScratcherReward> getScratcherAwardsForLevel(int scLevel, List<ScratcherReward> scratcherRewards) {

        ArrayList<ScratcherReward> scratcherAwards = scratcherAwardsCache;
        if (scratcherAwards == null) {
            scratcherAwards = new ArrayList<ScratcherReward>();
            // Keeps only the rewards whose mScratcherLevel equals scLevel.
            for (ScratcherReward reward : scratcherRewards) {
                if (reward.mScratcherLevel == scLevel) {
                    scratcherAwards.add(reward);
                }
            }

            // Reverse sort by ScratchReward id:
            Collections.sort(scratcherAwards, new Comparator<ScratcherReward>() {

                @Override
                public int compare(ScratcherReward reward1, ScratcherReward reward2) {
                    // Subtracting the first id from the second sorts by descending id, so ids 3,
                    // 9, 5 become 9, 5, 3.
                    return reward2.mId - reward1.mId;
                }
            });

            scratcherAwardsCache = scratcherAwards;
        }

        return scratcherAwards;
    }

    public List<Long> getUnlockedOutfitOptions() {
        // A read-only view over the live list, so ids added later through addUnlockOutfitOption
        // appear in it.
        return Collections.unmodifiableList(unlockedOutfitOptions);
    }

    private boolean computeHoodExpanded() {
        // Returns false in every case, so mIsHoodExpandedOnStartup is false after each login.
        return false;
    }

    public boolean hasLimitedTimeGoal() {
        // True when either the individual goal set or the guild goal set has a limited-time goal.
        return (hasLimitedTimeGoal("individual") || hasLimitedTimeGoal("guild"));
    }

    public boolean hasLimitedTimeGoal(String gk) {
        // Any stored limited-time goal chain makes the result true, whatever gk is. The goals for
        // gk are scanned only when no chain exists.
        boolean rtn = (mLimitedTimeGoalChains != null && !mLimitedTimeGoalChains.isEmpty());
        if (!rtn) {
            for (CCGoal goal : CCGoal.goalValues(gk)) {
                // 10 is the limited-time goal type
                if (goal.mGoalType == 10) {
                    rtn = true;
                    break;
                }
            }
        }
        return rtn;
    }

    public boolean isAreaMasteryJobComplete(CCMapJob job) {
        // A job is complete when the character at its mAreaJobIndex in the area's mCompletedJobs
        // is '1', e.g. "0100" with index 1. Jobs that do not feed mastery count as complete once
        // the area has a record. With no record for the area the answer is false.
        for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
            if (areaMastery.mAreaId == job.mAreaId) {
                if (job.contributesToAreaMastery()) {
                    return (areaMastery.mCompletedJobs.charAt(job.mAreaJobIndex) == '1');
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurrencySale() {
        if (mSaleEndDate == null) {
            return false;
        }
        // Uses the game clock rather than the device clock. The sale runs only while its end is
        // strictly later than now.
        Date currentTime = new Date(Game.time().getCurrentTimeInMillis());
        return mSaleEndDate.after(currentTime);
    }

    /**
     * gameDown is read and written only through these synchronized methods, so a change made on
     * one thread is seen on others.
     */
    public synchronized boolean isGameDown() {
        return gameDown;
    }

    public boolean isInGuild() {
        return guildDetails != null && guildDetails.mGuildMembers != null;
    }

    public boolean isLimitedItemAvailable(Item item) {

        if (item.mIsLimited) {
            // The end is the start plus mDuration hours in milliseconds: 24 gives start plus
            // 86,400,000 ms. Items not marked limited always return false.
            Date endTime = new Date(item.mStartDate.getTime() + (item.mDuration * 3600 * 1000));
            return endTime.after((new Date(Game.time().getCurrentTimeInMillis())));
        }

        return false;
    }

    public boolean isMD5FailureSet() {
        return md5Failure;
    }

    public boolean isOutfitUnlocked(Long option) {
        return unlockedOutfitOptions.contains(option);
    }

    public boolean isScratcherEventRunning() {
        // Both bounds must be set. The event counts as running only strictly between start and
        // end, so at exactly either instant it is not running.
        if (mScratcherEventStartTime == null || mScratcherEventEndTime == null) {
            return false;
        }

        long milliseconds = Game.time().getCurrentTimeInMillis();

        boolean running = mScratcherEventStartTime.getTime() < milliseconds &&
                          mScratcherEventEndTime.getTime() > milliseconds;

        return running;
    }

    public boolean isScratcherEventRunning(String category) {
        if (mScratcherEventStartTime == null || mScratcherEventEndTime == null) {
            return false;
        }

        long milliseconds = Game.time().getCurrentTimeInMillis();

        boolean running = mScratcherEventStartTime.getTime() < milliseconds &&
                          mScratcherEventEndTime.getTime() > milliseconds;

        // Adds a category match to the same time window. The category defaults to "car" and is
        // kept across logins that send none.
        return running && category.equals(mScratcherEventCategory);
    }

    public float levelProgressPct() {
        int exp = mActivePlayer.getExperience();
        long expTotal = mActivePlayer.getExpTotalCache();
        long expIncrement = mActivePlayer.getExpIncrementCache();

        // A value of -1 in either cache means no value yet, and in that case the previous result
        // is returned. Example: exp 1250, total 1000 and increment 500 give 250 / 500 * 100 =
        // 50.0.
        if (expTotal != -1 && expIncrement != -1 && expIncrement > 0) {
            levelProgress = (float) (exp - expTotal) / expIncrement * 100;
        }
        return levelProgress;
    }

    public void putItemRankCompletionRequirement(PvpRank rank) {
        itemRankCompletionRequirements.put(rank.mItemUnlockId, rank);
    }

    private void recordAreaMasteryJob(CCMapJob job) {
        // Only jobs that feed mastery are recorded. The count below is incremented even if the
        // flag was already '1', so updateMastery checks isAreaMasteryJobComplete before calling
        // here.
        if (job.contributesToAreaMastery()) {

            boolean foundAreaMastery = false;
            for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
                if (areaMastery.mAreaId == job.mAreaId) {
                    // Rebuilds the string with '1' at mAreaJobIndex, so "0000" with index 2
                    // becomes "0010". The index must be below the string length, or substring
                    // throws.
                    areaMastery.mCompletedJobs = areaMastery.mCompletedJobs.substring(0,
                                                                                      job.mAreaJobIndex) +
                                                 "1" +

                                                 areaMastery.mCompletedJobs.substring(job.mAreaJobIndex +
                                                                                      1);
                    areaMastery.mNumCompletedJobs += 1;
                    foundAreaMastery = true;
                    break;
                }
            }
            if (!foundAreaMastery) {

                // The first recorded job in an area starts a level-1 record. Its string has '1' at
                // the job's index and '0' elsewhere: index 2 with 5 total jobs gives "00100".
                PlayerAreaMastery newAreaMastery = new PlayerAreaMastery();
                newAreaMastery.mAreaId = job.mAreaId;
                newAreaMastery.mMasteryLevel = 1;
                newAreaMastery.mPlayerId = mActivePlayer.getPlayerID();
                newAreaMastery.mNumCompletedJobs = 1;

                // The total comes from CCMapCity's current area model, the same source
                // getMasteryTotalCount falls back to.
                newAreaMastery.mNumTotalJobs = CCMapCity.getInstance().mAreaModel.getTotalNumberOfMasterableJobs();

                StringBuilder masteryString = new StringBuilder();
                for (int i = 0; i < job.mAreaJobIndex; i++) {
                    masteryString.append('0');
                }
                masteryString.append('1');
                for (int i = job.mAreaJobIndex + 1; i < newAreaMastery.mNumTotalJobs; i++) {
                    masteryString.append('0');
                }
                newAreaMastery.mCompletedJobs = masteryString.toString();

                mPlayerAreaMastery.add(newAreaMastery);
            }
        }
    }

    public synchronized void setGameDown(boolean isDown) {
        gameDown = isDown;
    }

    public void setGuildDetails(GuildDetails details) {
        // Refreshes the raid boss member list right after storing the details, so the two stay in
        // step.
        guildDetails = details;
        this.updateRaidBossGuildMembers();
    }

    public void setMD5Failure() {
        md5Failure = true;
    }

    public PlayerAreaInfo toPlayerAreaInfo() {
        String playerId = mActivePlayer.getPlayerID();
        return new PlayerAreaInfo(playerId, mPlayerProps, mPlayerMap);
    }

    /**
     * @param job
     * @return true if the job completes the area's current mastery level.
     */
    public boolean updateMastery(CCMapJob job) {
        // Steps run in this order: stop above level 5, skip jobs that do not feed mastery, skip
        // jobs already done, record the job, then test for level completion. Example: 4 total jobs
        // and 3 completed; a new boss-less job raises the count to 4, the test passes, and the
        // level goes from 2 to 3 with the string reset to "0000".
        if (getMasteryLevel(job.mArea.mId) > 5) {
            //We're done but might as well let people finish their jobs
            return false;
        }

        // Only jobs that contribute to mastery can be used to increase mastery
        if (!job.contributesToAreaMastery()) {
            return false;
        }

        // If the job is already complete don't add it to mastery.
        if (isAreaMasteryJobComplete(job)) {
            return false;
        }

        // If the mission doesn't have a boss, update the mastery list.
        boolean closeMastery = false;

        if (job.mBoss == null) {
            recordAreaMasteryJob(job);
        } else {
            Boss boss = job.mBoss;
            // For a boss job, completion is recorded only if the player's boss record says this
            // attack will kill the boss. With no boss record nothing is recorded.
            PlayerBoss playerBoss = mPlayerBossSparseArray.get(job.mBossId);
            // Only if the player has killed the boss should the mastery success
            // be recorded.
            if (playerBoss != null && playerBoss.willBossDie(boss)) {
                recordAreaMasteryJob(job);
            }
        }

        // Runs even when nothing was recorded. willJobCompleteAreaMastery repeats the target and
        // boss checks before comparing counts.
        closeMastery = willJobCompleteAreaMastery(job);
        if (closeMastery) {
            for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
                if (areaMastery.mAreaId == job.mAreaId) {
                    // Areas already past level 5 are skipped. An area that completes level 5 moves
                    // to 6, after which updateMastery returns early and getMasteryCompleteCount
                    // reports every job done.
                    if (areaMastery.mMasteryLevel > 5) {
                        continue;
                    }
                    areaMastery.mMasteryLevel += 1;
                    areaMastery.mNumCompletedJobs = 0;
                    StringBuilder masteryString = new StringBuilder();
                    for (int i = 0; i < areaMastery.mNumTotalJobs; i++) {
                        masteryString.append('0');
                    }
                    areaMastery.mCompletedJobs = masteryString.toString();
                }
            }
        }

        return closeMastery;

    }

    /**
     * Ranks other than "leader" and "officer", including null, become MEMBER. When guildDetails or
     * its member list is null, the raid boss member list is left as it was.
     */
    private void updateRaidBossGuildMembers() {
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        Rank memberRank;
        if (this.guildDetails != null && this.guildDetails.mGuildMembers != null) {
            List<GuildMember> guildMembers = this.guildDetails.mGuildMembers;
            List<jp.talveren.rpgplus.game.activities.raidboss.model.GuildMember> raidBossGuildMembers = new ArrayList<jp.talveren.rpgplus.game.activities.raidboss.model.GuildMember>();
            for (GuildMember member : guildMembers) {
                String rank = member.mRankTag;
                //determine the correct rank
                if ("leader".equals(rank)) {
                    memberRank = Rank.LEADER;
                } else if ("officer".equals(rank)) {
                    memberRank = Rank.OFFICER;
                } else {
                    memberRank = Rank.MEMBER;
                }
                raidBossGuildMembers.add(new jp.talveren.rpgplus.game.activities.raidboss.model.GuildMember(member.mPlayerID,
                                                                                                        member.mUsername,
                                                                                                        memberRank));
            }
            // The manager's existing list object is cleared and refilled rather than replaced, so
            // anyone holding that list sees the new members.
            raidBossManager.getGuildMembers().clear();
            raidBossManager.getGuildMembers().addAll(raidBossGuildMembers);
        }
    }

    private void updateRaidBossFromLogin(LoginResult loginResult) {
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        // A missing event result is swapped for an empty one, so the field reads below never
        // dereference null.
        EventResult events = (loginResult.mEventResult != null) ? loginResult.mEventResult : new EventResult();
        RaidBossEvent serverRaidBossEvent = events.raidBossEvent;
        RaidBossPlayer serverRaidBossPlayer = events.raidBossPlayer;

        // With no event from the server, the raid boss event and player already in the manager are
        // left as they were. An event that arrives without a player gets a placeholder for the
        // active player with zero tokens, so this path does not leave an event without a player.
        if (serverRaidBossEvent != null) {
            if (serverRaidBossPlayer == null) {
                ServerLog.error(logTag, "Raid boss player not return from server despite being expected!");
                String playerId = CCGameInformation.getInstance().mActivePlayer.player.mPlayerID;
                serverRaidBossPlayer = new RaidBossPlayer();
                serverRaidBossPlayer.mEventId = serverRaidBossEvent.mEventId;
                serverRaidBossPlayer.mPlayerId = playerId;
                serverRaidBossPlayer.mTokenAmount = 0;
                raidBossManager.setRaidBossPlayer(serverRaidBossPlayer);
            } else {
                raidBossManager.setRaidBossPlayer(serverRaidBossPlayer);
            }
            raidBossManager.setRaidBossEvent(serverRaidBossEvent);
        }

        // Guild details are set even when null. The three lists are cleared and refilled in place
        // from the event result.
        raidBossManager.setRaidBossGuildDetails(events.raidBossGuildDetails);
        raidBossManager.getActiveRaidBosses().clear();
        raidBossManager.getActiveRaidBosses().addAll(events.raidBosses);
        raidBossManager.getRaidBossLoots().clear();
        raidBossManager.getRaidBossLoots().addAll(events.raidBossLoots);
        raidBossManager.getRaidBossTokens().clear();
        raidBossManager.getRaidBossTokens().addAll(events.raidBossTokens);

        // Reads the shared properties that updateUsingLoginResult assigned earlier in the same
        // login, so this method must run after that assignment.
        SharedGameProperty sharedGameProperties = CCGameInformation.getInstance().mSharedGameProperties;
        raidBossManager.setNumRaidBossTokensToBeSold(sharedGameProperties.numRaidbossTokensToBeSold);
        raidBossManager.setNumRaidBossTokensSoldWithHealth(sharedGameProperties.numRaidbossTokensToBeSoldWithHealth);
        raidBossManager.setRaidBossTokensBulkCost(sharedGameProperties.raidbossTokensBulkCost);

        // Uses guildDetails, which updateUsingLoginResult assigns before it calls this method.
        this.updateRaidBossGuildMembers();
    }

    /**
     * Update CCGameInformation using the data returned in the given LoginResult. This will copy over many of the fields
     * with either shallow copies, or references to the existing lists inside loginResult. Because of this
     * loginResult members should not be modified for the lifetime of the CCGameInformation object
     *
     * @param loginResult the loginResult to update using
     */
    public void updateUsingLoginResult(LoginResult loginResult,
                                       HashMap<String, LocalPlayerBuilding> localPlayerBuildingsMap,
                                       HashMap<String, LocalPlayerItem> localPlayerItemsMap,
                                       SparseArray<PlayerBoss> playerBossesMap,
                                       LocalPlayerOutfit localPlayerOutfit) {
        // The logged-in player must already be in PlayerListData. The login result's
        // mStartupPopups and newspaper must be non-null, because their lists are read directly.
        // Some fields are replaced on every login while others keep their old value when the
        // server sends nothing; the notes below say which.
        PlayerListData playerListData = PlayerListData.getInstance();
        // Event data arrives under event_details; without it the fields read as absent.
        EventResult events = (loginResult.mEventResult != null) ? loginResult.mEventResult : new EventResult();
        Player localPlayer = loginResult.mPlayer;
        String localPlayerId = localPlayer.mPlayerID;
        // getPlayerById must find the logged-in player, because the local building and item maps
        // are attached to that entry.
        PlayerData localPlayerData = playerListData.getPlayerById(localPlayerId);
        localPlayerData.setLocalPlayerBuildings(localPlayerBuildingsMap);
        localPlayerData.setLocalPlayerItems(localPlayerItemsMap);

        // Converted into this package's PlayerMap type. The four expansion fields are copied only
        // when a map came back; otherwise they keep their previous values.
        mPlayerMap = toGamePlayerMap(loginResult.mPlayerMap);
        if (mPlayerMap != null) {
            mExpansionMap = mPlayerMap.mExpansionMap;
            mCurrentExpansionRequirement = mPlayerMap.currentExpansionRequirement;
            mTimeExpansionStarted = mPlayerMap.mTimeExpansionStarted;
            mNextExpansionRequirement = mPlayerMap.nextExpansionRequirement;
        }
        mCurrentArea = loginResult.mStartingArea;
        mHometownArea = loginResult.mHomeTownArea;
        mPlayerProps = loginResult.mPlayerProps;
        mRequesters = loginResult.mRequesters;
        mNeighbors = loginResult.mNeighbors;
        mSharedGameProperties = loginResult.mSharedGameProperties;
        mCalculatedSharedGamePropertiesMd5 = loginResult.mCalculatedSharedGamePropertiesMd5;
        mSharedGamePropertiesMd5 = loginResult.mSharedGamePropertiesMd5;
        // A missing sale end falls back to the epoch, which isCurrencySale treats as no sale.
        mSaleEndDate = (events.mSaleEndDate == null) ? new Date(0) : events.mSaleEndDate;
        mIsHoodExpandedOnStartup = computeHoodExpanded();
        mVIPExpireDate = loginResult.mVIPExpireDate;
        mStartupPopups = loginResult.mStartupPopups;

        /*
         * World Domination Event Details
         */
        mWDEventDetails = events.mWDEventDetails;
        // Jackson's convertValue rebuilds the event's leaderboard rewards as a new ArrayList of
        // LeaderboardReward.
        mCurrentLeaderBoards = RPGPlusApplication.getObjectMapper().convertValue(events.mLeaderboardRewards,
                new TypeReference<ArrayList<LeaderboardReward>>() { });
        //END World Domination Event Details

        mWorldDomination = (ArrayList<String>) mStartupPopups.mWdNames.clone();

        // Shallow clone: the list is new, but its elements are the same objects the startup popups
        // hold.
        mWarResults = (ArrayList<WorldDominationGVGWarResult>) mStartupPopups.mWarResults.clone();

        guildDetails = loginResult.mGuild;
        mPopup = loginResult.mPopup;
        mNewsFeed = loginResult.mNewspaper;
        mUser = loginResult.mUser;
        mCurrentBank = loginResult.mCurrentBank;
        mNextBank = loginResult.mNextBank;
        mBankUpgradeFinished = loginResult.mBankUpgradeFinished;

        // Wall posts come from the newspaper, which is why mNewsFeed must be non-null here.
        mWallPosts = mNewsFeed.getPlayerWalls();
        mPlayerAreaMastery = loginResult.mPlayerAreaMastery;

        // Limited-time goal chains are copied into new lists when sent. Otherwise each keeps its
        // list from the previous login.
        if (events.mLimitedTimeGoalChains != null) {
            mLimitedTimeGoalChains = new ArrayList<LimitedTimeGoalChain>(events.mLimitedTimeGoalChains);
        }
        if (events.mLimitedTimeGuildGoalChains != null) {
            mLimitedTimeGuildGoalChains = new ArrayList<LimitedTimeGuildGoalChain>(events.mLimitedTimeGuildGoalChains);
        }

        // Update helper guild maps
        if (guildDetails != null && guildDetails.mInventoryList != null) {
            // Guild helper maps are rebuilt only for a guild that has an inventory list.
            guildDetails.updateGuildInventoryMap();
            guildDetails.updateMemberRanks();
        }

        mPlayerBossSparseArray = playerBossesMap;

        if (mActivePlayer != null) {
            // Discards pending local deltas at every login.
            mActivePlayer.mLocalPlayerDeltas = new LocalPlayerDelta();
        }

        mLocalPlayerOutfit = localPlayerOutfit;

        // Unlocks are added to the existing list, which is not cleared first.
        if (loginResult.mPlayerOutfitUnlocks != null && loginResult.mPlayerOutfitUnlocks.size() >
                                                        0) {
            for (PlayerOutfitUnlock outfitUnlock : loginResult.mPlayerOutfitUnlocks) {
                CCGameInformation.getInstance()
                                 .addUnlockOutfitOption((long) outfitUnlock.mOutfitOptionID);
            }
        }

        // Each outfit list keeps its previous value when the login result lacks it.
        if (loginResult.mFemaleOutfits != null) {
            mFemaleOutfits = loginResult.mFemaleOutfits;
        }

        if (loginResult.mMaleOutfits != null) {
            mMaleOutfits = loginResult.mMaleOutfits;
        }

        if (events.mActiveLockboxEvent != null) {
            mActiveLockboxEvent = events.mActiveLockboxEvent;
            mActiveLockboxPlayerEvent = events.mActiveLockboxPlayerEvent;
            mLockboxAwards = new ArrayList<LockboxEventItem>(events.mLockboxAwards);
            // Lockbox leaderboard rewards are a separate copy of the list just converted into
            // mCurrentLeaderBoards.
            mLeaderboardRewards = new ArrayList<LeaderboardReward>(mCurrentLeaderBoards);

            // End date is the start date plus the duration in hours
            Calendar correctedTimeCal = Calendar.getInstance();
            // The end date is written back into the event object: a start at 10:00 with mDuration
            // 48 ends two days later at 10:00.
            correctedTimeCal.setTime(mActiveLockboxEvent.mStartDate);
            correctedTimeCal.add(Calendar.HOUR, mActiveLockboxEvent.mDuration);
            mActiveLockboxEvent.mEndDate = correctedTimeCal.getTime();
        } else {
            // Without an active lockbox event, all four lockbox fields are cleared rather than
            // left over from an earlier login.
            mActiveLockboxEvent = null;
            mActiveLockboxPlayerEvent = null;
            mLockboxAwards = null;
            mLeaderboardRewards = null;
        }

        // The schedule comes from the world domination details. A missing details object or a
        // missing schedule clears it.
        if (events.mWDEventDetails != null && events.mWDEventDetails.mEventSchedule != null) {
            mEventSchedule = events.mWDEventDetails.mEventSchedule;
        } else {
            mEventSchedule = null;
        }

        if (loginResult.mLockboxEventLeaderboardRewarded != null) {
            mLockboxEventLeaderboardRewarded = loginResult.mLockboxEventLeaderboardRewarded;
        }

        // The category persists when missing, but both times are cleared, so both
        // isScratcherEventRunning checks read false.
        if (events.mScratcherEventCategory != null) {
            mScratcherEventCategory = events.mScratcherEventCategory;
            mScratcherEventStartTime = events.mScratcherEventStartTime;
            mScratcherEventEndTime = events.mScratcherEventEndTime;
        } else {

            mScratcherEventStartTime = null;
            mScratcherEventEndTime = null;
        }

        LimitedItems.updateWith(events.mLimitedItems);

        // Runs after the shared properties and guild details are assigned, because the raid boss
        // update reads both.
        this.updateRaidBossFromLogin(loginResult);

        // The teaser is overwritten at every login, while daily rewards keep their previous value
        // when none are sent.
        mDailyLoginTeaser = events.mDailyLoginTeaser;
        if (events.mDailyRewards != null) {
            mDailyRewards = events.mDailyRewards;
        }
    }

    public boolean willJobCompleteAreaMastery(CCMapJob job) {
        // Returns true only when all of these hold: the job feeds mastery, its index is below the
        // area's total, its target is a CCCharacter or CCMapAreaBuilding, any boss will die, and
        // the completed count has reached the total. Example: 4 of 4 gives true and 3 of 4 gives
        // false.
        if (!job.contributesToAreaMastery()) {
            return false;
        }

        for (PlayerAreaMastery areaMastery : mPlayerAreaMastery) {
            if (job.mAreaId == areaMastery.mAreaId) {
                if (job.mAreaJobIndex < areaMastery.mNumTotalJobs) {
                    // A null target, or a target of any other type, leaves target null and the
                    // method returns false.
                    CCMapObject targetObject = job.mJobTarget.get();
                    CCMapObject target = null;
                    if (targetObject instanceof CCCharacter ||
                            targetObject instanceof CCMapAreaBuilding) {
                        target = targetObject;
                    }
                    if (target != null) {
                        if (job.mBoss == null) {
                            return (areaMastery.mNumCompletedJobs >=
                                    areaMastery.mNumTotalJobs);
                        } else {
                            Boss boss = job.mBoss;
                            PlayerBoss playerBoss = mPlayerBossSparseArray.get(job.mBossId);
                            if (playerBoss != null && playerBoss.willBossDie(boss)) {
                                return (areaMastery.mNumCompletedJobs >=
                                        areaMastery.mNumTotalJobs);
                            }
                        }
                    }
                }
                // Only the first record for the job's area is examined; later records with the
                // same area id are ignored.
                break;
            }
        }

        return false;
    }

    public static CCGameInformation getInstance() {
        return instance;
    }

    /**
     * Server prices and a store flag that replace an Item, Prop or Building row's own values,
     * registered through addNetworkPriceOverride and read by the price getters.
     */
    public static class NetworkPriceOverride {
        public int moneyCost;
        public int goldCost;
        public int respectCost;
        public boolean isInStore;

        public NetworkPriceOverride(int moneyCost, int goldCost, int respectCost, boolean isInStore) {
            this.moneyCost = moneyCost;
            this.goldCost = goldCost;
            this.respectCost = respectCost;
            this.isInStore = isInStore;
        }
    }

    /** Copies the login result's player map into this class's own PlayerMap type; null stays null. */
    private static PlayerMap toGamePlayerMap(jp.talveren.rpgplus.data.PlayerMap source) {
        if (source == null) {
            return null;
        }
        PlayerMap map = new PlayerMap();
        // The expansion map and expansions are shared references, while both requirements are
        // rebuilt as new objects.
        map.mExpansionMap = source.mExpansionMap;
        map.currentExpansionRequirement = toGameExpansionRequirement(source.expansionRequirement);
        map.nextExpansionRequirement = toGameExpansionRequirement(source.nextExpansionRequirement);
        map.mExpansions = source.mExpansions;
        map.mTimeExpansionStarted = source.mTimeExpansionStarted;
        map.mInitialMapId = source.mInitialMapId;
        return map;
    }

    private static ExpansionRequirement toGameExpansionRequirement(jp.talveren.rpgplus.data.ExpansionRequirement source) {
        if (source == null) {
            return null;
        }
        // Copies exactly four fields. Any other field of the source requirement is not carried
        // over.
        ExpansionRequirement requirement = new ExpansionRequirement();
        requirement.mExpansionLevel = source.mExpansionLevel;
        requirement.mMinutesToComplete = source.mMinutesToComplete;
        requirement.mMoneyCost = source.mMoneyCost;
        requirement.mMaxBuildingArea = source.mMaxBuildingArea;
        return requirement;
    }
}
