/*
 * Holds two caches behind one singleton. One is a synchronized map of BuildingList per category
 * id. The other is a view over the world domination leaderboard maps held by
 * WorldDominationLeaderboardManager.INSTANCE. A leaderboard is found in
 * GameDataManager.INSTANCE.leaderboards by type and current event id, and the division board also
 * needs the guild's tier leaderboard id. The request methods build Commands whose protocols
 * receive that manager, and the getters read the shared maps. The division tier is derived once,
 * when INSTANCE is created.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class LeaderboardCache {
    public static final LeaderboardCache INSTANCE = new LeaderboardCache();

    /**
     * Guarded by synchronizing on the map itself. Repeated calls for one key return the same
     * instance.
     */
    public final Map<String, BuildingList> buildingCache = new HashMap<String, BuildingList>();

    /**
     * Returns the entry cached for the given key. If none exists yet, a new one is created for
     * the key, cached and returned.
     *
     * @return the BuildingList for the key
     */
    public BuildingList getOrCreate(String categoryId) {
        synchronized (buildingCache) {
            BuildingList list = buildingCache.get(categoryId);

            if (list == null) {
                list = new BuildingList(categoryId);
                buildingCache.put(categoryId, list);
            }

            return list;
        }
    }

	public static final String GUILD_LEADERBOARD_TYPE = "wd_guild";
	public static final String DIVISION_LEADERBOARD_TYPE = "wd_guild_tier";
	public static final String INDIVIDUAL_LEADERBOARD_TYPE = "wd_individual";
	public static final String TAG = "wL";
	// The maps that the leaderboard protocols fill (they file under WorldDominationLeaderboardManager).
	public final HashMap<String,List<LeaderboardReward>> rewardsByLeaderboard = WorldDominationLeaderboardManager.INSTANCE.cachedRewards;
	public final HashMap<String, List<LeaderboardEntryInterface>> entriesByLeaderboard = WorldDominationLeaderboardManager.INSTANCE.cachedLeaders;
	/**
	 * Resolved during field initialization, before the constructor body runs. It reflects
	 * GameDataManager's state when INSTANCE is created and is never refreshed.
	 */
	public final CurrentLeaderboard tierLeaderboard = findLeaderboard(DIVISION_LEADERBOARD_TYPE);
	public final int tierValue;
	public int tier, rank;

	public int getTier() {
		return tier;
	}

	public int getRank() {
		return rank;
	}

	public LeaderboardCache() {
		// The division tier is the last digit of the tier leaderboard's id
		if (tierLeaderboard != null && tierLeaderboard.mGarLeaderboardId != null && tierLeaderboard.mGarLeaderboardId.length() >= 2) {
			String id = tierLeaderboard.mGarLeaderboardId;
			// An id ending in "3" gives 3. Any other last character, such as "5", gives 0, as do
			// ids shorter than two characters.
			if (id.substring(id.length() - 1, id.length()).equals("1"))
				tierValue = 1;
			else if (id.substring(id.length() - 1, id.length()).equals("2"))
				tierValue = 2;
			else if (id.substring(id.length() - 1, id.length()).equals("3"))
				tierValue = 3;
			else if (id.substring(id.length() - 1, id.length()).equals("4"))
				tierValue = 4;
			else
				tierValue = 0;
		} else {
			tierValue = 0;
		}

	}

	public List<LeaderboardReward> getRewards(String leaderboardType) {
		return rewardsByLeaderboard.get(leaderboardType);
	}

	public WorldDominationStatus getPlayerRanking(String leaderboardType) {
		if (INDIVIDUAL_LEADERBOARD_TYPE.equals(leaderboardType)) {
			GameDataManager state = GameDataManager.INSTANCE;
			// The individual board is ranked by the player id and other types by the world
			// domination guild id. With no guild, this returns null.
			return WorldDominationStatus.fromEntries(entriesByLeaderboard.get(leaderboardType), state.playerState.player.mPlayerID);
		} else {
			WorldDominationGuild guild = (GameDataManager.INSTANCE.worldDominationDetails == null) ? null : GameDataManager.INSTANCE.worldDominationDetails.mWDGuild;
			if (guild != null) {
				return WorldDominationStatus.fromEntries(entriesByLeaderboard.get(leaderboardType), guild.mGuildId);
			}
		}
		return null;
	}

	public List<LeaderboardEntryInterface> getEntries(String leaderboardType) {
		return entriesByLeaderboard.get(leaderboardType);
	}

	public void requestRewards(WeakReference<? extends Context> contextRef, String leaderboardType, CommandProtocol protocol) {
		CurrentLeaderboard leaderboard = findLeaderboard(leaderboardType);
		// -1 marks no match, and only a positive id leads to a Command.
		int leaderboardId = (leaderboard == null) ? -1 : leaderboard.mId;
		CommonUtils.concatIntNoop("leaderboard_id: ", leaderboardId);

		if (leaderboardId > 0) {
			HashMap<String, Integer> params = new HashMap<String, Integer>();
			params.put("leaderboard_id", leaderboardId);
			new Command(contextRef, "get_rewards_for_leaderboard", "leaderboards.leaderboards", Command.makeParams(params), Command.SYNCHRONOUS, null,
					new RewardsProtocol(WorldDominationLeaderboardManager.INSTANCE, leaderboardType, protocol));
		} else {
			// An empty list is cached before the error is reported, so getRewards returns an empty
			// list rather than null for this type.
			rewardsByLeaderboard.put(leaderboardType, new ArrayList<LeaderboardReward>());
			protocol.onCommandError(null, "no leaderboard id for " + leaderboardType, "wd manager");
		}
	}

	public static void showWarEndedDialog(Context context, DialogInterface.OnClickListener onClickListener) {
		// The dialog is themed through a ContextThemeWrapper. Its one positive button hands the
		// click to the caller's listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Translucent_Alert));
		builder.setPositiveButton(R.string.ok, onClickListener);
		builder.setTitle(R.string.wd_war_has_ended_title);
		builder.setMessage(R.string.wd_war_has_ended);
		builder.show();
	}

	public void requestEntries(WeakReference<? extends Context> contextRef, String leaderboardType, CommandProtocol protocol) {
		GameDataManager state = GameDataManager.INSTANCE;
		List<Object> params = new ArrayList<Object>();
		Map<String, Object> paramsList = new HashMap<String, Object>();

		CurrentLeaderboard leaderboard = findLeaderboard(leaderboardType);
		int leaderboardId = (leaderboard == null) ? -1 : leaderboard.mId;
		paramsList.put("entity_id", state.playerState.player.mPlayerID);
		// When no leaderboard matches, leaderboard_id is sent as -1. This method has no
		// positive-id check like requestRewards has.
		paramsList.put("leaderboard_id", leaderboardId);
		params.add(paramsList);

		new Command(contextRef, "get_leaderboard_entities_and_near_entity_and_rewards", "leaderboards.leaderboards", params, Command.SYNCHRONOUS, null,
				new GuildLeaderboardCommandProtocol(WorldDominationLeaderboardManager.INSTANCE, leaderboardType, protocol));
	}

	public static CurrentLeaderboard findLeaderboard(String leaderboardType) {
		GameDataManager state = GameDataManager.INSTANCE;
		List<CurrentLeaderboard> leaderboards = state.leaderboards;
		int eventId = -1;
		int guildId = -1;

		if (state.worldDominationDetails != null) {
			eventId = (state.worldDominationDetails.mEvent != null) ? state.worldDominationDetails.mEvent.mEventId : -1;
			guildId = (state.worldDominationDetails.mWDGuild != null) ? state.worldDominationDetails.mWDGuild.mTierLeaderboardId : -1;
		}

		// Searches only when the list exists and an event id is known. The division type also
		// needs the guild's tier leaderboard id.
		if (leaderboards != null && eventId != -1 && (!leaderboardType.equals(DIVISION_LEADERBOARD_TYPE) || guildId != -1)) {
			for (CurrentLeaderboard leaderboard : leaderboards) {
				// The first leaderboard whose type and type id match wins, and for division boards
				// its mId must equal the guild's tier leaderboard id.
				if (leaderboardType.equals(leaderboard.mLeaderboardType) && leaderboard.mLeaderboardTypeId == eventId
						&& (!leaderboardType.equals(DIVISION_LEADERBOARD_TYPE) || leaderboard.mId == guildId)) {
					return leaderboard;
				}
			}
		}
		return null;
	}
}
