/*
 * Shows king-of-the-hill leaderboard rewards as a horizontal card list under tabs for the guild,
 * individual and, when the event has one, per-war individual leaderboards. onCreateView inflates
 * the layout, builds the shared adapter and binds each tab title to a RewardTabCallback in a
 * RadioCollection. Selecting a tab fetches that leaderboard if it has no entries, rebinds the
 * reward texts and reloads the cards. A fetch runs a LeaderboardEntitiesCommand whose success
 * handler calls reloadSelectedTab, so the texts are redrawn from KothEventState, the singleton
 * that every method reads leaderboard data from.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.command.LeaderboardEntitiesCommand;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;
import jp.talveren.uilib.common.HorizontalListView;

public class RewardsFragment extends Fragment {

    /**
     * The list bound to mAdapter; it is set up once in onCreateView.
     */
    public HorizontalListView mRewardsList;
    /**
     * Null until onCreateView runs; reloadSelectedTab falls back to the individual leaderboard
     * while it is null.
     */
    public RadioCollection mTabGroup;
    /**
     * One adapter is shared by all tabs, and each tab's onSelected replaces its items.
     */
    public BaseCardSubjectAdapter<CardSubject> mAdapter;
    /**
     * Root of the inflated layout; bindRewardText looks up all its text views here, so it must not
     * run before onCreateView.
     */
    public View mHostedView;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mHostedView = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_rewards"), container, false);

        mRewardsList = (HorizontalListView) this.mHostedView.findViewById(ResourceIds.getId("listview"));

        mAdapter = new CardSubjectAdapter<>(getActivity(), ResourceIds.getLayout("double_small_item_wide"), new HateCardPopulatorFactory());
        mRewardsList.setAdapter(mAdapter);

        // The guild texts are bound first because guild is the tab selected by default below.
        this.bindRewardText("kh_guild");

        // Set up the rewards tabs
        mTabGroup = new RadioCollection();
        final KothEventState koth = KothEventState.getInstance();

        final TextView guildRewardsTab = (TextView) this.mHostedView.findViewById(ResourceIds.getId("guild_tab_title"));
        final List<LeaderboardReward> guildRewards = koth.guildLeaderboard.getRewards();
        final RadioCollection.RadioCallback guildCallback = new RewardsFragment.RewardTabCallback(guildRewardsTab, guildRewards, "kh_guild");
        mTabGroup.bindRadio(guildRewardsTab, guildCallback);

        final TextView individualRewardsTab = (TextView) this.mHostedView.findViewById(ResourceIds.getId("individual_tab_title"));
        final List<LeaderboardReward> individualRewards = koth.individualLeaderboard.getRewards();
        final RadioCollection.RadioCallback individualCallback = new RewardsFragment.RewardTabCallback(individualRewardsTab, individualRewards, "kh_individual");
        mTabGroup.bindRadio(individualRewardsTab, individualCallback);

        final TextView warIndividualRewardsTab = (TextView) this.mHostedView.findViewById(ResourceIds.getId("per_war_tab_title"));
        // When there is no per-war leaderboard the tab is hidden and never joins the radio group.
        if (KothEventState.getInstance().hasIndividualWarLeaderboard()) {
            warIndividualRewardsTab.setVisibility(View.VISIBLE);

            final List<LeaderboardReward> individualWarRewards = koth.individualWarLeaderboard.getRewards();
            final RadioCollection.RadioCallback individualWarCallback = new RewardsFragment.RewardTabCallback(warIndividualRewardsTab, individualWarRewards, "kh_individual_war");
            mTabGroup.bindRadio(warIndividualRewardsTab, individualWarCallback);
        } else {
            warIndividualRewardsTab.setVisibility(View.GONE);
        }

        // select guild by default
        guildRewardsTab.performClick();
        // Only the individual title is shrunk here; the per-war title keeps its layout size until
        // it is selected and then unselected.
        individualCallback.onUnselected();

        return this.mHostedView;
    }

    /**
     * Maps the selected tab id back to a leaderboard name, e.g. the individual_tab_title id gives
     * "kh_individual". Any id other than the guild and individual ones, including none selected,
     * is treated as the per-war leaderboard.
     */
    public void reloadSelectedTab() {
        String leaderboardName = "kh_individual";

        if (mTabGroup != null) {
            if (mTabGroup.getSelectedId() == ResourceIds.getId("guild_tab_title")) {
                leaderboardName = "kh_guild";
            } else if (mTabGroup.getSelectedId() == ResourceIds.getId("individual_tab_title")) {
                leaderboardName = "kh_individual";
            } else {
                leaderboardName = "kh_individual_war";
            }
        }

        this.bindRewardText(leaderboardName);
    }

    /**
     * Fills in the reward texts for the given leaderboard and shows the points needed to reach a
     * reward rank when the player is ranked.
     *
     * @param leaderboardName Leaderboard name
     */
    public final void bindRewardText(final String leaderboardName) {
        final TextView rewardBody = (TextView) this.mHostedView.findViewById(ResourceIds.getId("reward_body_text"));
        final TextView rewardSubtitle = (TextView) this.mHostedView.findViewById(ResourceIds.getId("reward_subtitle_text"));

        final View rankNeededLayout = this.mHostedView.findViewById(ResourceIds.getId("rank_needed_layout"));

        // Text telling whether the faction or the player needs the rank
        final TextView subtitleRewardText = (TextView) this.mHostedView.findViewById(ResourceIds.getId("your_faction_needs"));

        final KothEventState koth = KothEventState.getInstance();
        // Any name other than "kh_individual" and "kh_guild" selects the per-war leaderboard.
        final LeaderboardInfo leaderboard = leaderboardName.equals("kh_individual") ? koth.individualLeaderboard : leaderboardName.equals("kh_guild") ? koth.guildLeaderboard : koth.individualWarLeaderboard;

        // Lowest rank that still earns a reward
        int topRank = 0;

        String rewardText;
        String rewardReachText;

        // topRank ends as the largest maximumRank over all rewards, e.g. rewards up to ranks 1, 10
        // and 50 give 50; with no rewards it stays 0.
        for (final LeaderboardReward reward : leaderboard.getRewards()) {
            topRank = Math.max(topRank, reward.maximumRank);
        }

        // Reward body handles different leaderboard rules
        if (leaderboardName.equals("kh_guild")) {
            // The top rank fills the placeholder in the reward body string.
            rewardText = this.getResources().getString(ResourceIds.getString("reward_body"), topRank);
            rewardReachText = this.getResources().getString(ResourceIds.getString("reward_subtitle_faction"));
        } else {
            if (leaderboardName.equals("kh_individual")) {
                rewardText = this.getResources().getString(ResourceIds.getString("reward_body_individual"), topRank);
            } else {
                rewardText = this.getResources().getString(ResourceIds.getString("reward_body_per_war"), topRank);
            }

            rewardReachText = this.getResources().getString(ResourceIds.getString("reward_subtitle_individual"));
        }

        // The body strings carry HTML markup, so they are parsed into styled text instead of set
        // as plain text.
        rewardBody.setText(Html.fromHtml(rewardText), TextView.BufferType.SPANNABLE);
        subtitleRewardText.setText(rewardReachText);

        final long nextChallengeReward = leaderboard.getPointsToNextRank();
        final int rewardCutoffRank = leaderboard.getRewardCutoffRank();

        // The points-to-reach line shows only when the player is ranked and both the points needed
        // and the cutoff rank are positive; a rank of 0 hides it. INVISIBLE keeps the layout's
        // space, so the views around it don't shift.
        if (leaderboard.getRank() > 0 && nextChallengeReward > 0 && rewardCutoffRank > 0) {
            final String reachValue = this.getResources().getString(ResourceIds.getString("reward_subtitle_to_reach"), nextChallengeReward, rewardCutoffRank);
            rewardSubtitle.setText(Html.fromHtml(reachValue), TextView.BufferType.SPANNABLE);

            rankNeededLayout.setVisibility(View.VISIBLE);
        } else {
            rankNeededLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A tab counts as available exactly when its leaderboard already has entries.
     */
    private boolean isTabAvailable(final String leaderboardName) {
        return this.hasRewards(leaderboardName);
    }

    private void loadRewards(final String leaderboardName) {
        this.fetchLeaderboard(leaderboardName);
    }

    /**
     * Handles a finished leaderboard fetch by refreshing the fragment's texts.
     */
    private static class LeaderboardSuccessProtocol extends LeaderboardEntitiesCommand.LeaderboardEntitiesCommandProtocol {

        public final RewardsFragment fragment;

        public LeaderboardSuccessProtocol(final Context context, final ProgressErrorPresenter progressErrorPresenter, final RewardsFragment fragment, final String leaderboardName) {
            super(context, progressErrorPresenter, leaderboardName);

            this.fragment = fragment;
        }

        @Override
        public void onSuccess() {
            // The reply can arrive after the fragment is detached, when getResources would throw,
            // so the refresh is skipped then. It redraws whichever tab is selected now, which may
            // differ from the one fetched.
            if (this.fragment.isAdded()) {
                this.fragment.reloadSelectedTab();
            }
        }

    }

    /**
     * Requests one leaderboard for the player's guild. It returns without fetching when the
     * per-war leaderboard is asked for but no war is in progress or the event has no per-war
     * board, when there is no guild, or when the host is not a live KingOfTheHillActivity.
     */
    public final void fetchLeaderboard(final String leaderboardName) {
        final KothEventState koth = KothEventState.getInstance();

        if ("kh_individual_war".equals(leaderboardName)) {
            if (!koth.isWarInProgress() || !koth.hasIndividualWarLeaderboard()) {
                return;
            }
        }

        final FragmentActivity context = this.getActivity();
        final Guild guild = koth.guild;

        if (guild != null) {
            final String guildId = guild.id;

            final Activity activity = this.getActivity();

            if (activity != null && !activity.isFinishing() && activity instanceof KingOfTheHillActivity) {
                final KingOfTheHillActivity kingOfTheHillActivity = (KingOfTheHillActivity) activity;
                final ProgressErrorPresenter progressErrorPresenter = kingOfTheHillActivity.getLoadingIndicator();

                final RewardsFragment.LeaderboardSuccessProtocol protocol = new RewardsFragment.LeaderboardSuccessProtocol(context, progressErrorPresenter, this, leaderboardName);
                // The command holds the activity only weakly.
                final LeaderboardEntitiesCommand command = new LeaderboardEntitiesCommand(new WeakReference<>(context), protocol, progressErrorPresenter, leaderboardName, guildId);
                command.execute();
            }
        }
    }

    /**
     * "kh_guild" and "kh_individual" check their own leaderboards; every other name checks the
     * per-war one.
     */
    public final boolean hasRewards(final String leaderboardName) {
        final KothEventState koth = KothEventState.getInstance();

        if (leaderboardName.equals("kh_guild")) {
            return !koth.guildLeaderboard.hasNoEntries();
        }

        if (leaderboardName.equals("kh_individual")) {
            return !koth.individualLeaderboard.hasNoEntries();
        }

        return !koth.individualWarLeaderboard.hasNoEntries();
    }

    /**
     * Radio callback for one tab; its rewards list is captured when the tab is built in
     * onCreateView.
     */
    private final class RewardTabCallback implements RadioCollection.RadioCallback {
        private final List<LeaderboardReward> rewards;
        private final float selectedSize;
        private final float unselectedSize;
        private final TextView titleView;
        private final String leaderboardName;

        RewardTabCallback(final TextView titleView, final List<LeaderboardReward> rewards, final String leaderboardName) {
            this.titleView = titleView;
            this.rewards = rewards;
            this.leaderboardName = leaderboardName;

            final Resources res = titleView.getContext().getResources();
            // getDimension returns pixels, which is why the text sizes are applied with
            // COMPLEX_UNIT_PX.
            this.selectedSize = res.getDimension(ResourceIds.getDimen("pixel_11sp"));
            this.unselectedSize = res.getDimension(ResourceIds.getDimen("pixel_10sp"));
        }

        @Override
        public void onSelected() {
            // An empty leaderboard starts a fetch, but the texts are still bound at once from
            // current data and redrawn when the fetch succeeds.
            if (!RewardsFragment.this.isTabAvailable(this.leaderboardName)) {
                RewardsFragment.this.loadRewards(this.leaderboardName);
            }

            RewardsFragment.this.bindRewardText(this.leaderboardName);

            final Context context = this.titleView.getContext();
            final BaseCardSubjectAdapter adapter = RewardsFragment.this.mAdapter;

            // With no rewards list the shared adapter is emptied, so cards from the previous tab
            // don't stay visible.
            if (this.rewards == null) {
                final List<CardSubject> emptyList = new ArrayList<CardSubject>();
                adapter.items.clear();
                adapter.items.addAll(emptyList);
                adapter.notifyDataSetChanged();
            } else {
                // The load task runs on the application's database agent.
                final LeaderboardRewardLoadTask task = new LeaderboardRewardLoadTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), this.rewards, adapter);
                task.execute(context);
            }

            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.selectedSize);
            this.titleView.invalidate();
        }

        @Override
        public void onUnselected() {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.unselectedSize);
            this.titleView.invalidate();
        }
    }
}
