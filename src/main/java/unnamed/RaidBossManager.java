/*
 * Keeps raid boss state in one shared instance: the current event, the player's status, bosses,
 * loot, fight players and guild data, held in public fields that other code fills and reads.
 * Lookups scan these lists in order. Setting the player status, or changing the active or
 * completed fight lists, sends a local broadcast with no extras, so receivers must read the new
 * state back from the manager. The token item is loaded on a database task and written into the
 * current event, which must be set before that task runs.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.RaidBossLoot;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.util.SafeConcurrentList;
import jp.talveren.rpgplus.data.RaidBossToken;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Singleton container for data classes and broadcast messages related to
 * Raid Bosses.
 *
 */
public class RaidBossManager {
    /**
     * Action of the broadcast sent by setPlayer; receivers read raidBossPlayer back from the
     * manager.
     */
    public static final String PLAYER_FILTER_STRING = "gree.raidboss.player";
    /**
     * Action broadcast by activeFights after each change to that list.
     */
    public static final String ACTIVE_FIGHTS_FILTER_STRING = "gree.raidboss.activefights";
    /**
     * Action broadcast by completedFights after each change to that list.
     */
    public static final String COMPLETED_FIGHTS_FILTER_STRING = "gree.raidboss.completedfights";

    static {
        RaidBossManager.class.getSimpleName();
    }

    /**
     * Built when the class loads; getInstance only returns this field.
     */
    public static final RaidBossManager instance = new RaidBossManager();

    public RaidBossEvent raidBossEvent;
    public RaidBossGuildDetails raidBossGuildDetails;
    public RaidBossPlayer raidBossPlayer;
    public int rewardCount;
    public int sortIndex;

    public final List<RaidBossLoot> lootList = new ArrayList<RaidBossLoot>();
    public final List<RaidBoss> bosses = new ArrayList<RaidBoss>();
    public final List<RaidBossFightPlayer> fightPlayers = new ArrayList<RaidBossFightPlayer>();
    public final List<RaidBossGuildPlayerEntry> guildPlayerEntries = new ArrayList<RaidBossGuildPlayerEntry>();
    public final BroadcastList<RaidBossEntry> activeFights = new BroadcastList<RaidBossEntry>(ACTIVE_FIGHTS_FILTER_STRING);
    public final BroadcastList<RaidBossFightResult> completedFights = new BroadcastList<RaidBossFightResult>(COMPLETED_FIGHTS_FILTER_STRING);
    /**
     * Keyed by boss ID and filled lazily by getFightPlayers.
     */
    public final SparseArray<List<RaidBossFightPlayer>> fightsByBoss = new SparseArray<List<RaidBossFightPlayer>>();
    public final List<PlayerInfo> guildMembers = new ArrayList<PlayerInfo>();
    public final List<RaidBossToken> tokens = new ArrayList<RaidBossToken>();

    public final Map<String, Integer> counts = new LinkedStringMap<Integer>();
    /** Token pool keys already rolled for a token drop (removed from counts when used). */
    public final List<String> usedTokenPoolKeys = new SafeConcurrentList<String>();
    public final CallbackList<String> playerNames = new CallbackList<String>();

    public RaidBossFightPlayer fightPlayer;
    public RaidBossEntry jpEntry;

    public RaidBossManager() {
        new ArrayList<Object>();
    }

    public static synchronized RaidBossManager getInstance() {
        return instance;
    }

    /**
     * Reads the raidBossUnreadVictories preference, giving an empty string when it has never been
     * stored.
     */
    public String getUnreadVictories() {
        return GameServices.getUpdateManager().preferences.getString("raidBossUnreadVictories", "");
    }

    /**
     * Return a Raid Boss from the bosses list corresponding to the specified
     * unique boss ID.
     */
    public RaidBoss getBoss(int bossId) {
        // Null entries are skipped, the first match wins, and null is returned when no boss has
        // the ID.
        for (RaidBoss boss : bosses) {
            if ((boss != null)
                    && (boss.mBossId == bossId)) {
                return boss;
            }
        }
        return null;
    }

    /**
     * Null either when there is no event or when the token item has not been loaded into it yet.
     */
    public Item getTokenItem() {
        if ((raidBossEvent != null)
            && (raidBossEvent.mTokenItem != null)) {
            return raidBossEvent.mTokenItem;
        }
        return null;
    }

    public boolean isEventActive() {
        // No event, or an event not marked available, counts as inactive without checking any
        // dates; otherwise the message center decides from the start date and the duration in
        // hours.
        if ((raidBossEvent == null) || (!raidBossEvent.mIsAvailable)) {
            return false;
        }

        return GameServices.messageCenter.isWithinDuration(raidBossEvent.mStartDate, raidBossEvent.mDurationHours);
    }

    /**
     * Return the list of fighters that fought the specified boss, creating an
     * empty one if there is none yet.
     */
    public List<RaidBossFightPlayer> getFightPlayers(int bossId) {
        // SparseArray.get gives null for a missing key, so the first call for a boss stores a new
        // empty list, and later calls return that same list for callers to add to.
        List<RaidBossFightPlayer> fp = fightsByBoss.get(bossId);
        if (fp == null) {
            fp = new ArrayList<RaidBossFightPlayer>();
            fightsByBoss.put(bossId, fp);
        }
        return fp;
    }

    /**
     * Return the lowest required raid boss damage for the specified boss from
     * the loot list, or "?" if there is none.
     */
    public String getLowestDamageRequired(int bossId) {
        // Long.MAX_VALUE stands for "no loot found": loot for boss 3 needing 500 and 200 gives
        // "200", and no loot for the boss leaves the sentinel and gives "?".
        long lowest = Long.MAX_VALUE;
        for (RaidBossLoot loot : lootList) {
            if (loot.mBossId == bossId) {
                if (loot.mMinDamageRequired < lowest) {
                    lowest = loot.mMinDamageRequired;
                }
            }
        }
        return lowest == Long.MAX_VALUE ? "?" : String.valueOf(lowest);
    }

    /**
     * Static class used to load the token item for the current raid boss event.
     */
    static class TokenItemLoader extends DatabaseAgent.DatabaseTaskWithResult<Item> {
        /**
         * The task is an inner class of DatabaseAgent, so the qualified super call binds it to the
         * application's database agent.
         */
        public TokenItemLoader() {
            RPGPlusApplication.getDatabaseAgent().super();
        }

        @Override
        public Item doInBackground(DatabaseAdapter adapter) {
            // Reads the token ID from the current event, so raidBossEvent must be non-null when
            // the task runs.
            RaidBossManager rbManager = RaidBossManager.getInstance();
            return RPGPlusApplication.database.getItem(adapter,
                    rbManager.raidBossEvent.mTokenId);
        }

        @Override
        public void onPostExecute2(Item result) {
            RaidBossManager rbManager = RaidBossManager.getInstance();
            // Writes into whichever event is current when the task finishes, so it lands on a new
            // event if raidBossEvent was replaced meanwhile.
            rbManager.raidBossEvent.mTokenItem = result;
        }
    }

    /**
     * Returns the image path that ImagePaths.rowImagePath builds for the token item, or an empty
     * string when there is no event or the item is not loaded.
     */
    public String getTokenItemName() {
        if (raidBossEvent == null) {
            return "";
        }
        Item item = raidBossEvent.mTokenItem;
        if (item == null) {
            return "";
        }
        return ImagePaths.rowImagePath(item);
    }

    /**
     * @return The player info from the guild specified by the player ID if
     * found in the guild member list. If not it will return a new PlayerInfo
     * with a dummy name and the member rank. Returns null for a null ID.
     */
    public PlayerInfo findGuildMember(String playerId) {
        if (playerId == null) {
            return null;
        }
        // The first member whose ID equals playerId is used.
        PlayerInfo player = null;
        for (PlayerInfo member : guildMembers) {
            if (playerId.equals(member.playerId)) {
                player = member;
                break;
            }
        }
        if (player == null) {
            // The placeholder is not added to guildMembers, so each miss creates a new object.
            player = new PlayerInfo("?", "?", GuildMember.GuildRank.RANK_MEMBER.getRankId());
        }
        return player;
    }

    /**
     * Set the current fight player, preferring the matching entry from the
     * fight players list.
     */
    public void setFightPlayer(RaidBossFightPlayer fightPlayer) {
        // The argument is stored first, so it stays current when fightPlayers has no entry with
        // the same ID.
        this.fightPlayer = fightPlayer;
        if (fightPlayer != null) {
            final String id = fightPlayer.mId;
            if (id != null) {
                // The loop does not break, so if several entries share the ID the last one is
                // kept.
                for (RaidBossFightPlayer player : fightPlayers) {
                    if ((player.mId != null)
                            && player.mId.equals(id)) {
                        this.fightPlayer = player;
                    }
                }
            }
        }
    }

    /**
     * Set the current players raid boss status and broadcast the change.
     */
    public void setPlayer(RaidBossPlayer raidBossPlayer) {
        // The field is assigned before broadcasting so receivers see the new status.
        this.raidBossPlayer = raidBossPlayer;
        Intent intent = new Intent(PLAYER_FILTER_STRING);
        LocalBroadcastManager.getInstance(RPGPlusApplication.context).sendBroadcast(intent);
    }

    /**
     * Collection wrapper that emits broadcasts when changes are made.
     */
    public static class BroadcastList<T> extends ArrayList<T> {
        /**
         * Each overridden mutator calls the ArrayList method first and then broadcasts, even when
         * nothing changed, such as a remove that finds nothing.
         */
        public final String filterAction;

        public BroadcastList(String filterAction) {
            this.filterAction = filterAction;
        }

        /**
         * Sends an intent carrying only the filter action through the application context's
         * LocalBroadcastManager.
         */
        public final void broadcastChange() {
            Intent intent = new Intent(filterAction);
            LocalBroadcastManager.getInstance(RPGPlusApplication.context).sendBroadcast(intent);
        }

        @Override
        public void add(int location, T object) {
            super.add(location, object);
            broadcastChange();
        }

        @Override
        public boolean add(T object) {
            boolean result = super.add(object);
            broadcastChange();
            return result;
        }

        @Override
        public boolean addAll(Collection<? extends T> collection) {
            boolean result = super.addAll(collection);
            broadcastChange();
            return result;
        }

        @Override
        public boolean addAll(int location, Collection<? extends T> collection) {
            boolean result = super.addAll(location, collection);
            broadcastChange();
            return result;
        }

        @Override
        public void clear() {
            // Clearing a list that is already empty still broadcasts.
            super.clear();
            broadcastChange();
        }

        @Override
        public T remove(int index) {
            T result = super.remove(index);
            broadcastChange();
            return result;
        }

        @Override
        public boolean remove(Object object) {
            // Broadcasts even when the object was absent and the result is false.
            boolean result = super.remove(object);
            broadcastChange();
            return result;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            boolean result = super.removeAll(collection);
            broadcastChange();
            return result;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            boolean result = super.retainAll(collection);
            broadcastChange();
            return result;
        }

        @Override
        public T set(int index, T object) {
            T result = super.set(index, object);
            broadcastChange();
            return result;
        }
    }
}
