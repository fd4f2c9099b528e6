/*
 * Holds one shared game state for the logged-in player: server login and event results are copied
 * into its fields, and screens read them back through its query methods. applyLoginResult sets the
 * player, fills lookup tables from the database adapter it is given, and calls applyEventResult
 * part way through; applyEventResult also updates RaidBossManager, KothEventState and the targeted
 * sale and store tab maps. The mastery methods share playerAreaMasteries, where each area's
 * mCompletedJobs string holds one '0' or '1' per masterable job of that area. Time checks use
 * GameServices.messageCenter.nowMillis() rather than the device clock. Only loaded is read and
 * written under synchronized accessors; the other fields are public and are written without
 * locking.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.lockbox.LockboxEventItemInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxPlayerEventInterface;
import jp.talveren.rpgplus.common.model.GuildDetailsManager;
import jp.talveren.rpgplus.common.model.HrEventDetailsLoginResponse;
import jp.talveren.rpgplus.common.model.HrEventEnd;
import jp.talveren.rpgplus.common.model.HrOtherPlayerAction;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.common.model.VipResponseInfo;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.model.json.TimeWarp;
import jp.talveren.rpgplus.common.model.json.WebShopRewardObject;
import jp.talveren.rpgplus.data.AcConstructionAnimationConfig;
import jp.talveren.rpgplus.data.Account;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.EpicBossLoot;
import jp.talveren.rpgplus.data.EventResult;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.HardCoreBossEvent;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.LockBox;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.LockboxEventLeaderboardRewards;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerAreaMastery;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerMap;
import jp.talveren.rpgplus.data.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossLoot;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.RaidBossToken;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.TextAnnouncement;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.data.WorldDominationPlayer;
import jp.talveren.rpgplus.data.databaserow.AcMap;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;
import jp.talveren.rpgplus.util.NonBlockingFuture;

import net.sqlcipher.database.SQLiteException;

/**
 * Callers reach the state through INSTANCE or getInstance(), which return the same object; an
 * instance made with the public constructor would share none of its instance fields.
 */
public class GameDataManager {

    public static final int CONCRETE_ID = 3152;
    /**
     * Maps the type strings "building" and "item" to their row classes; the static block below
     * fills it when the class is initialised.
     */
    public static final Map<String, Class<? extends DatabaseRow>> JSON_TYPE_STRING_TO_CLASS_MAP = new HashMap<String, Class<? extends DatabaseRow>>();
    public static final int MAX_COMMENT = 180;

	public static final String TAG = "zy";

	/**
	 * Built during class initialisation, before the static block below runs; the constructor reads
	 * none of the static fields, so that order does not affect it.
	 */
	public static final GameDataManager INSTANCE = new GameDataManager();

    static {
        GameDataManager.JSON_TYPE_STRING_TO_CLASS_MAP.put("building", Building.class);
        GameDataManager.JSON_TYPE_STRING_TO_CLASS_MAP.put("item", Item.class);
    }

    /**
     * The player model: applyLoginResult replaces its player through setPlayer; getMoneyCost and
     * GameContext read its attackEffects, and getProgressPercent reads its experience fields.
     */
    public final AllianceArmyModel playerState = new AllianceArmyModel();

    public String vipExpireDate;
    public boolean loggedIn = false;
    public boolean dataInitialized = false;
    /**
     * Replaced by the login result's list and passed to PlayerDataBundle by createPlayerRequest.
     */
    public ArrayList<PlayerProp> playerProps = new ArrayList<>();
    public List<BonusType> bonusTypes;
    public SharedGameProperty sharedGameProperty = new SharedGameProperty();
    /**
     * Date(0) stands for no sale, so isSaleActive returns false for it; applyEventResult falls
     * back to Date(0) when the result has no end date.
     */
    public Date saleEndDate = new Date(0);
    /**
     * Both hashes are copied unchanged from the login result, next to the shared game properties
     * they come with.
     */
    public String calculatedSharedGamePropertiesMd5;
    public String sharedGamePropertiesMd5;
    public ArrayList<ArrayList<String>> femaleOutfits = new ArrayList<>();
    public ArrayList<ArrayList<String>> maleOutfits = new ArrayList<>();
    public ArrayList<Player> requesters;
    public ArrayList<Player> neighbors;
    public List<GuildWall> guildWalls = new ArrayList<>();
    public ArrayList<PlayerWall> playerWalls;
    public Newspaper newspaper = new Newspaper();
    public boolean newspaperUpdated = false;
    public Popup popup;
    public TextAnnouncement textAnnouncement;
    /**
     * Cleared and refilled from the database at each login, so holders of this list see the new
     * rows.
     */
    public List<CurrentLeaderboard> leaderboards;
    /**
     * outfitUnlockState and unlockedOutfitIds are final; unlockedOutfitIds is cleared and refilled
     * at login, and any outfit id in it costs 0 money and 0 gold.
     */
    public final ScratcherManager outfitUnlockState = new ScratcherManager();
    public final List<Long> unlockedOutfitIds = new ArrayList<>();
    public final HashMap<Integer, PvpRank> pvpRanks = new HashMap<>();
    /**
     * Final; setAllianceCityInfo merges new values into this object instead of replacing it, so
     * references held elsewhere see the updates.
     */
    public final AllianceCityInfo allianceCityInfo = new AllianceCityInfo().fillNullValues();
    /**
     * Filled once by loadMasteryMap, keyed by bonus booster row id.
     */
    public Map<Integer, BoosterBundle> masteryByArea = new HashMap<>();
    public Account account;
    public PlayerBank currentBank;
    public PlayerBank nextBank;
    public int webshopVersion;
    public int maxCommentLength;
    public WebShopRewardObject webShopReward;
    public AcConstructionAnimationConfig constructionAnimationConfig;
    public Level level;
    public boolean popupPending;
    public NonBlockingFuture<Boolean> gameDataFuture = new NonBlockingFuture<Boolean>();
    public boolean firstGameDataLoad;
    public List<Donatable> donatables;
    public GuildMember guildMember = null;
    /**
     * Replaced by a new map at each login and filled from the database, keyed by map id.
     */
    public Map<Integer, AcMap> acMaps;
    public BoosterTooltipHelper boosterTooltipHelper;
    public final GuildDetailsManager guildDetailsManager = new GuildDetailsManager();
    public String eventCurrencyName;
    public Item eventCurrencyItem;
    public PlayerMap playerMap;
    public PlayerMap nextPlayerMap;
    public PlayerMap alternatePlayerMap;
    /**
     * Cache for getScratcherRewards: the first call fills it for one level, and later calls return
     * it unchanged whatever level they pass.
     */
    public ArrayList<ScratcherReward> scratcherRewards;
    /**
     * Starts as "car" and is overwritten with the event result's category, which may be null.
     */
    public String scratcherEventCategory = "car";
    public Date scratcherEventStart;
    public Date scratcherEventEnd;
    public ArrayList<LimitedTimeGoalChain> limitedTimeGoalChains;
    public ArrayList<LimitedTimeGuildGoalChain> limitedTimeGuildGoalChains;
    public WorldDominationEventDetails worldDominationDetails;
    public ArrayList<WorldDominationPlayer> worldDominationPlayers;
    public ArrayList<String> worldDominationNames;
    public ArrayList<WorldDominationGVGWarResult> worldDominationResults;
    public ArrayList<WarResult> kothResults;
    public DailyRewards dailyRewards;
    /**
     * The three reward lists are final; applyEventResult clears and refills each one, so the list
     * objects outlive each update.
     */
    public final List<LeaderboardRewardGroup> individualLeaderboardRewards = new ArrayList<>();
    public final List<LeaderboardRewardGroup> guildLeaderboardRewards = new ArrayList<>();
	public final List<LeaderboardRewardGroup> tierLeaderboardRewards = new ArrayList<>();
    public final List<InvitationReward> invitationRewards = new ArrayList<>();
    public CCEpicBossPromotion epicBossPromotion;
    public List<RGVip> rgVips;
    /**
     * Final; setEpicBoss and applyEventResult clear or update this object in place rather than
     * replacing it.
     */
    public final EpicBoss epicBoss;
    public EpicBossLoot epicBossLoot;
    public boolean syncPending = false;
    public List<Goal> goals = new ArrayList<>();
    public List<Goal> completedGoals = new ArrayList<>();
    /**
     * Total jobs per area from the database; getTotalJobsForArea falls back to it when the player
     * has no mastery record for the area.
     */
    public SparseIntArray areaTotalJobCounts = new SparseIntArray();
    public boolean refreshPending = false;
    public VipResponseInfo vipResponseInfo;
    public TimeWarp timeWarp;
    public boolean goalsDirty = true;
    public HrEventDetailsLoginResponse hrLoginResponse;
    public HrEventEnd hrEventEnd;
    public HrOtherPlayerAction hrOtherPlayerAction;
    public List<PlayerVariableItem> playerVariableItems;
    public boolean loaded;
    public boolean epicBossSet = false;
    public LockboxEvent lockboxEvent;
    public ArrayList<LockboxDrop> lockboxDrops;
    public ArrayList<LockBox> cachedLockBoxes;
    public LockboxPlayerEvent lockboxPlayerEvent;
    public List<LeaderboardReward> leaderboardRewards;
    public List<LockboxEventItem> lockboxEventItems;
    /**
     * Keyed by boss id; the mastery methods look up jobData.bossId here to decide whether a boss
     * job counts.
     */
    public NonBlockingFuture<SparseArray<PlayerBoss>> playerBossesFuture = new NonBlockingFuture<SparseArray<PlayerBoss>>();
    public SparseArray<PlayerBoss> playerBosses = new SparseArray<PlayerBoss>();
    public AvatarOutfit loginCallback;
    public LockboxLeaderboard pendingState;
    public ArrayList<LockboxEventLeaderboardRewards> lockboxLeaderboardRewards;
    public Item lockboxItem;
    public String lockboxItemName;
    public boolean updatePending = false;
    public StartupPopups startupPopups;
    /**
     * groupTargetedSales is keyed by item id; it and storeTabs only receive entries in
     * applyEventResult, so entries from earlier results stay.
     */
    public Map<String, Integer> itemCountsByName = new HashMap<String, Integer>();
    public final Map<Integer, StoreGroupTargetedSale> groupTargetedSales = new HashMap<Integer, StoreGroupTargetedSale>();
    public Set<StoreActivity.StoreCategory> storeTabs = new HashSet<StoreActivity.StoreCategory>();
    public Purchaser paymentProcessor;
    public HardCoreBossEvent hardCoreBossEvent;
    public List<Goal> completedGuildGoals = new ArrayList<>();
    public BoosterBundleList guildState;
    public boolean hasSettings;
    public boolean banned;
    public boolean md5Failed;
    public boolean newVersionRequired;
    public boolean offerDismissed;
    public boolean useFreeOverlay;
    public boolean expansionCompleteShown;

    public enum LoadingStatus {IDLE, LOADING_WAR, LOADING_EVENT, ERROR}

    /**
     * These three are static, so every instance shares them.
     */
    public static boolean mWdUpdateUI = false;
    public static boolean mWdUpdateMainTabUI = false;
    public static LoadingStatus mLoadingStatus = LoadingStatus.IDLE;
    public List<RivalListItem> guildCityStates;
    public List<PlayerAreaMastery> playerAreaMasteries;
    public boolean webshopUpdated;
    /**
     * Filled at login from the bonus group cache. A key is set only for a positive amount, a
     * non-empty text or a non-zero count, so unset ids read false, "" through getBonusText, and 0.
     */
    public SparseBooleanArray bonusEnabled;
    public SparseArray<String> bonusTexts;
    public SparseIntArray bonusValues;
    public SparseIntArray storeGroupIdMap;
    /**
     * Item id to deploy points, and pvp rank unlock item id to battle points, both filled at
     * login.
     */
    public SparseArray<Long> kinghillDeployPoints;
    public SparseArray<Long> pvpBattlePoints;
    public final TierPackManagerImpl tierPackState;
    public List<CharacterClassBuff> characterClassBuffs;
    public final FastRandom dailyState = new FastRandom();
    public float progressPercent;
    /**
     * Permission name to whether it is granted; getUngrantedPermissions lists the false entries
     * and applyPermissions sets entries to true.
     */
    public final HashMap<String, Boolean> grantedPermissions;

    /**
     * Sets up the empty collections and defaults that the login and event methods later fill or
     * replace.
     */
    public GameDataManager() {
        bonusEnabled = new SparseBooleanArray();
        bonusTexts = new SparseArray<String>();
        bonusValues = new SparseIntArray();
        storeGroupIdMap = new SparseIntArray();
        kinghillDeployPoints = new SparseArray<Long>();
        pvpBattlePoints = new SparseArray<Long>();
        tierPackState = new TierPackManagerImpl();
        characterClassBuffs = new ArrayList<CharacterClassBuff>();
        bonusTypes = new CallbackList<BonusType>();
        acMaps = new HashMap<Integer, AcMap>();
        maxCommentLength = 5;
        webShopReward = new WebShopRewardObject();
        webshopVersion = 0;
        constructionAnimationConfig = new AcConstructionAnimationConfig();
        pendingState = new LockboxLeaderboard();
        lockboxLeaderboardRewards = new ArrayList<LockboxEventLeaderboardRewards>();
        leaderboards = new ArrayList<CurrentLeaderboard>();
        epicBoss = new EpicBoss();
        epicBossLoot = null;
        firstGameDataLoad = true;
        requesters = new ArrayList<Player>();
        neighbors = new ArrayList<Player>();
        grantedPermissions = new PermissionStateMap(this);
        loaded = false;
    }


    /**
     * Returns the same object as INSTANCE.
     */
    public static GameDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the master list of bonuses.
     *
     * @return a map of bonus ID to BoosterBundle objects
     */
    public Map<Integer, BoosterBundle> loadMasteryMap(DatabaseAdapter adapter) {
        // Loads only while the map is empty, so later calls return the cached map and ignore their
        // adapter. Each BoosterBundle is built with the adapter, so the first call needs a usable
        // adapter.
        if (masteryByArea.size() <= 0) {
            List<BonusBoosterRow> bonuses = BonusBoosterTable.getInstance().getBonuses(adapter);

            // Loop through all bonuses and load them into a map with key = ID, value = bonus data
            for (BonusBoosterRow br : bonuses) {
                masteryByArea.put(br.rowId, new BoosterBundle(br, adapter));
            }
        }
        return masteryByArea;
    }

    /**
     * Only Building costs go through the player's building_cost_reduction bonus; the bonus result
     * is rounded to the nearest whole number, e.g. 1249.5 becomes 1250. Item, Prop and
     * StorePackageDetail return their stored cost, and any other row type costs 0.
     */
    public long getMoneyCost(DatabaseRow row) {
        // Take a DatabaseRow, figure out what type it is, and return a money cost accordingly
        if (row instanceof Building) {
            Building b = (Building) row;
            return Math.round(playerState.attackEffects.applyBuildingBonus("building_cost_reduction", b.mMoneyCost));
        } else if (row instanceof Item) {
            return ((Item) row).mMoneyCost;
        } else if (row instanceof Prop) {
            return ((Prop) row).mMoneyCost;
        } else if (row instanceof StorePackageDetail) {
            return ((StorePackageDetail) row).mMoneyCost;
        }
        return 0;
    }

    /**
     * Returns mName unchanged when its lower-cased form already contains the lower-cased type
     * followed by "_". Otherwise it returns the type with its first letter upper-cased, then "_",
     * then the name: type "hat" with name "red" gives "Hat_red", while name "hat_red" is returned
     * as it is. mType must be non-empty, since its first character is taken.
     */
    public String getOutfitDisplayName(OutfitOption outfitOption) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.setLength(0);
        String type = outfitOption.mName;
        String lowerCaseType = type.toLowerCase(Locale.getDefault());
        String lowerCaseOutfitType = outfitOption.mType.toLowerCase() + "_";
        if (lowerCaseType.contains(lowerCaseOutfitType)) {
            return outfitOption.mName;
        }
        nameBuilder.append(outfitOption.mType.substring(0, 1).toUpperCase(Locale.getDefault()));
        nameBuilder.append(outfitOption.mType.substring(1));
        nameBuilder.append("_");
        nameBuilder.append(outfitOption.mName);
        return nameBuilder.toString();
    }

    public GuildDetails getGuildDetails() {
        return guildDetailsManager.getGuildDetails();
    }

    /**
     * The first record for the area decides. Above mastery level 5 the area's total is reported as
     * completed, e.g. level 6 with 12 total jobs gives 12. An area without a record gives 0.
     */
    public int getCompletedJobsForArea(int area) {
        if (playerAreaMasteries != null) {
            for (PlayerAreaMastery mastery : playerAreaMasteries) {
                if (mastery.mAreaId == area) {
                    if (mastery.mMasteryLevel > 5) {
                        return mastery.mNumTotalJobs;
                    }
                    return mastery.mNumCompletedJobs;
                }
            }
        }
        return 0;
    }

    /**
     * With no mastery record for the area, the database total is used; SparseIntArray.get returns
     * 0 for an area it lacks.
     */
    public int getTotalJobsForArea(int area) {
        if (playerAreaMasteries != null) {
            for (PlayerAreaMastery mastery : playerAreaMasteries) {
                if (mastery.mAreaId == area) {
                    return mastery.mNumTotalJobs;
                }
            }
        }
        return areaTotalJobCounts.get(area);
    }

    /**
     * Returns the items future of the BuildingList cached under the current player's id, the same
     * list whose item states applyLoginResult sets.
     */
    public NonBlockingFuture<Collection<PlayerItemComparable>> getCollectibles() {
        final String playerId = this.playerState.player.mPlayerID;
        final LeaderboardCache cache = LeaderboardCache.INSTANCE;
        final BuildingList buildings = cache.getOrCreate(playerId);
        return buildings.itemsFuture;
    }

    /**
     * Builds a new list of every permission whose value is false.
     */
    public List<String> getUngrantedPermissions() {
        List<String> ungrantedPermissions = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : grantedPermissions.entrySet()) {
            if (!entry.getValue()) {
                ungrantedPermissions.add(entry.getKey());
            }
        }
        return ungrantedPermissions;
    }

    /**
     * A read-only view, so later clears and additions at login show through it.
     */
    public List<Long> getUnlockedOutfitIds() {
        return Collections.unmodifiableList(unlockedOutfitIds);
    }

    /**
     * True only while the end date lies strictly after now; the default Date(0) and a null date
     * both give false.
     */
    public boolean isSaleActive() {
        return saleEndDate != null && saleEndDate.after(new Date(GameServices.messageCenter.nowMillis()));
    }

    /**
     * Synchronized with setLoaded, so a thread that reads the flag sees the value last written by
     * another.
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }


    /**
     * True only when guild details are present and carry a member list.
     */
    public boolean hasGuildMembers() {
        return guildDetailsManager.getGuildDetails() != null && guildDetailsManager.getGuildDetails().mGuildMembers != null;
    }

    /**
     * Both ends are exclusive: the event is active strictly after its start and strictly before
     * its end, and not at all when either date is null.
     */
    public boolean isScratcherActive() {
        if (scratcherEventStart != null && scratcherEventEnd != null) {
            long currentTime = GameServices.messageCenter.nowMillis();
            return (scratcherEventStart.getTime() < currentTime && scratcherEventEnd.getTime() > currentTime);
        }
        return false;
    }

    /**
     * The share of the current level already earned, in percent: experience now 1500, level start
     * 1000 and increment 2000 give (1500 - 1000) / 2000 * 100 = 25.0. When either bound is -1 or
     * the increment is not positive, the last computed value (0 at first) is returned. Experience
     * outside the level range gives a value below 0 or above 100.
     */
    public float getProgressPercent() {
        long expNow = this.playerState.getExperience();
        long expPrevious = this.playerState.expTotal;
        long expNext = this.playerState.expIncrement;
        if (expPrevious != -1 && expNext != -1 && expNext > 0) {
            progressPercent = ((float) (expNow - expPrevious) / (float) expNext) * 100;
        }
        return progressPercent;
    }

    /**
     * Compares the reward's version with the stored "webshopVersionNumber" (0 when never stored).
     * Only a strictly higher version is written back, narrowed to int, and makes the result true;
     * commit() writes synchronously.
     */
    public Boolean updateWebshopVersion() {

        long persistedVersion = GameServices.getUpdateManager().preferences.getInt("webshopVersionNumber", 0);
        boolean isNewVersion = false;
        if (this.webShopReward.mVersion > persistedVersion) {
            GameServices.getUpdateManager().edit().putInt("webshopVersionNumber", (int) this.webShopReward.mVersion).commit();
            isNewVersion = true;
        }
        return isNewVersion;
    }

    /**
     * Zeroes both the field and the stored version, so the next updateWebshopVersion with any
     * positive version returns true.
     */
    public void resetWebshopVersion() {
        this.webshopVersion = 0;
        GameServices.getUpdateManager().edit().putInt("webshopVersionNumber", 0).commit();
    }


    /**
     * Passes the current player id together with the current playerProps and playerMap references.
     */
    public PlayerDataBundle createPlayerRequest() {
        String playerId = playerState.player.mPlayerID;
        return new PlayerDataBundle(playerId, playerProps, playerMap);
    }


    /**
     * Returns "" for ids with no stored text, which includes bonus groups whose text was empty at
     * login.
     */
    public String getBonusText(int id) {
        String text = bonusTexts.get(id);
        if (text == null)
            return "";
        return text;
    }

    /**
     * Areas with no record report level 1, the level recordMasteryJob gives a new record.
     */
    public int getMasteryLevel(int areaId) {
        if (playerAreaMasteries != null) {
            for (final PlayerAreaMastery mastery : playerAreaMasteries) {
                if (mastery.mAreaId == areaId) {
                    return mastery.mMasteryLevel;
                }
            }
        }
        return 1;
    }


    /**
     * True only when the job's area record exists, the job index is below the area's total, the
     * map object is a MapCharacter or PlayerBuilding2, the job has no boss or the player's boss
     * will die, and the completed count has reached the total. tryCompleteMasteryJob calls it
     * after recording, so a total of 10 with 10 completed returns true. The break ends the search
     * at the first record for the area.
     */
    public boolean canAdvanceMastery(JobData jobData) {
        if (jobData.hasAreaIndex() && playerAreaMasteries != null) {
            for (PlayerAreaMastery mastery : playerAreaMasteries) {
                if (jobData.areaId == mastery.mAreaId) {
                    if (jobData.areaJobIndex >= mastery.mNumTotalJobs) {
                        return false;
                    }
                    // If the reference yields null, neither instanceof test passes and the result
                    // is false.
                    final MapObject mapObject = jobData.areaRef.get();
                    // Only characters and buildings on the map count towards mastery
                    if (mapObject instanceof MapCharacter || mapObject instanceof PlayerBuilding2) {
                        final Boss job = jobData.boss;
                        if (job == null) {
                            return mastery.mNumCompletedJobs >= mastery.mNumTotalJobs;
                        }
                        PlayerBoss pb = playerBosses.get(jobData.bossId);
                        if (pb != null && pb.willBossDie(job)) {
                            return mastery.mNumCompletedJobs >= mastery.mNumTotalJobs;
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }


    /**
     * Returns a new list of the buffs whose class id matches; an unknown class gives an empty
     * list.
     */
    public List<CharacterClassBuff> getBuffsForClass(int playerClassId) {
        List<CharacterClassBuff> buffs = new ArrayList<CharacterClassBuff>();
        for (CharacterClassBuff buff : characterClassBuffs) {
            if (buff.mCharacterClassId == playerClassId) {
                buffs.add(buff);
            }
        }
        return buffs;
    }

    /**
     * Computed from eventCurrencyItem on each call, the same value applyEventResult stores in
     * eventCurrencyName when the item exists; the eventCurrencyName field is not read here.
     */
    public String getEventCurrencyName() {
        return ImagePaths.rowImagePath(eventCurrencyItem);
    }

    /**
     * Only Item and StorePackageDetail carry a respect cost; other row types return 0.
     */
    public long getRespectCost(DatabaseRow row) {
        // Take a DatabaseRow, figure out what type it is, and return a respect cost accordingly
        if (row instanceof Item) {
            return ((Item) row).mRespectCost;
        } else if (row instanceof StorePackageDetail) {
            return ((StorePackageDetail) row).mRespectCost;
        }
        return 0;
    }

    /**
     * Returns "" when there are no guild details or they have no summary.
     */
    public String getGuildName() {
        String guildName = "";
        GuildDetails guildDetails = guildDetailsManager.getGuildDetails();
        if (guildDetails != null && guildDetails.mSummary != null) {
            guildName = guildDetails.mSummary.mName;
        }
        return guildName;
    }

    /**
     * Stores the given level in this.level as a side effect, then returns the experience at which
     * that level ends: total 5000 plus increment 1500 gives 6500. A null level or a zero increment
     * gives 0.
     */
    public Long getNextLevelExp(Level level) {
        if (playerState != null) {
            Long exp = 0L;
            this.level = level;
            if (this.level != null && this.level.mExpIncrement != 0) {
                exp = this.level.mExpIncrement + this.level.mExpTotal;
            }
            return exp;
        }
        return 0L;
    }


    /**
     * Uses the same exclusive time window as isScratcherActive and also needs an exact category
     * match; category must be non-null because equals is called on it.
     */
    public boolean isScratcherEventOfType(String category) {
        boolean inRange = false;
        if (scratcherEventStart != null && scratcherEventEnd != null) {
            long currentTime = GameServices.messageCenter.nowMillis();
            inRange = scratcherEventStart.getTime() < currentTime && scratcherEventEnd.getTime() > currentTime;
        }
        if (inRange && category.equals(scratcherEventCategory)) {
            return true;
        }
        return false;
    }

    /**
     * TextUtils.split treats ", " as a pattern: "punch, kick" gives [punch, kick], and an empty
     * verb list gives an empty list.
     */
    public List<String> getBossVerbs(Boss boss) {
        String[] verbs = TextUtils.split(boss.mVerbList, ", ");
        List<String> bossVerbs = new ArrayList<String>(verbs.length);
        for (String verb : verbs) {
            bossVerbs.add(verb);
        }
        return bossVerbs;
    }

    /**
     * The int id is boxed to Long because List.contains compares with equals, and an Integer never
     * equals the Long ids stored at login.
     */
    public long getOutfitMoneyCost(OutfitOption oo) {
        if (isOutfitUnlocked(Long.valueOf(oo.mId))) {
            return 0;
        }
        return oo.mMoneyCost;
    }

    /**
     * Marks the job done in the area's record by writing '1' at areaJobIndex and adding one to the
     * completed count; it does not check whether the job was already marked, and
     * tryCompleteMasteryJob checks that first. With no record for the area, it creates one at
     * level 1, e.g. index 2 with 5 masterable jobs gives "00100" and a count of 1.
     */
    public final void recordMasteryJob(JobData jobData) {
        if (jobData.hasAreaIndex() && playerAreaMasteries != null) {
            PlayerAreaMastery mastery;
            // Walks the records until one matches the area, or until they run out and a new record
            // is added; both branches return.
            for (Iterator<PlayerAreaMastery> iter = playerAreaMasteries.iterator(); ; ) {
                if (iter.hasNext()) {
                    mastery = iter.next();
                    if (mastery.mAreaId == jobData.areaId) {
                        // areaJobIndex must lie within the stored string, or substring throws.
                        mastery.mCompletedJobs = mastery.mCompletedJobs.substring(0, jobData.areaJobIndex) + "1" + mastery.mCompletedJobs.substring(jobData.areaJobIndex + 1);
                        mastery.mNumCompletedJobs += 1;
                        return;
                    }
                } else {
                    mastery = new PlayerAreaMastery();
                    mastery.mAreaId = jobData.areaId;
                    mastery.mMasteryLevel = 1;
                    mastery.mPlayerId = this.playerState.player.mPlayerID;
                    mastery.mNumCompletedJobs = 1;
                    // The new record's total comes from the current map's masterable job count,
                    // not from areaTotalJobCounts.
                    mastery.mNumTotalJobs = GameHolder.instance.map.getTotalNumberOfMasterableJobs();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < jobData.areaJobIndex; ++i) {
                        sb.append('0');
                    }
                    sb.append('1');
                    for (int i = jobData.areaJobIndex + 1; i < mastery.mNumTotalJobs; ++i) {
                        sb.append('0');
                    }
                    mastery.mCompletedJobs = sb.toString();
                    playerAreaMasteries.add(mastery);
                    return;
                }
            }
        }
    }


    /**
     * Acts only below mastery level 6, on jobs with an area index that are not yet marked; the
     * level is looked up by jobData.area.mId, while the other checks use jobData.areaId. A boss
     * job is recorded only when the player's boss record exists and the boss will die. Returns
     * whether the area advanced.
     */
    public boolean tryCompleteMasteryJob(JobData jobData) {
        if (getMasteryLevel(jobData.area.mId) <= 5 && jobData.hasAreaIndex() && !isJobCompleted(jobData)) {
            final Boss jobBoss = jobData.boss;
            if (jobBoss == null) {
                recordMasteryJob(jobData);
            } else {
                final PlayerBoss pb = playerBosses.get(jobData.bossId);
                if (pb != null) {
                    if (pb.willBossDie(jobBoss)) {
                        recordMasteryJob(jobData);
                    }
                }
            }
            // Checked even when nothing was recorded; canAdvanceMastery applies the same boss
            // test, so a surviving boss does not advance the area.
            final boolean masteryUpgraded = canAdvanceMastery(jobData);
            if (playerAreaMasteries != null && masteryUpgraded) {
                for (PlayerAreaMastery mastery : playerAreaMasteries) {
                    if (mastery.mAreaId == jobData.areaId) {
                        // On advancing, the level rises by one, capped at 6, and the area
                        // restarts: level 3 with 4 of 4 done becomes level 4, count 0, "0000".
                        final int newLevel = mastery.mMasteryLevel + 1;
                        if (newLevel > 6) {
                            continue;
                        }
                        mastery.mMasteryLevel = newLevel;
                        mastery.mNumCompletedJobs = 0;
                        final StringBuilder sb = new StringBuilder();
                        for(int i = 0; i < mastery.mNumTotalJobs; ++i ) {
                            sb.append('0');
                        }
                        mastery.mCompletedJobs = sb.toString();
                    }
                }
            }
            return masteryUpgraded;
        }
        return false;
    }

    /**
     * Unlike getMoneyCost, a Building's gold cost gets no bonus reduction; unlisted row types
     * return 0.
     */
    public long getGoldCost(DatabaseRow row) {
        // Take a DatabaseRow, figure out what type it is, and return a gold cost accordingly
        if (row instanceof Building) {
            return ((Building) row).mGoldCost;
        } else if (row instanceof Item) {
            return ((Item) row).mGoldCost;
        } else if (row instanceof Prop) {
            return ((Prop) row).mGoldCost;
        } else if (row instanceof StorePackageDetail) {
            return ((StorePackageDetail) row).mGoldCost;
        }
        return 0;
    }

    /**
     * Unlocked outfits cost no gold, matching getOutfitMoneyCost.
     */
    public long getOutfitGoldCost(OutfitOption oo) {
        if (isOutfitUnlocked(Long.valueOf(oo.mId))) {
            return 0;
        }
        return oo.mGoldCost;
    }

    /**
     * On the first call, keeps the rows whose scratcher level equals level and sorts them with
     * ScratcherRewardComparator; the result is cached in scratcherRewards and returned on later
     * calls.
     */
    public ArrayList<ScratcherReward> getScratcherRewards(int level, final List<ScratcherReward> dbRewards) {
        if (scratcherRewards == null) {
            ArrayList<ScratcherReward> rewards = new ArrayList<ScratcherReward>();
            for (ScratcherReward reward : dbRewards) {
                if (reward.mScratcherLevel == level) {
                    rewards.add(reward);
                }
            }
            Collections.sort(rewards, new ScratcherRewardComparator(this));
            scratcherRewards = rewards;
        }
        return scratcherRewards;
    }

    /**
     * Ids never set at login read false.
     */
    public boolean isBonusEnabled(int bonusId) {
        return bonusEnabled.get(bonusId);
    }

    public AllianceCityInfo getAllianceCityInfo() {
        return allianceCityInfo;
    }

    /**
     * Any limited-time goal chain makes this true whatever goalType is. Otherwise it is true when
     * one of the goals of goalType has goalType equal to 10.
     */
    public final boolean hasGoalOfType(String goalType) {
        boolean hasGoal = limitedTimeGoalChains != null && !limitedTimeGoalChains.isEmpty();
        if (!hasGoal) {
            Collection<Goal> goals = Goal.getGoals(goalType);
            for (Goal g : goals) {
                if (g.goalType == 10) {
                    hasGoal = true;
                    break;
                }
            }
        }
        return hasGoal;
    }

    /**
     * False when there are no startup popups or they carry no name list.
     */
    public boolean hasPopup(String popupType) {
        boolean result = false;
        if (startupPopups != null && startupPopups.mPopupNames != null) {
            result = startupPopups.mPopupNames.contains(popupType);
        }
        return result;
    }

    /**
     * With the area's record present, a job with an area index is complete when its character is
     * '1', and a job without one counts as complete. With no record the job is not complete.
     */
    public boolean isJobCompleted(JobData job) {
        if (playerAreaMasteries != null) {
            for (PlayerAreaMastery mastery : playerAreaMasteries) {
                if (mastery.mAreaId == job.areaId) {
                    if (job.hasAreaIndex()) {
                        return mastery.mCompletedJobs.charAt(job.areaJobIndex) == '1';
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies into a list typed by the interface, since a List<LockboxEventItem> cannot be returned
     * as one; lockboxEventItems must have been set by an event result.
     */
    public List<LockboxEventItemInterface> getLockboxItems() {
        List<LockboxEventItemInterface> items = new ArrayList<LockboxEventItemInterface>();
        for (LockboxEventItem item : lockboxEventItems) {
            items.add(item);
        }
        return items;
    }

    /**
     * The item is available strictly between its start and start plus mDuration hours, e.g. 48
     * hours adds 48 * 3600 * 1000 = 172,800,000 ms. Items not marked limited are never available
     * through this check.
     */
    public boolean isLimitedItemAvailable(Item limitedItem) {
        if (limitedItem.mIsLimited) {
            Date now = new Date(GameServices.messageCenter.nowMillis());
            Date start = limitedItem.mStartDate;
            Date end = new Date(start.getTime() + limitedItem.mDuration * 3600 * 1000);

            return (now.after(start) && now.before(end));
        }
        return false;
    }

    /**
     * A start time of 0 or earlier means the group has no time limit and is available; otherwise
     * the message center decides whether now lies within the duration.
     */
    public boolean isStoreGroupAvailable(StoreGroup storeGroup) {
        if (storeGroup.mStartDate.getTime() > 0) {
            boolean isCurrent = GameServices.messageCenter.isWithinDuration(storeGroup.mStartDate,
                    storeGroup.mDuration);
            if (isCurrent) {
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean isOutfitUnlocked(Long outfitId) {
        return unlockedOutfitIds.contains(outfitId);
    }

    /**
     * Marks the boss as set even when clearing it; null clears the shared object in place.
     */
    public void setEpicBoss(EpicBoss epicBoss) {
        epicBossSet = true;
        if (epicBoss == null) {
            this.epicBoss.clear();
        } else {
            this.epicBoss.updateWithEpicBoss(epicBoss);
        }
    }

    /**
     * Pairs with the synchronized isLoaded.
     */
    public synchronized void setLoaded(boolean bLoaded) {
        this.loaded = bLoaded;
    }

    /**
     * Stores the details, then reads back the manager's copy and rebuilds its inventory map and
     * member ranks. When the given details list members, the first one with the player's id
     * becomes guildMember (an earlier value stays if none matches), and RaidBossManager's member
     * list is rebuilt. details must be non-null whenever the manager returns details, since its
     * member list is read.
     */
    public void setGuildDetails(GuildDetails details) {
        guildDetailsManager.setGuildDetails(details);
        GuildDetails updatedGuildDetails = guildDetailsManager.getGuildDetails();
        if (updatedGuildDetails != null) {
            if (updatedGuildDetails.mInventoryList != null) {
                updatedGuildDetails.updateGuildInventoryMap();
            }
            if (details.mGuildMembers != null) {
                updatedGuildDetails.updateMemberRanks();

                for (GuildMember guildMember : details.mGuildMembers) {
                    if (guildMember.mPlayerID.equals(this.playerState.player.mPlayerID)) {
                        this.guildMember = guildMember;
                        break;
                    }
                }

                RaidBossManager raidBossManager = RaidBossManager.getInstance();
                GuildDetails guildDetails = guildDetailsManager.getGuildDetails();

                if (guildDetails != null) {
                    List<GuildMember> members = guildDetails.mGuildMembers;
                    int rank;
                    List<PlayerInfo> result = new ArrayList<>();

                    // Tags "leader", "co-leader" and "officer" map to their ranks; any other tag,
                    // null included, counts as a plain member.
                    for (GuildMember member : members) {
                        String currentTag = member.mRankTag;
                        if ("leader".equals(currentTag)) {
                            rank = GuildMember.GuildRank.RANK_LEADER.getRankId();
                        } else if ("co-leader".equals(currentTag)) {
                            rank = GuildMember.GuildRank.RANK_CO_LEADER.getRankId();
                        } else if ("officer".equals(currentTag)) {
                            rank = GuildMember.GuildRank.RANK_OFFICER.getRankId();
                        } else {
                            rank = GuildMember.GuildRank.RANK_MEMBER.getRankId();
                        }
                        result.add(new PlayerInfo(member.mPlayerID, member.mUsername,
                                rank));

                    }
                    // Clearing and refilling keeps the manager's list object, so holders of it see
                    // the new members.
                    raidBossManager.guildMembers.clear();
                    raidBossManager.guildMembers.addAll(result);
                }
            }
        }
    }
    
    /**
     * Copies a server event result into this object, RaidBossManager and KothEventState; a null
     * result changes nothing. Each reward list is cleared before refilling, so an event result
     * that lacks a list leaves the matching list empty.
     */
    public void applyEventResult(DatabaseAdapter adapter, EventResult eventResult) {
        if (eventResult == null) {
            return;
        }
        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        //RaidBossEvent
        RaidBossEvent raidBossEvent = eventResult.raidBossEvent;
        RaidBossPlayer raidBossPlayer = eventResult.raidBossPlayer;
        if (raidBossEvent != null) {
            // A raid event with no player record gets a record for this player and event with 0
            // tokens, so the manager always holds a player while an event is set.
            if (raidBossPlayer == null) {
                String playerId = GameDataManager.getInstance().playerState.player.mPlayerID;
                raidBossPlayer = new RaidBossPlayer();
                raidBossPlayer.mEventId = raidBossEvent.mEventId;
                raidBossPlayer.mPlayerId = playerId;
                raidBossPlayer.mTokenAmount = 0;
            }
            raidBossManager.setPlayer(raidBossPlayer);
            raidBossManager.raidBossEvent = raidBossEvent;
            if (raidBossManager.raidBossEvent != null ){
                raidBossManager.raidBossEvent.setTimeFromRaw();
                if (raidBossManager.raidBossEvent != null) {
                    final RaidBossManager.TokenItemLoader tokenItemLoader = new RaidBossManager.TokenItemLoader();
                    tokenItemLoader.execute2();
                }
            }
        }

        //Guild details
        raidBossManager.raidBossGuildDetails = eventResult.raidBossGuildDetails;

        //Bosses
        List<RaidBoss> bossesListResult = eventResult.raidBosses;
        // Cleared even when the result has no bosses; the loot and token lists below behave the
        // same.
        raidBossManager.bosses.clear();
        if (bossesListResult != null) {
            raidBossManager.bosses.addAll(bossesListResult);
        }

        //LootList
        List<RaidBossLoot> lootListResult = eventResult.raidBossLoots;
        raidBossManager.lootList.clear();
        if (lootListResult != null) {
            raidBossManager.lootList.addAll(lootListResult);
        }

        //Tokens
        List<RaidBossToken> tokensListResult = eventResult.raidBossTokens;
        raidBossManager.tokens.clear();
        if (tokensListResult != null) {
            raidBossManager.tokens.addAll(tokensListResult);
        }

        // SharedGameProperties Additions
        SharedGameProperty sharedGameProperty = GameDataManager.getInstance().sharedGameProperty;
        int tokenCount = sharedGameProperty.numRaidbossTokensToBeSold;
        int tokenSoldCount = sharedGameProperty.numRaidbossTokensToBeSoldWithHealth;
        int sortIndex = sharedGameProperty.raidbossTokensBulkCost;

        // Read from sharedGameProperty, which applyLoginResult replaces before it calls this
        // method.
        raidBossManager.rewardCount = tokenSoldCount;
        raidBossManager.sortIndex = sortIndex;

        //EPIC BOSS
        EpicBoss epicBoss = eventResult.mEpicBoss;
        // The epic boss changes only when the result carries a valid one; otherwise the current
        // boss stays as it was.
        if (epicBoss != null && epicBoss.isValid()) {
            if (eventResult.mEpicBoss == null) {
                this.epicBoss.clear();
            } else {
                this.epicBoss.updateWithEpicBoss(eventResult.mEpicBoss);
            }
        }

        this.lockboxEvent = eventResult.mActiveLockboxEvent;
        this.lockboxPlayerEvent = eventResult.mActiveLockboxPlayerEvent;
        this.leaderboardRewards = eventResult.mLeaderboardRewards;
        this.lockboxEventItems = eventResult.mLockboxAwards;
        // The end date is the start plus mDuration hours, e.g. a 10:00 start with 36 hours ends at
        // 22:00 the next day.
        if (this.lockboxEvent != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.lockboxEvent.mStartDate);
            calendar.add(Calendar.HOUR, this.lockboxEvent.mDuration);
            this.lockboxEvent.mEndDate = calendar.getTime();

            // The currency name is set only when the currency item is found; otherwise the
            // previous name stays.
            this.eventCurrencyItem = RPGPlusApplication.database.getItem(adapter, lockboxEvent.mCurrencyID);
            if (this.eventCurrencyItem != null) {
                this.eventCurrencyName = ImagePaths.rowImagePath(this.eventCurrencyItem);
            }
            this.lockboxEvent.mLockBoxItem = RPGPlusApplication.database.getItem(adapter, this.lockboxEvent.mLockBoxItemID);
            this.lockboxItem = this.lockboxEvent.mLockBoxItem;
            // The lock box item must be returned non-null here; its name is set only when its id
            // is non-zero.
            if (this.lockboxItem.mId != 0) {
                this.lockboxItemName = ImagePaths.rowImagePath(this.lockboxItem);
            }
            this.lockboxDrops = RPGPlusApplication.database.getLockBoxDrops(adapter, this.lockboxEvent.mObjectId);
        }

        // These may become null, which makes isScratcherActive and isScratcherEventOfType return
        // false.
        this.scratcherEventCategory = eventResult.mScratcherEventCategory;
        this.scratcherEventStart = eventResult.mScratcherEventStartTime;
        this.scratcherEventEnd = eventResult.mScratcherEventEndTime;

        // Both goal chain lists in the result must be non-null; the copies keep later changes to
        // the result's lists out of this object.
        this.limitedTimeGoalChains = new ArrayList<LimitedTimeGoalChain>(eventResult.mLimitedTimeGoalChains);
        this.limitedTimeGuildGoalChains = new ArrayList<LimitedTimeGuildGoalChain>(eventResult.mLimitedTimeGuildGoalChains);

        this.worldDominationDetails = eventResult.mWDEventDetails;

        this.individualLeaderboardRewards.clear();
        if (eventResult.mIndividualLeaderboardRewards != null) {
            this.individualLeaderboardRewards.addAll(eventResult.mIndividualLeaderboardRewards);
        }
        this.guildLeaderboardRewards.clear();
        if (eventResult.mGuildLeaderboardRewards != null) {
            this.guildLeaderboardRewards.addAll(eventResult.mGuildLeaderboardRewards);
        }
	    this.tierLeaderboardRewards.clear();
	    if (eventResult.mTierLeaderboardRewards != null) {
		    this.tierLeaderboardRewards.addAll(eventResult.mTierLeaderboardRewards);
	    }

        this.invitationRewards.clear();
        if (eventResult.invitationRewards != null) {
            this.invitationRewards.addAll(eventResult.invitationRewards);
        }

        // Sets the king-of-the-hill event and resets its leaderboard ids, then refills the reward
        // lists returned by the leaderboards in place.
        final KothEventState dataStore = KothEventState.getInstance();
        dataStore.setEventDetails(eventResult.mKingHillEvent);
        dataStore.resetLeaderboardIds();
        List<EventLeaderboardRewards> tempKothGuildRewards = dataStore.guildLeaderboard.getEventLeaderboardRewards();
        tempKothGuildRewards.clear();
        if (eventResult.mKothLeaderboardRewards != null) {
            tempKothGuildRewards.addAll(eventResult.mKothLeaderboardRewards);
        }
        List<LeaderboardRewardGroup> tempKothIndividualRewards = dataStore.individualLeaderboard.getIndividualLeaderboardRewards();
        tempKothIndividualRewards.clear();
        if (eventResult.mIndividualKothLeaderboardRewards != null) {
            tempKothIndividualRewards.addAll(eventResult.mIndividualKothLeaderboardRewards);
        }

        // For each non-null sale, the sale is stored under the item of the store package named by
        // its group id. Ground, infantry, sea and air items open the UNITS tab. The SPECIAL tab
        // opens once some sale's package belongs to one of the store groups returned by
        // getStoreGroups(adapter, true); addedSpecial stops the later group scans.
        if (eventResult.mStoreGroupTargetedSale != null) {
            boolean addedSpecial = false;
            List<StoreGroup> storeGroups = RPGPlusApplication.database.getStoreGroups(adapter, true);
            for (StoreGroupTargetedSale sale : eventResult.mStoreGroupTargetedSale) {
                if (sale != null) {
                    final StorePackage pack = RPGPlusApplication.database.getStorePackage(adapter, sale.groupId);
                    final Item item = RPGPlusApplication.database.getItem(adapter, pack.mItemId);
                    groupTargetedSales.put(item.mId, sale);
                    if ("ground".equals(item.mType) || "infantry".equals(item.mType) || "sea".equals(item.mType) || "air".equals(item.mType)){
                        storeTabs.add(StoreActivity.StoreCategory.UNITS);
                    }

                    if (!addedSpecial) {
                        for (StoreGroup group : storeGroups) {
                            if (pack.mStoreGroupId == group.mId) {
                                storeTabs.add(StoreActivity.StoreCategory.SPECIAL);
                                addedSpecial = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        this.saleEndDate = eventResult.mSaleEndDate == null ? new Date(0) : eventResult.mSaleEndDate;

        // Passes null when the result has no tier pack information.
        this.tierPackState.load(adapter, eventResult.tierPackInformation == null ? null : eventResult.tierPackInformation.toInformation());
        GameServices.setCommerceProducts(eventResult.mCommerceProducts);

        this.hrLoginResponse = eventResult.hrEvent;
        this.epicBossPromotion = eventResult.mEpicBossPromotion;
	    LimitedItems.updateWith(eventResult.mLimitedItems);

	    int dailyLoginTeaserContextID = eventResult.mDailyLoginTeaser;
	    dailyRewards = eventResult.mDailyRewards;
	    this.hardCoreBossEvent = eventResult.hardCoreBossEvent;
    }

    /**
     * Applies a login: player and buffs first, then the cached building and item states, the
     * copied fields, the lookup tables from the database, the event result, popups, guild details,
     * masteries, outfits, hero equipment, donatables and alliance city maps. setPlayer must come
     * before applyEventResult and setGuildDetails, which both read the player's id.
     * sharedGameProperty must be set before applyEventResult, which reads it.
     */
    public void applyLoginResult(DatabaseAdapter adapter, LoginResult loginResult, HashMap<String, PlayerBuildingState> buildingStates, HashMap<String, PlayerItemComparable> itemStates, AvatarOutfit loginCallback) {
        final Player player = loginResult.mPlayer;

        final String playerId = player.mPlayerID;
        LeaderboardCache cache = LeaderboardCache.INSTANCE;
        BuildingList buildings = cache.getOrCreate(playerId);

        // Buffs are loaded for the player's character class before the player is set, and
        // setPlayer receives them together with the player.
        final List<CharacterClassBuff> buffs = RPGPlusApplication.database.getCharacterClassBuffs(adapter, player.mCharacterClassId);
        this.playerState.setPlayer(player, buffs);
	    buildings.setBuildingStates(buildingStates);
	    buildings.setItemStates(itemStates);

		this.playerMap = loginResult.mPlayerMap;
		this.playerProps = loginResult.mPlayerProps;
        this.requesters = loginResult.mRequesters;
        this.neighbors = loginResult.mNeighbors;

        this.sharedGameProperty = loginResult.mSharedGameProperties;
        this.calculatedSharedGamePropertiesMd5 = loginResult.mCalculatedSharedGamePropertiesMd5;
        this.sharedGamePropertiesMd5 = loginResult.mSharedGamePropertiesMd5;

        this.webshopUpdated = false;

        this.vipExpireDate = loginResult.mVIPExpireDate;
        this.playerVariableItems = loginResult.playerVariableItems != null ?
                loginResult.playerVariableItems : new ArrayList<PlayerVariableItem>();

        this.hrOtherPlayerAction = loginResult.hrOtherPlayerAction;
        this.hrEventEnd = loginResult.hrEventEnd;


        // Ids are only added, never removed, so bonus values from an earlier login stay unless a
        // new group overwrites them.
        List<BonusGroupInfo> bonusGroups = RPGPlusApplication.database.getBonusGroupCacheByItemId(adapter);
        for (BonusGroupInfo bonusGroup : bonusGroups) {
            if (bonusGroup.amount > 0) {
                this.bonusEnabled.put(bonusGroup.id, true);
            }
            if (!TextUtils.isEmpty(bonusGroup.text)) {
                this.bonusTexts.put(bonusGroup.id, bonusGroup.text);
            }
            if (bonusGroup.count != 0) {
                this.bonusValues.put(bonusGroup.id, bonusGroup.count);
            }
        }

        this.storeGroupIdMap = RPGPlusApplication.database.getStoreGroupIdMap(adapter);

        // A later unit with the same item id overwrites the earlier deploy points.
        for (KinghillUnits unit : RPGPlusApplication.database.getKinghillUnits(adapter)) {
            this.kinghillDeployPoints.put(unit.mItemId, unit.mDeployPoints);
        }
        final List<CurrentLeaderboard> currentLeaderboards = RPGPlusApplication.database.getLeaderboards(adapter);
        this.leaderboards.clear();
        this.leaderboards.addAll(currentLeaderboards);

        for (PvpRank pvpRank : RPGPlusApplication.database.getPvpRanksWithItemUnlocks(adapter)) {
            // Stores the points at which the rank ends, e.g. total 1000 plus increment 250 gives
            // 1250, under the rank's unlock item id.
            this.pvpBattlePoints.put(pvpRank.mItemUnlockId, pvpRank.mBattlePointsTotal + pvpRank.mBattlePointsIncrement);
        }

        this.applyEventResult(adapter, loginResult.mEventResult);

        this.startupPopups = loginResult.mStartupPopups;

        Popup popup = loginResult.mPopup;
        TextAnnouncement textAnnouncement = loginResult.mTextAnnouncement;
        if (popup != null) {
            GameDataManager.getInstance().popup = popup;
        }

        if (textAnnouncement != null) {
            GameDataManager.getInstance().textAnnouncement = textAnnouncement;
        }
        // startupPopups and its three lists must be non-null; clone() gives shallow copies, so
        // later changes to the popup lists do not reach these fields.
        this.worldDominationNames = (ArrayList<String>) (this.startupPopups.mWdNames.clone());
        this.worldDominationResults = (ArrayList<WorldDominationGVGWarResult>) (this.startupPopups.mWarResults.clone());
        this.kothResults = (ArrayList<WarResult>) (this.startupPopups.mKothResults.clone());

        this
                .setGuildDetails(loginResult.mGuild);

        this.popup = loginResult.mPopup;
        this.textAnnouncement = loginResult.mTextAnnouncement;
        this.newspaper = loginResult.mNewspaper;
        this.account = loginResult.mAccount;
        this.currentBank = loginResult.mCurrentBank;
        this.nextBank = loginResult.mNextBank;
        // The newspaper from the login result must be non-null, since its walls are read at once.
        this.playerWalls = this.newspaper.getPlayerWalls();
        this.playerAreaMasteries = loginResult.mPlayerAreaMastery;
        this.areaTotalJobCounts = RPGPlusApplication.database.getAreaTotalJobCounts(adapter);
        // Bonus totals start again from an empty delta at each login.
        this.playerState.bonusTotals = new PlayerStatsDelta();
        int invitationRewardId = loginResult.mInvitationRewardId;
        this.loginCallback = loginCallback;
        // Cleared and refilled with each unlock's option id widened to long, matching the Long
        // lookups in isOutfitUnlocked.
        this.unlockedOutfitIds.clear();
        if (loginResult.mPlayerOutfitUnlocks != null && loginResult.mPlayerOutfitUnlocks.size() > 0) {
            for (PlayerOutfitUnlock outfitUnlock : loginResult.mPlayerOutfitUnlocks) {
                final GameDataManager state = GameDataManager.getInstance();
                state.unlockedOutfitIds.add((long)outfitUnlock.mOutfitOptionID);
            }
        }
        // The outfit lists and lockbox leaderboard rewards are replaced only when present;
        // otherwise the previous lists stay.
        if (loginResult.mFemaleOutfits != null) {
            femaleOutfits = loginResult.mFemaleOutfits;
        }
        if (loginResult.mMaleOutfits != null) {
            maleOutfits = loginResult.mMaleOutfits;
        }
        if (loginResult.mLockboxEventLeaderboardRewarded != null) {
            lockboxLeaderboardRewards = loginResult.mLockboxEventLeaderboardRewarded;
        }
        this.playerState.heroEquipment = new HeroEquipmentSet(loginResult.mPlayerHeroEquips);

        HeroEquipUtils.registerSlots(RPGPlusApplication.database.getHeroEquipSlots(adapter));

        ArrayList<String> donatableIds = new ArrayList<String>();
        donatables = loginResult.donatables;

        // The donatable list must be non-null. When the server sends none, one Donatable is built
        // per database row, with its item from a single item query and its acquisition channel
        // from the row's description. When the server sends some, only their items are attached.
        if (donatables.isEmpty()) {
            List<Item> donatableItems;
            final List<GuildDonateables> dbdonatables = RPGPlusApplication.database.getGuildDonateabless(adapter);

            for (GuildDonateables donatable : dbdonatables) {
                // donatableIds is filled through CommonUtils.appendIntToList and then passed to
                // getItemListByStringIds.
                CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), donatable.mDonateTypeId, donatableIds);
            }

            donatableItems = RPGPlusApplication.database.getItemListByStringIds(adapter, donatableIds);

            for (GuildDonateables dbDonatable : dbdonatables) {
                Donatable donatable = new Donatable();
                donatable.donateTypeId = dbDonatable.mDonateTypeId;
                donatable.donateType = dbDonatable.mDonateType;
                donatable.isAvailable = dbDonatable.mIsAvailable;
                donatable.descriptionId = dbDonatable.mDescriptionId;
                // findItemById gives an empty Item when the id is absent, so every donatable gets
                // a non-null item.
                donatable.item = findItemById(donatableItems, donatable.donateTypeId);
                donatable.channelAcquisition = RPGPlusApplication.database.getGuildDonatableDescription(adapter, dbDonatable.mDescriptionId).channelAcquisition;
                donatables.add(donatable);
            }
        } else {
            for (Donatable donatable : donatables) {
                CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), donatable.donateTypeId, donatableIds);
            }
            List<Item> donatableItems =
                    RPGPlusApplication.database.getItemListByStringIds(adapter, donatableIds);

            for (Donatable donatable : donatables) {
                donatable.item = findItemById(donatableItems, donatable.donateTypeId);
            }
        }

        // The map is replaced before the query, so after an SQLiteException it holds only the maps
        // added before the failure, none if the query itself failed.
        this.acMaps = new HashMap<Integer, AcMap>();
        try {
            final List<AcMap> ac_maps = RPGPlusApplication.database.getAcMaps(adapter);
            for (AcMap map : ac_maps) {
                this.acMaps.put(map.id, map);
            }
        } catch (SQLiteException ignored) {
            final String tag = TAG;
        }
    }

    /**
     * Linear scan that returns the first item with the id; with no match it returns a new empty
     * Item rather than null.
     */
    public final Item findItemById(List<Item> itemList, int id) {
        Item result = new Item();
        for (Item item : itemList) {
            if (item.mId == id) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * A null argument is ignored; otherwise the values are merged into the final object in place.
     */
    public void setAllianceCityInfo(AllianceCityInfo allianceCityInfo) {
        if (allianceCityInfo != null) {
            this.allianceCityInfo.updateWithAllianceCityInfo(allianceCityInfo);
        }
    }
    
    /**
     * Entries are set to true only for granted results; denied results leave their entries
     * unchanged. permissions must be at least as long as grantResults, since it is read at the
     * same index. Returns the permissions still ungranted afterwards.
     */
    public List<String> applyPermissions(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && grantedPermissions.put(permissions[i], true) == null) {
                GameDataManager.class.getSimpleName();
                String message = "Wrong permission has been granted: " + permissions[i];
            }
        }
        return getUngrantedPermissions();
    }
    
    /**
     * Builds a new map on each call; a later item with the same id replaces an earlier one, and
     * playerVariableItems must be set, as applyLoginResult does.
     */
    public Map<Integer, PlayerVariableItem> getPlayerVariablesById() {
        Map<Integer, PlayerVariableItem> pvItems = new HashMap<Integer, PlayerVariableItem>();
        for (PlayerVariableItem item : playerVariableItems) {
            pvItems.put(item.itemId, item);
        }
        return pvItems;
    }

    /**
     * Only a LockboxPlayerEvent is stored; other implementations and null leave the field
     * unchanged.
     */
    public void setLockboxPlayerEvent(LockboxPlayerEventInterface lockboxPlayerEventInterface) {
        if (lockboxPlayerEventInterface instanceof LockboxPlayerEvent) {
            lockboxPlayerEvent = (LockboxPlayerEvent) lockboxPlayerEventInterface;
        }
    }
    
    public void reset() {
    }

    /**
     * Ids 1, 2, 3, 5 and 6 get their own flag drawables; every other id, 0 and 4 included, gets
     * flag_large_germany.
     */
    public static int getFlagResource(int countryId) {
        int flag = R.drawable.flag_large_germany;
        switch (countryId) {
            case 1: {
                flag = R.drawable.flag_large_unitedstates;
                break;
            }
            case 2: {
                flag = R.drawable.flag_large_china;
                break;
            }
            case 3: {
                flag = R.drawable.flag_large_russian;
                break;
            }
            case 5: {
                flag = R.drawable.flag_large_iran;
                break;
            }
            case 6: {
                flag = R.drawable.flag_large_uk;
                break;
            }
        }
        return flag;
    }

    /**
     * One row of the bonus group cache. At login, a positive amount enables the bonus, a non-empty
     * text is stored for getBonusText, and a non-zero count is stored in bonusValues.
     */
    public static class BonusGroupInfo {
        public int id;
        public int amount;
        public String text;
        public int count;

        public BonusGroupInfo(int id, int amount, String text, int count) {
            this.id = id;
            this.amount = amount;
            this.text = text;
            this.count = count;
        }
    }
}
