/*
 * Wraps another CommandProtocol. Errors go straight to the delegate. A success is first unpacked
 * into sorted LeaderboardReward objects cached per leaderboardId in the manager, and only then
 * does the delegate receive the unchanged response.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Stores the rewards returned by the command in the manager's cache before passing the response
 * on to the delegate protocol.
 */
public class RewardsProtocol implements CommandProtocol {
    public final WorldDominationLeaderboardManager manager;
    public final String leaderboardId;
    public final CommandProtocol delegate;

    public RewardsProtocol(WorldDominationLeaderboardManager manager, String leaderboardId, CommandProtocol delegate) {
        this.manager = manager;
        this.leaderboardId = leaderboardId;
        this.delegate = delegate;
    }

    @Override
    public void onCommandError(CommandResponse response, String localizedMessage, String fullResponseMessage) {
        delegate.onCommandError(response, localizedMessage, fullResponseMessage);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Expects a map whose "rewards" entry is a list; without that key the list is null and the
        // loop below throws.
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
        List<Object> rewards = (List<Object>) returnValue.get("rewards");

        List<LeaderboardReward> rewardList = new ArrayList<>();
        for(Object reward : rewards) {
            // Jackson's convertValue turns each raw entry into a LeaderboardReward.
            rewardList.add(RPGPlusApplication.getObjectMapper().convertValue(reward, LeaderboardReward.class));
        }
        // Collections.sort uses LeaderboardReward's natural ordering, so the cached list is stored
        // in that order.
        Collections.sort(rewardList);

        // The cache is filled before the delegate call, so anything the delegate triggers can
        // already read this leaderboard's rewards from the manager.
        WorldDominationLeaderboardManager.getRewardsMap(manager).put(leaderboardId, rewardList);

        delegate.onCommandSuccess(response);
    }
}
