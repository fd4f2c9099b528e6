/*
 * Lists the King Of The Hill leaderboard rewards in a horizontal list, under a header with the
 * highest rank that earns a reward and a hint about the points needed for the next tier.
 * onCreateView builds the rewards adapter and writes the header. Only when the player has a guild
 * does it issue a LeaderboardEntitiesCommand with a RewardsEntitiesCallback bound to this
 * fragment. The static refresh entry point rewrites only the header, not the rewards list.
 */
package jp.talveren.rpgplus.kingofthehill.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.command.LeaderboardEntitiesCommand;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.uilib.common.HorizontalListView;

import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardAdapter;
import unnamed.RewardsEntitiesCallback;

public class RewardsFragment extends Fragment {
    private ProgressBarManager progressBarManager;
    private View mRootView;
    private LeaderboardRewardAdapter rewardsAdapter;
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        int managerTag = arguments.getInt(PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        // Same argument contract as the other fragments: the arguments bundle must be present, and
        // a missing tag yields 0.
        progressBarManager = ProgressBarManager.getProgressBarManager(managerTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.koth_fragment_rewards, container, false);
        loadRewards();
        updateHeader();
        KingOfTheHillManager koth = KingOfTheHillManager.getInstance();
        // Without a guild no leaderboard command is issued, so the header keeps the values
        // computed from the manager's current state.
        if (koth.getGuild() != null) {
            loadEntries();
        }
        return mRootView;
    }

    private void loadRewards() {
        KingOfTheHillManager kothMgr = KingOfTheHillManager.getInstance();
        final List<LeaderboardReward> rewards = kothMgr.getLeaderboardRewards();
        final HorizontalListView rewardsList = (HorizontalListView) mRootView.findViewById(R.id.koth_horizontal_list);
        // The adapter is created once per view over the list from KingOfTheHillManager; refresh
        // does not rebuild it.
        rewardsAdapter = new LeaderboardRewardAdapter(getActivity(), rewards);
        rewardsList.setAdapter(rewardsAdapter);
    }

    /**
     * Rewrites the header and points hint for the given fragment; it reads mRootView, so the
     * fragment's view must already exist.
     */
    public static void refresh(RewardsFragment fragment) {
        fragment.updateHeader();
    }

    /**
     * Sets header text and the points info.
     */
    private void updateHeader() {
        TextView headerTextView = (TextView) mRootView.findViewById(R.id.koth_rewards_description);
        TextView pointsInfoTextView = (TextView) mRootView.findViewById(R.id.koth_rewards_points_info);
        View pointsInfo = mRootView.findViewById(R.id.koth_points_info_wrapper);

        // Find the highest rank covered by the rewards
        KingOfTheHillManager kingOfTheHillManager = KingOfTheHillManager.getInstance();
        // Starting at 0 means an empty rewards list yields a header with rank 0; rewards with
        // maximumRank 1, 10 and 50 give 50.
        int maxRank = 0;
        for (LeaderboardReward reward : kingOfTheHillManager.getLeaderboardRewards()) {
            maxRank = Math.max(maxRank, reward.maximumRank.intValue());
        }

        String headerText = getResources().getString(R.string.koth_rewards_description, maxRank);
        headerTextView.setText(Html.fromHtml(headerText), TextView.BufferType.SPANNABLE);

        long pointsForNextTier = kingOfTheHillManager.getPointsNeededForNextTier();
        int rankForNextTier = kingOfTheHillManager.getNextTierMaxRank();

        // Same visibility rule as the event leaderboard: both values must be positive, otherwise
        // the wrapper is made INVISIBLE and keeps its space.
        if (pointsForNextTier > 0 && rankForNextTier > 0) {
            String pointsInfoText = getResources().getString(R.string.koth_non_leader_points_info,
                    pointsForNextTier,
                    rankForNextTier);
            pointsInfoTextView.setText(Html.fromHtml(pointsInfoText), TextView.BufferType.SPANNABLE);
            pointsInfo.setVisibility(View.VISIBLE);
        } else {
            pointsInfo.setVisibility(View.INVISIBLE);
        }
    }

    private void loadEntries() {
        FragmentActivity activity = getActivity();
        // The callback receives this fragment along with the activity and progress bar manager,
        // and the command shares that same manager.
        RewardsEntitiesCallback callback = new RewardsEntitiesCallback(activity, progressBarManager, this);
        LeaderboardEntitiesCommand command = new LeaderboardEntitiesCommand(callback, progressBarManager);
        command.execute();
    }
}
