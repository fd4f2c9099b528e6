/*
 * Holds the shared, in-memory raid boss state in one instance that is created eagerly and reached
 * through getInstance(): bosses, fights, leaderboards, loot, tokens, guild data and the current
 * event. Callers fill the lists through the live references the getters return, and lookups such
 * as getRaidBoss, getHighestActiveRaidBoss and getMinRewardDamageString scan those same lists.
 * setContext must run before setRaidBossPlayer, because that setter sends a local broadcast with
 * the stored context; setContext also hands the context to both persistent fight lists. Setting a
 * non-null event converts its times and starts loading its token item. Only the latest boss ID
 * shown is kept in game preferences.
 */
package jp.talveren.rpgplus.game.activities.raidboss.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.RaidBossLoot;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.RaidBossToken;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.model.ActiveFight;
import jp.talveren.rpgplus.game.activities.raidboss.model.CompletedFight;
import jp.talveren.rpgplus.game.activities.raidboss.model.GuildMember;
import jp.talveren.rpgplus.game.activities.raidboss.model.GuildPlayer;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.util.SafeConcurrentHashMap;
import jp.talveren.rpgplus.util.SafeConcurrentList;

import unnamed.PersistentFightList;
import unnamed.RaidBossTokenItemLoader;

public class RaidBossManager {
    /**
     * Each filter string names an intent action. The active and completed ones are also given to
     * the persistent fight lists in the constructor, and the player one is broadcast by
     * setRaidBossPlayer.
     */
    public static final String ACTIVE_FIGHTS_FILTER_STRING = "gree.raidboss.activefights";
    public static final String COMPLETED_FIGHTS_FILTER_STRING = "gree.raidboss.completedfights";
    public static final String PLAYER_FILTER_STRING = "gree.raidboss.player";

    /**
     * Created when the class loads, so getInstance() always returns this same object and never
     * null.
     */
    private static final RaidBossManager instance = new RaidBossManager();

    public static synchronized RaidBossManager getInstance() {
        return instance;
    }

    private static final String logTag = RaidBossManager.class.getSimpleName();
    /**
     * Null until setContext is called, and broadcast depends on it.
     */
    private Context context;
    private final List<RaidBoss> activeRaidBosses = new ArrayList<RaidBoss>();
    private final List<RaidBossFightPlayer> activeRaidBossFightPlayers = new ArrayList<RaidBossFightPlayer>();
    private final List<GuildPlayer> eventLeaderboard = new ArrayList<GuildPlayer>();
    private final PersistentFightList<ActiveFight> activeFights;
    private final PersistentFightList<CompletedFight> completedFights;
    private ActiveFight currentActiveFight;
    private RaidBossFightPlayer currentRaidBossFightPlayer;
    private RaidBoss currentRaidBoss;
    private final List<RaidBossLoot> raidBossLoots = new ArrayList<RaidBossLoot>();

    /**
     * This stores a value of how many to-be-seen victories remain.
     */
    private int unreadVictories;

    /**
     * The three token-sale values are plain numbers, stored as their setters receive them with no
     * range checks.
     */
    private int numRaidbossTokensToBeSold;

    private int numRaidbossTokensToBeSoldWithHealth;

    private int raidbossTokensBulkCost;
    private final SparseArray<List<RaidBossFightPlayer>> fightLeaderboards; //Leaderboards keyed by fight ID
    private final List<GuildMember> guildMembers = new ArrayList<GuildMember>();
    private final List<RaidBossPlayer> guildRaidBossPlayers = new ArrayList<RaidBossPlayer>();
    private RaidBossEvent raidBossEvent;
    private RaidBossGuildDetails raidBossGuildDetails;
    private final List<RaidBossToken> raidBossTokens = new ArrayList<RaidBossToken>();
    private RaidBossPlayer raidBossPlayer;
    /**
     * Their getters return these same instances, so callers read and update the pool and the used
     * keys directly.
     */
    private final SafeConcurrentHashMap<String, Integer> raidBossTokenRandomPool = new SafeConcurrentHashMap<String, Integer>();
    private final SafeConcurrentList<String> raidBossTokenUsedRandomKeys = new SafeConcurrentList<String>();

    private RaidBossManager() {
        activeFights = new PersistentFightList<ActiveFight>(ACTIVE_FIGHTS_FILTER_STRING);
        completedFights = new PersistentFightList<CompletedFight>(COMPLETED_FIGHTS_FILTER_STRING);
        fightLeaderboards = new SparseArray<List<RaidBossFightPlayer>>();

    }

    /**
     * Also passes the context to both persistent fight lists, so call this before they or
     * broadcast need a context.
     */
    public void setContext(Context context) {
        this.context = context;
        activeFights.setContext(context);
        completedFights.setContext(context);
    }

    /**
     * Reads the boss ID saved by setLatestBossIdShown under the same preference key, and returns
     * an empty string when nothing has been saved.
     */
    public String getLatestBossIdShown() {
        return Game.preferences().getString("raidBossUnreadVictories", "");
    }

    /*
     * Update latest boss ID shown to player
     */
    public void setLatestBossIdShown(String latestBossId) {
        // Persisted in game preferences, unlike the unreadVictories count, which lives only in
        // memory.
        Game.preferences().startEdit().putString("raidBossUnreadVictories", latestBossId).commit();
    }

    public int getUnreadVictories() {
        return unreadVictories;
    }

    /**
     * Replaces the count rather than adding to it.
     */
    public void setUnreadVictories(int numNewVictories) {
        unreadVictories = numNewVictories;
    }

    public int getNumRaidbossTokensToBeSold() {
        return numRaidbossTokensToBeSold;
    }

    public int getNumRaidbossTokensToBeSoldWithHealth() {
        return numRaidbossTokensToBeSoldWithHealth;
    }

    public int getRaidbossTokensBulkCost() {
        return raidbossTokensBulkCost;
    }

    public void setNumRaidBossTokensToBeSold(int raidbossTokens) {
        numRaidbossTokensToBeSold = raidbossTokens;
    }

    public void setNumRaidBossTokensSoldWithHealth(int raidbossTokens) {
        numRaidbossTokensToBeSoldWithHealth = raidbossTokens;
    }

    public void setRaidBossTokensBulkCost(int rbtCost) {
        raidbossTokensBulkCost = rbtCost;
    }

    /**
     * The getters hand out the stored collections themselves, so edits made through them change
     * the manager's state.
     */
    public List<ActiveFight> getActiveFights() {
        return activeFights;
    }

    public List<RaidBoss> getActiveRaidBosses() {
        return activeRaidBosses;
    }

    public List<RaidBossFightPlayer> getActiveRaidBossFightPlayers() {
        return activeRaidBossFightPlayers;
    }

    public List<CompletedFight> getCompletedFights() {
        return completedFights;
    }

    public ActiveFight getCurrentActiveFight() {
        return currentActiveFight;
    }

    @Deprecated
    public RaidBoss getCurrentRaidBoss() {
        return currentRaidBoss;
    }

    public RaidBossFightPlayer getCurrentRaidBossFightPlayer() {
        return currentRaidBossFightPlayer;
    }

    public List<GuildPlayer> getEventLeaderboard() {
        return eventLeaderboard;
    }

    /**
     * Example: the first call for fight 7 stores and returns a new empty list, and later calls
     * return that same list, so callers fill it in place. Entries are never removed here.
     */
    public List<RaidBossFightPlayer> getFightLeaderboard(int fightId) {
        List<RaidBossFightPlayer> fightLeaderboard = fightLeaderboards.get(fightId);

        //Create a new entry in the sparse array for leaderboards if one doesn't already exist for this fightId
        if (fightLeaderboard == null) {
            fightLeaderboard = new ArrayList<RaidBossFightPlayer>();
            fightLeaderboards.put(fightId, fightLeaderboard);
        }
        return fightLeaderboard;
    }

    /**
     * @return Returns the GuildMember with the matching playerId, or
     * a placeholder GuildMember if no matches are found.
     */
    public GuildMember getGuildMember(String playerId) {
        // playerId must not be null, because equals is called on it.
        GuildMember guildMember = null;
        for (GuildMember g : guildMembers) {
            if (playerId.equals(g.getPlayerId())) {
                guildMember = g;
                break;
            }
        }
        // The placeholder is a new object on each call and is not added to guildMembers.
        return guildMember == null ? new GuildMember("?", "?", GuildMember.Rank.MEMBER) : guildMember;
    }

    public List<GuildMember> getGuildMembers() {
        return guildMembers;
    }

    public List<RaidBossPlayer> getGuildRaidBossPlayers() {
        return guildRaidBossPlayers;
    }

    public RaidBoss getHighestActiveRaidBoss() {
        RaidBoss raidBoss;

        // Returns null for an empty list. Only a strictly higher mLevel replaces the candidate, so
        // with levels 3, 5, 5 the first boss with level 5 wins.
        if (activeRaidBosses.size() == 0) {
            raidBoss = null;
        }
        else {
            raidBoss = activeRaidBosses.get(0);
            for (int i = 1; i < activeRaidBosses.size(); i++) {
                if (activeRaidBosses.get(i).mLevel > raidBoss.mLevel) {
                    raidBoss = activeRaidBosses.get(i);
                }
            }
        }
        return raidBoss;
    }

    public RaidBoss getRaidBoss(int bossId) {
        // The first boss with a matching mBossId is returned, and null if there is none.
        for (RaidBoss raidBoss : activeRaidBosses) {
            if (raidBoss.mBossId == bossId) {
                return raidBoss;
            }
        }
        return null;
    }

    public RaidBossEvent getRaidBossEvent() {
        return raidBossEvent;
    }

    public RaidBossGuildDetails getRaidBossGuildDetails() {
        return raidBossGuildDetails;
    }

    public List<RaidBossLoot> getRaidBossLoots() {
        return raidBossLoots;
    }

    public RaidBossPlayer getRaidBossPlayer() {
        return raidBossPlayer;
    }

    /**
     * Determines the highest raid boss token drop rate allowed by the players max energy
     * @param playerMaxEnergy Player max energy
     * @return Highest drop rate allowed by players max energy
     */
    public float getRaidBossTokenDropRateForEnergy(int playerMaxEnergy) {
        // Starting at zero means the result is 0 when no token's energy requirement is met.
        // Example: tokens that need 10 and 50 energy, with rates 0.2 and 0.5, give 0.2 for a max
        // energy of 30.
        float dropRate = 0f;

        for (RaidBossToken raidBossToken : raidBossTokens) {
            if (raidBossToken.mMinEnergyRequired <= playerMaxEnergy) {
                dropRate = (dropRate < raidBossToken.mDropRate) ? raidBossToken.mDropRate : dropRate;
            }
        }
        return dropRate;
    }

    public String getRaidBossTokenImageUrlString() {
        // Gives an empty string instead of null when there is no event or the event has no token
        // item.
        if (raidBossEvent == null) {
            return "";
        }
        Item token = raidBossEvent.mTokenItem;
        if (token == null) {
            return "";
        }
        return AssetUtils.getItemImagePath(token);
    }

    /**
     * @return Returns the token Item of the current RaidBossEvent, or null
     *         if there is no raid boss event or the event has no token item.
     */
    public Item getRaidBossTokenItem() {
        return raidBossEvent != null && raidBossEvent.mTokenItem != null ? raidBossEvent.mTokenItem : null;
    }

    public SafeConcurrentHashMap<String, Integer> getRaidBossTokenRandomPool() {
        return raidBossTokenRandomPool;
    }

    public List<RaidBossToken> getRaidBossTokens() {
        return raidBossTokens;
    }

    public SafeConcurrentList<String> getRaidBossTokenUsedRandomKeys() {
        return raidBossTokenUsedRandomKeys;
    }

    /**
     * Initializes the item associated with the token for the raid boss event.
     */
    public void initRaidBossTokenItem() {
        // Without an event the loader is not started, and an error is logged with the current
        // login result instead.
        if (raidBossEvent == null) {
            ServerLog.error(logTag, "null RaidBossEvent. Login result: " + RPGPlusApplication.mLoginResult);
        }
        else {
            RaidBossTokenItemLoader raidBossTokenItemLoader = new RaidBossTokenItemLoader(this);
            raidBossTokenItemLoader.execute();
        }
    }

    /**
     * @return true if the RaidBossEvent is available and, by the game time,
     * within its start date and duration.
     */
    public boolean isRaidBossEventRunning() {
        // A missing or unavailable event counts as not running whatever its dates are. Otherwise
        // Game.time() checks the start date against the duration in hours.
        return raidBossEvent != null && raidBossEvent.mIsAvailable ? Game.time().isAvailable(
            raidBossEvent.mStartDate, raidBossEvent.mDurationHours) : false;
    }

    public void setCurrentActiveFight(ActiveFight activeFight) {
        currentActiveFight = activeFight;
    }

    public void setCurrentRaidBoss(RaidBoss raidBoss) {
        currentRaidBoss = raidBoss;
    }

    public void setCurrentRaidBossFightPlayer(RaidBossFightPlayer player) {
        currentRaidBossFightPlayer = player;
        // Swaps the given player for the entry in activeRaidBossFightPlayers with the same mId, so
        // later reads share that list's object. With no break the last match wins. With no match,
        // or a null mId, the given object is kept.
        if (currentRaidBossFightPlayer != null && currentRaidBossFightPlayer.mId != null) {
            String playerId = currentRaidBossFightPlayer.mId;
            for (RaidBossFightPlayer p : activeRaidBossFightPlayers) {
                if (p.mId != null && p.mId.equals(playerId)) {
                    currentRaidBossFightPlayer = p;
                }
            }
        }
    }

    public void setRaidBossEvent(RaidBossEvent raidBossEvent) {
        this.raidBossEvent = raidBossEvent;
        // setTimeFromRaw runs before the token item load starts. Passing null only clears the
        // event, with no logging.
        if (this.raidBossEvent != null) {
            this.raidBossEvent.setTimeFromRaw();
            initRaidBossTokenItem();
        }
    }

    public void setRaidBossGuildDetails(RaidBossGuildDetails raidBossGuildDetails) {
        this.raidBossGuildDetails = raidBossGuildDetails;
    }

    public void setRaidBossPlayer(RaidBossPlayer raidBossPlayer) {
        // Sends the broadcast even when the player is null, and needs setContext to have been
        // called first.
        this.raidBossPlayer = raidBossPlayer;
        broadcast(PLAYER_FILTER_STRING);
    }
   
    public String getMinRewardDamageString(int bossId) {
        // Long.MAX_VALUE marks that no loot for this boss was seen. Example: loots for boss 4 that
        // need 500 and 200 give "200", and a boss with no loot gives "?".
        long minDamage = Long.MAX_VALUE;
        for (RaidBossLoot loot : raidBossLoots) {
            if (loot.mBossId == bossId && loot.mMinDamageRequired < minDamage) {
                minDamage = loot.mMinDamageRequired;
            }
        }
        return minDamage == Long.MAX_VALUE ? "?" : String.valueOf(minDamage);
    }

    private void broadcast(String filter) {
        Intent intent = new Intent(filter);
        // A local broadcast reaches only receivers inside this app. The intent carries just the
        // action and no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Exposes Observable's protected setChanged through change().
     */
    public static class ActiveFightObservable extends Observable {
        final RaidBossManager manager;

        public ActiveFightObservable(RaidBossManager manager) {
            super();
            this.manager = manager;
        }

        public void change() {
            // Only marks the observable as changed. Observers hear nothing until notifyObservers
            // is called, and that call then clears the flag.
            setChanged();
        }
    }
}
