/*
 * A process-wide singleton that fetches world-domination leaderboard data from the server and
 * caches the results for screens to read back. requestLeaderboardRewards finds the guild
 * leaderboard of the current event and stores its rewards in sorted order. requestLeaderboard
 * stores the guild leaderboard and, from the guild's rank and points, the next tier to reach and
 * the points still needed. Both pass the response or error on to the caller's delegate after
 * updating the cache, so the getters hold fresh values when the delegate runs; before any success
 * they return null or 0.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.WdLeaderboardEntry;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.data.WorldDominationLeaderboards;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationManager {
    private static final String TAG = WorldDominationManager.class.getSimpleName();

    private static final WorldDominationManager instance = new WorldDominationManager();

    List<LeaderboardReward> leaderboardRewards;
    List<WdLeaderboardEntry> leaderboard;
    /**
     * Null until a leaderboard response carries a rank above zero.
     */
    Integer rank;
    /**
     * Points the guild still lacks to reach targetTier; this is negative when the guild already
     * has more than that entry's points.
     */
    int pointsNeeded = 0;
    int targetTier = 0;

    private WorldDominationManager() {
    }

    public static WorldDominationManager getInstance() {
        return instance;
    }

    public void requestLeaderboardRewards(final CommandProtocol delegate) {
        List<LeaderboardReward> leaderboards = CCGameInformation.getInstance().mCurrentLeaderBoards;
        // -1 when the event details or the event are missing, so the search below then looks for a
        // type id of -1.
        int eventId = (CCGameInformation.getInstance().mWDEventDetails != null
                && CCGameInformation.getInstance().mWDEventDetails.mEvent != null)
                ? CCGameInformation.getInstance().mWDEventDetails.mEvent.mEventId
                : -1;
        int leaderboardId = -1;
        if (leaderboards != null) {
            for (LeaderboardReward leaderboard : leaderboards) {
                // Picks the first leaderboard of type "wd_guild" that belongs to the current
                // event.
                if ("wd_guild".equals(leaderboard.mLeaderboardType) && leaderboard.mLeaderboardTypeId == eventId) {
                    leaderboardId = leaderboard.id;
                    break;
                }
            }
        }
        // With no matching leaderboard, no command is created and the delegate is never called
        // back.
        if (leaderboardId > 0) {
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("leaderboard_id", leaderboardId);
            new Command(
                    "get_rewards_for_leaderboard",
                    "leaderboards.leaderboards",
                    Command.makeParams(parameters),
                    true,
                    null,
                    new CommandProtocol() {

                        @Override
                        public void onCommandSuccess(CommandResponse response) {
                            // Expects a map whose "rewards" key holds a list of raw objects, each
                            // converted by the shared object mapper.
                            Map<String, ArrayList> rewardData = (HashMap<String, ArrayList>) response.mReturnValue;
                            List<Object> rewards = rewardData.get("rewards");
                            List<LeaderboardReward> parsedRewards = new ArrayList<LeaderboardReward>();
                            for (Object reward : rewards) {
                                // Convert each reward to a LeaderboardReward and add it
                                LeaderboardReward item = RPGPlusApplication.getObjectMapper().convertValue(reward, LeaderboardReward.class);
                                parsedRewards.add(item);
                            }
                            // Sorts by LeaderboardReward's own natural ordering before the list
                            // replaces the cache.
                            Collections.sort(parsedRewards);
                            leaderboardRewards = parsedRewards;
                            delegate.onCommandSuccess(response);
                        }

                        @Override
                        public void onCommandError(CommandResponse response, String error, String titleLocKey) {
                            delegate.onCommandError(response, error, titleLocKey);
                        }
                    }
            );
        }
    }

    public List<LeaderboardReward> getLeaderboardRewards() {
        return leaderboardRewards;
    }

    public void requestLeaderboard(final CommandProtocol delegate) {
        new Command(
                "get_wd_event_leaderboards",
                "leaderboards.leaderboards",
                null,
                true,
                null,
                new CommandProtocol() {

                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WorldDominationLeaderboards leaderboards = (WorldDominationLeaderboards) response.mReturnValue;
                        ArrayList<WdLeaderboardEntry> leaderboard = leaderboards.mEventLeaderboards.mGuildLeaderboard;
                        Integer rank  = leaderboards.mRank;

                        // An empty or missing guild leaderboard leaves the cached board, rank and
                        // target values untouched, but the delegate is still told of success.
                        if(leaderboard != null && !leaderboard.isEmpty()) {
                            WorldDominationManager.this.leaderboard = leaderboard;
                            if(rank != null && rank > 0) {
                                int pointsNeeded = 0;
                                int targetTier = 0;

                                // Missing event details or a missing guild count as 0 points.
                                WorldDominationGuild guild = (CCGameInformation.getInstance().mWDEventDetails != null)
                                        ? CCGameInformation.getInstance().mWDEventDetails.mWDGuild
                                        : null;
                                int wdPoints = (guild != null) ? (int) guild.mWDPoints : 0;

                                //First assume this clan is last on the leaderboard.
                                pointsNeeded = leaderboard.get(leaderboard.size()-1).mPoints - wdPoints;
                                targetTier = leaderboard.get(leaderboard.size()-1).mRank;

                                //Search the leaderboard starting from the back until a higher ranked spot is found.
                                for(int i = leaderboard.size()-1; i >= 0; i--) {
                                    // The loop walks from the lowest entry upward and stops at the
                                    // first entry ranked strictly better than the guild. Example:
                                    // entries ranked 1, 10 and 50 with 5000, 2000 and 800 points,
                                    // and a guild at rank 30 with 600 points. Rank 50 is skipped
                                    // and rank 10 matches, so targetTier is 10 and pointsNeeded is
                                    // 2000 - 600 = 1400. If no entry ranks above the guild, e.g.
                                    // rank 1, the last entry's values stay.
                                    WdLeaderboardEntry ranking = leaderboard.get(i);
                                    if (rank > ranking.mRank) {
                                        targetTier = ranking.mRank;
                                        pointsNeeded = ranking.mPoints - wdPoints;
                                        break;
                                    }
                                }

                                // All three are written together, and only when a positive rank
                                // came back.
                                WorldDominationManager.this.rank = rank;
                                WorldDominationManager.this.pointsNeeded = pointsNeeded;
                                WorldDominationManager.this.targetTier = targetTier;
                            }

                        }

                        // Called after the cache update so the delegate can read the new values
                        // through the getters.
                        delegate.onCommandSuccess(response);
                    }

                    @Override
                    public void onCommandError(CommandResponse response, String error, String titleLocKey) {
                        delegate.onCommandError(response, error, titleLocKey);
                    }
                }
        );
    }

    public List<WdLeaderboardEntry> getLeaderboard() {
        return leaderboard;
    }

    public Integer getRank() {
        return rank;
    }

    public int getPointsNeeded() {
        return pointsNeeded;
    }

    public int getTargetTier() {
        return targetTier;
    }

    /**
     * Shows a themed alert with the war-over title and message; the OK button runs the given
     * listener.
     */
    public static void showWarHasEndedPopup(Context context, DialogInterface.OnClickListener okayButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.Theme_Dialog));

        builder.setPositiveButton(R.string.ok, okayButton);
        builder.setTitle(R.string.world_domination_battle_list_result_war_over_title);
        builder.setMessage(R.string.world_domination_battle_list_result_war_over_message);
        builder.show();
    }
}
