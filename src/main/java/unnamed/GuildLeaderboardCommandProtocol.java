/*
 * Wraps another CommandProtocol for a leaderboard request. On success it makes sure the player or
 * guild appears in the returned list, sorts the list, and stores it in the owner's entries map
 * under the leaderboard key before passing the response on. On error it passes the error on and
 * stores an empty list under that key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GarLeaderboardEntryList;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildRank;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * <p/>
 * Enables us to inject additional logic into the success callback.
 */
public class GuildLeaderboardCommandProtocol implements CommandProtocol {

    public final CommandProtocol delegate;
    public final String leaderboardKey;
    public final WorldDominationLeaderboardManager owner;

    public GuildLeaderboardCommandProtocol(
        WorldDominationLeaderboardManager owner, String leaderboardKey,
        CommandProtocol delegate) {
        this.owner = owner;
        this.leaderboardKey = leaderboardKey;
        this.delegate = delegate;
    }

    @Override
    public void onCommandError(CommandResponse p0, String p1,
                               String p2) {
        delegate.onCommandError(p0, p1, p2);
        // The empty list is stored after the delegate has handled the error, so the failed key
        // still has an entry in the map.
        WorldDominationLeaderboardManager.getEntriesMap(owner).put(leaderboardKey, new ArrayList<LeaderboardEntryInterface>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCommandSuccess(CommandResponse response) {
        GarLeaderboardEntryList responseValue = (GarLeaderboardEntryList) response.mReturnValue;

        GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
        String personalPlayerId = "";
        String personalPlayerName = "";

        // Add the current player if they aren't on the leaderboard
        if (leaderboardKey.equals("wd_individual")) {
            // The individual board looks for the current player; any other key looks for the
            // player's guild summary instead.
            personalPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
            personalPlayerName = GameDataManager.INSTANCE.playerState.player.mUsername;
        }
        else if (details != null && details.mSummary != null) {
            personalPlayerId = details.mSummary.mId;
            personalPlayerName = details.mSummary.mName;
        }
        if (responseValue != null) {
            if (responseValue.mGarLeaderboard != null) {
                final GuildRank personalRank = responseValue.mGuildRank;
                // A missing entry is added only when the server reports a positive rank.
                if (personalRank != null && personalRank.mRank > 0) {
                    // This check applies to the individual board too, so without guild details no
                    // entry is added.
                    if (details != null) {
                        boolean playerFound = false;
                        for (LeaderboardEntryInterface entry : responseValue.mGarLeaderboard) {
                            // Each entry is assumed to have a non-null id, since equals is called
                            // on it.
                            if (entry.getId().equals(personalPlayerId)) {
                                playerFound = true;
                                break;
                            }
                        }

                        if (!playerFound) {
                            // The added entry takes its rank and score from mGuildRank, whichever
                            // board is being shown.
                            responseValue.mGarLeaderboard.add(new LeaderboardEntry2(personalPlayerId, personalPlayerName, responseValue.mGuildRank.mRank, responseValue.mGuildRank.mScore));
                        }
                    }
                }
                // Sorting uses the entries' natural ordering, so an appended entry moves to
                // wherever that ordering places it.
                Collections.sort(responseValue.mGarLeaderboard);

                // The response's own list is stored, so the map and the delegate share the same
                // list object.
                WorldDominationLeaderboardManager.getEntriesMap(owner).put(leaderboardKey, responseValue.mGarLeaderboard);
            }
        }
        // The delegate runs even when the response or its list is null; in that case nothing is
        // stored in the map.
        delegate.onCommandSuccess(response);
    }
}
