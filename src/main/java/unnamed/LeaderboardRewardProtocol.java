/*
 * Handles the reply to a command sent from the war startup popup. On success it takes the first
 * "wd_guild" reward from the leaderboard manager and builds a card populator list over the root
 * view. It then runs a database task with the owner's context to fill that list.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class LeaderboardRewardProtocol implements CommandProtocol {
    public final WarStartupPopup owner;
    public final WorldDominationLeaderboardManager leaderboardRewards;
    public final View rootView;

    public LeaderboardRewardProtocol(WarStartupPopup owner, WorldDominationLeaderboardManager leaderboardRewards, View rootView) {
        this.owner = owner;
        this.leaderboardRewards = leaderboardRewards;
        this.rootView = rootView;
    }

    @Override
    public void onCommandError(CommandResponse response, String commandName, String responseMessage) {
        String tag = WarStartupPopup.TAG;
        if (response != null) {
            String message = response.toString() + "\n" + commandName;
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Only the "wd_guild" list is used; a missing or empty list ends the handler without
        // showing anything.
        List<LeaderboardReward> rewards = leaderboardRewards.rewardsByType.get("wd_guild");
        if (rewards == null || rewards.isEmpty()) {
            return;
        }
        // The four populators are combined into one CardPopulatorList over rootView, so the task
        // fills all of them from the same reward.
        List populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(rootView));
        populators.add(new AttackDefenseArrowPopulator(rootView));
        populators.add(new RankRewardPopulator(rootView));
        populators.add(new BuildingDescriptionPopulator(rootView));
        CardPopulatorList cardPopulators = new CardPopulatorList<>(rootView, populators);
        // Only the first reward is shown; any later entries in the list are ignored.
        LeaderboardReward leaderboardReward = rewards.get(0);
        // requireNonNull throws NullPointerException when the application has no database agent,
        // before the task is built.
        LeaderboardRewardTask2 leaderboardRewardTask = new LeaderboardRewardTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), leaderboardReward, cardPopulators);
        leaderboardRewardTask.execute(owner.getContext());
    }
}
