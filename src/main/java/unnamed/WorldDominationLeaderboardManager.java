package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Loads and keeps the world domination leaderboards ("wd_guild", "wd_individual",
 * "wd_guild_tier") of the current event: their entries and their rewards, per leaderboard type.
 * The caches last while the world domination screens are shown.
 */
public class WorldDominationLeaderboardManager {
    public static final WorldDominationLeaderboardManager INSTANCE = new WorldDominationLeaderboardManager();

    /** Entries per leaderboard type, filled by GuildLeaderboardCommandProtocol. */
    public final HashMap<String, List<LeaderboardEntryInterface>> cachedLeaders = new HashMap<String, List<LeaderboardEntryInterface>>();
    /** Rewards per leaderboard type, filled by RewardsProtocol. */
    public final HashMap<String, List<LeaderboardReward>> cachedRewards = new HashMap<String, List<LeaderboardReward>>();
    /** The same map as cachedRewards. */
    public final HashMap<String, List<LeaderboardReward>> rewardsByType = cachedRewards;

    public int rank;
    public int tier;
    /** Strikes won and lost, as tallied from attack results. */
    public int successCount;
    public int failureCount;

    public static Map<String, List<LeaderboardEntryInterface>> getEntriesMap(WorldDominationLeaderboardManager manager) {
        return manager.cachedLeaders;
    }

    public static Map<String, List<LeaderboardReward>> getRewardsMap(WorldDominationLeaderboardManager manager) {
        return manager.cachedRewards;
    }

    /**
     * Tells the player that the war has ended.
     */
    public static void showDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        LeaderboardCache.showWarEndedDialog(context, onClickListener);
    }

    public int getRank() {
        return rank;
    }

    public int getTier() {
        return tier;
    }

    public List<LeaderboardEntryInterface> getEntries(String leaderboardType) {
        return cachedLeaders.get(leaderboardType);
    }

    public List<LeaderboardReward> getRewards(String leaderboardType) {
        return cachedRewards.get(leaderboardType);
    }

    /**
     * Individual boards are matched by player id, the others by the player's world domination
     * guild id. Returns null when the entry is not loaded, or for a guild board without a guild.
     */
    public WorldDominationStatus getPlayerRanking(String leaderboardType) {
        if (LeaderboardCache.INDIVIDUAL_LEADERBOARD_TYPE.equals(leaderboardType)) {
            return WorldDominationStatus.fromEntries(cachedLeaders.get(leaderboardType),
                    GameDataManager.INSTANCE.playerState.player.mPlayerID);
        }
        WorldDominationGuild guild = (GameDataManager.INSTANCE.worldDominationDetails == null) ? null : GameDataManager.INSTANCE.worldDominationDetails.mWDGuild;
        return guild == null ? null : WorldDominationStatus.fromEntries(cachedLeaders.get(leaderboardType), guild.mGuildId);
    }

    /**
     * Asks the server for the rewards of the event's leaderboard of this type; RewardsProtocol
     * caches them before protocol runs. Without such a leaderboard the rewards are cached as an
     * empty list and protocol gets an error.
     */
    public void requestRewards(WeakReference<? extends Context> contextRef, String leaderboardType, CommandProtocol protocol) {
        CurrentLeaderboard leaderboard = LeaderboardCache.findLeaderboard(leaderboardType);
        // Ids of 0 or below count as "no leaderboard".
        int leaderboardId = (leaderboard == null) ? -1 : leaderboard.mId;
        if (leaderboardId > 0) {
            HashMap<String, Integer> params = new HashMap<String, Integer>();
            params.put("leaderboard_id", leaderboardId);
            new Command(contextRef, "get_rewards_for_leaderboard", "leaderboards.leaderboards", Command.makeParams(params),
                    Command.SYNCHRONOUS, null, new RewardsProtocol(this, leaderboardType, protocol));
        } else {
            cachedRewards.put(leaderboardType, new ArrayList<LeaderboardReward>());
            protocol.onCommandError(null, "no leaderboard id for " + leaderboardType, "wd manager");
        }
    }

    /**
     * Asks the server for the entries of the event's leaderboard of this type around the player;
     * GuildLeaderboardCommandProtocol caches them before protocol runs.
     */
    public void requestEntries(WeakReference<? extends Context> contextRef, String leaderboardType, CommandProtocol protocol) {
        CurrentLeaderboard leaderboard = LeaderboardCache.findLeaderboard(leaderboardType);
        // Sent even without a leaderboard, with a leaderboard_id of -1.
        int leaderboardId = (leaderboard == null) ? -1 : leaderboard.mId;
        Map<String, Object> paramsList = new HashMap<String, Object>();
        paramsList.put("entity_id", GameDataManager.INSTANCE.playerState.player.mPlayerID);
        paramsList.put("leaderboard_id", leaderboardId);
        List<Object> params = new ArrayList<Object>();
        params.add(paramsList);
        new Command(contextRef, "get_leaderboard_entities_and_near_entity_and_rewards", "leaderboards.leaderboards", params,
                Command.SYNCHRONOUS, null, new GuildLeaderboardCommandProtocol(this, leaderboardType, protocol));
    }
}
