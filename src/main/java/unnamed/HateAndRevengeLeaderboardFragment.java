/*
 * Shows two leaderboards, hate points and kills, with the player's own rank, the prize tier that
 * rank falls in and a button that swaps in the full prize list. onActivityCreated starts a fetch
 * through HateAndRevengeLeaderboardUseCase, which calls assign with both entry lists and both
 * reward lists; every later step reads those fields and listeners are attached only in assign, so
 * tab switches and prize lookups start after the first reply. currentTab selects which pair of
 * lists findPlayerRank, refreshList and showNextTierPrize use, and the refresh button repeats the
 * fetch and the whole assign pass.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.hateandrevenge.leaderboard.HateAndRevengeLeaderboardUseCase;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.common.TableListView;
import jp.talveren.uilib.text.CustomTextView;

public class HateAndRevengeLeaderboardFragment extends Fragment implements HateAndRevengeLeaderboardUseCase.Assignee,
                                                                                  View.OnClickListener {

    /**
     * Tab ids shared by every per-tab switch in this class.
     */
    public static final int TAB_HATE_POINT = 1;
    public static final int TAB_KILLS = 2;
    /**
     * Returned by findPlayerRank when the local player's id is not in the list; showNextTierPrize
     * treats any non-negative rank as ranked.
     */
    public static final int NO_RANK = -1;

    /**
     * Set to TAB_HATE_POINT in onActivityCreated and afterwards changed by selectTab.
     */
    public int currentTab;
    public int playerRank;

    public StyleableButton hatePointTabButton;
    public StyleableButton killsTabButton;
    public StyleableButton allPrizesButton;
    public StyleableButton refreshButton;

    public CustomTextView yourRankText;
    public TableListView rankListView;
    public LeaderboardAdapter leaderboardAdapter;
    /**
     * Created on the first prizes click, reused after that, and cleared in onStop once it has been
     * removed.
     */
    public LeaderboardPrizesFragment prizesFragment;

    public View rewardCardView; // Card for top X
    public View contentView;

    public HateAndRevengeLeaderboardUseCase leaderboardUseCase;

    /**
     * Filled by assign from the use case; null until the first fetch completes.
     */
    public List<CardSubject> hatePointRewards;
    public List<CardSubject> killRewards;
    public List<RankEntry> hatePointEntries;
    public List<RankEntry> killEntries;

    /**
     * Only inflates and looks up views; data and listeners arrive later in assign.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_leaderboard"), container, false);
        allPrizesButton = (StyleableButton)contentView.findViewById(ResourceIds.getId("all_prizes_button"));
        hatePointTabButton = (StyleableButton)contentView.findViewById(ResourceIds.getId("hate_point_tab_button"));
        killsTabButton = (StyleableButton)contentView.findViewById(ResourceIds.getId("kills_tab_button"));
        refreshButton = (StyleableButton)contentView.findViewById(ResourceIds.getId("refresh_button"));

        rankListView = (TableListView)contentView.findViewById(ResourceIds.getId("listview"));
        rewardCardView = contentView.findViewById(ResourceIds.getId("reward_card"));
        yourRankText = (CustomTextView)contentView.findViewById(ResourceIds.getId("your_rank"));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The wait dialog stays up until assign closes it.
        WaitDialog.show(getContext());

        currentTab = TAB_HATE_POINT; // Default to hate point tab.

        // Both the activity and this fragment are handed to the use case as weak references.
        leaderboardUseCase = new HateAndRevengeLeaderboardUseCase(new WeakReference<>(getActivity()));
        leaderboardUseCase.fetchLeaderboards(new WeakReference<HateAndRevengeLeaderboardUseCase.Assignee>(this));
    }

    /**
     * Runs for every completed fetch, the first and each refresh. It keeps currentTab, so a
     * refresh redraws the tab already shown; it builds a fresh adapter each time and sets the same
     * listeners again, which replaces rather than adds them.
     */
    @Override
    public void assign(HateAndRevengeLeaderboardUseCase.LeaderboardLists lists) {
        WaitDialog.close();

        hatePointEntries = lists.hatePoints;
        killEntries = lists.kills;
        hatePointRewards = lists.hatePointRewards;
        killRewards = lists.killRewards;

        playerRank = findPlayerRank(currentTab);

        String rankText = playerRank == NO_RANK ? "PLAY TO GET A RANK" : NumberFormatter.format(playerRank);
        yourRankText.setText(rankText);

        leaderboardAdapter = new LeaderboardAdapter();
        rankListView.setAdapter(leaderboardAdapter);

        refreshList(currentTab);

        showNextTierPrize(currentTab, playerRank);

        String bannerText;
        if (currentTab == TAB_HATE_POINT) {
            bannerText = "hate_and_revenge_leaderboard_top_description_hatepoints";
        }
        else { // Kills
            bannerText = "hate_and_revenge_leaderboard_top_description_kills";
        }
        CustomTextView bannerTextView = (CustomTextView) contentView.findViewById(ResourceIds.getId("top_rewards_textview"));
        bannerTextView.setText(Html.fromHtml(this.getResources().getString(ResourceIds.getString(bannerText))));

        allPrizesButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        hatePointTabButton.setOnClickListener(this);
        killsTabButton.setOnClickListener(this);
    }

    /**
     * Returns null for any value other than the two tab ids.
     */
    public List<CardSubject> getRewardsForTab(int tab) {
        switch (tab) {

            case TAB_HATE_POINT:
                return hatePointRewards;

            case TAB_KILLS:
                return killRewards;

            default:
                // If we get here, there's probably a bug.
                break;
        }

        return null;
    }

    /**
     * Re-selecting the shown tab returns at once; since currentTab starts as TAB_HATE_POINT, the
     * first hate-point click does nothing. Otherwise restyles both buttons, swaps table headers
     * and description, then recomputes rank, list and prize for the new tab.
     */
    public final void selectTab(int tab) {
        if (currentTab == tab) {
            // The selected tab is already selected
            return;
        }

        Resources res = getResources();

        int selectedBgId = ResourceIds.getDrawable("sub_tab_on");
        int unselectedBgId = ResourceIds.getDrawable("sub_tab_off");
        int selectedTextColor = res.getColor(ResourceIds.getColor("hr_subtab_selected"));
        int unselectedTextColor = res.getColor(ResourceIds.getColor("hr_subtab_unselected"));

        // Header names for tab
        String headerNamesId;

        // Top description id
        String topDescriptionId;

        headerNamesId = tab == TAB_HATE_POINT ?
                        "hate_and_revenge_leaderboard_table_titles" :
                        "hate_and_revenge_leaderboard_kills_table_titles";

        topDescriptionId = tab == TAB_HATE_POINT ?
                           "hate_and_revenge_leaderboard_top_description_hatepoints" :
                           "hate_and_revenge_leaderboard_top_description_kills";

        // Highlight the selected tab button
        hatePointTabButton.setBackgroundResource(tab == TAB_HATE_POINT ? selectedBgId : unselectedBgId);
        hatePointTabButton.setTextColor(tab == TAB_HATE_POINT ? selectedTextColor : unselectedTextColor);

        killsTabButton.setBackgroundResource(tab == TAB_KILLS ? selectedBgId : unselectedBgId);
        killsTabButton.setTextColor(tab == TAB_KILLS ? selectedTextColor : unselectedTextColor);

        // Set header names for table
        this.rankListView.setHeaderNames(res.getStringArray(ResourceIds.getArray(headerNamesId)));

        // Set top description
        CustomTextView topDescriptionText = (CustomTextView) contentView.findViewById(ResourceIds.getId("top_rewards_textview"));
        topDescriptionText.setText(Html.fromHtml(this.getResources().getString(ResourceIds.getString(topDescriptionId))));

        currentTab = tab;

        playerRank = findPlayerRank(tab);

        // set player rank UI
        String rankText = playerRank == NO_RANK ? "PLAY TO GET A RANK" : NumberFormatter.format(playerRank);
        yourRankText.setText(rankText);

        refreshList(tab);

        showNextTierPrize(tab, playerRank);
    }

    /**
     * Linear scan of the tab's list for the local player's id, stopping at the first match.
     * Example: if the matching entry has rank 17, returns 17; with no match it returns NO_RANK
     * (-1).
     */
    public final int findPlayerRank(int tab) {

        int playerRank = NO_RANK;

        List<RankEntry> entryList = null;

        switch (tab) {

            case TAB_HATE_POINT:
                entryList = hatePointEntries;
                break;

            case TAB_KILLS:
                entryList = killEntries;
                break;

            default:
                // Invalid tab?
        }

        String player_id = GameDataManager.INSTANCE.playerState.player.mPlayerID;

        // loop through the whole leaderboard until the player ID on a local player is found -- then set rank
        for (RankEntry e : entryList) {
            if (e.id.equals(player_id)) {
                playerRank = e.rank;
                break;
            }
        }

        return playerRank;
    }

    /**
     * Replaces the adapter's contents with the chosen tab's entries; leaderboardAdapter must
     * already have been created by assign.
     */
    public final void refreshList(int tab) {

        List<RankEntry> entryList = null;

        switch (tab) {

            case TAB_HATE_POINT:
                entryList = hatePointEntries;
                break;

            case TAB_KILLS:
                entryList = killEntries;
                break;

            default:
                // Invalid tab?
        }

        // Clear the list of its stuff...
        leaderboardAdapter.clear();

        leaderboardAdapter.addAll(entryList);
        leaderboardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity against the stored views.
        if (view == hatePointTabButton) {
            selectTab(TAB_HATE_POINT);
        } else if (view == killsTabButton) {
            selectTab(TAB_KILLS);
        } else if (view == allPrizesButton) {
            showPrizesFragment();
        } else if (view == refreshButton) {
            // A refresh shows the wait dialog again and reuses the same use case; the reply
            // re-enters assign.
            WaitDialog.show(getContext());
            leaderboardUseCase.fetchLeaderboards(new WeakReference<HateAndRevengeLeaderboardUseCase.Assignee>(this));
        }
    }

    /**
     * Picks the prize tier to show for a rank and writes its range into next_tier_prize_rank; the
     * tab's reward list must hold at least one entry.
     */
    public final void showNextTierPrize(int tab, int rank) {
        Resources res = getResources();

        // The player's rank
        int playerRank = rank;

        // Top prizes description
        String topPrizesDescription;

        // Rewards list
        List<CardSubject> rewards = getRewardsForTab(tab);

        CardSubject nextRewardData;

        // Default to last reward in the list
        nextRewardData = rewards.get(rewards.size() - 1);

        // An unranked player, or one whose rank fits no tier, sees the last tier; otherwise the
        // first tier with minRank <= rank <= maxRank wins. Example: tiers 1-1, 2-10, 11-100 with
        // rank 5 give 2-10; rank -1 gives 11-100.
        if (playerRank >= 0) {
            // Check if the player's rewards should be used instead
            for (CardSubject r : rewards) {
                if (r.getReward().getMinRank() <= playerRank && r.getReward().getMaxRank() >= playerRank) {
                    // Found the reward for next tier prize. Break here.
                    nextRewardData = r;
                    break;
                }
            }
        }

        int minRank = nextRewardData.getReward().getMinRank();
        int maxRank = nextRewardData.getReward().getMaxRank();

        // A single-rank tier formats top_x with maxRank, e.g. tier 1-1 with 1; a range formats
        // rank_x_y with both ends, e.g. tier 2-10 with 2 and 10.
        String topPrize = "hate_and_revenge_leaderboard_top_x";
        String topPrizeRange = "hate_and_revenge_leaderboard_rank_x_y";

        // Show the top prize description
        topPrizesDescription = minRank == maxRank ?
            res.getString(ResourceIds.getString(topPrize), maxRank) :
            res.getString(ResourceIds.getString(topPrizeRange), minRank, maxRank);

        CustomTextView topPrizesDescriptionTextView = (CustomTextView) contentView.findViewById(ResourceIds.getId("next_tier_prize_rank"));
        topPrizesDescriptionTextView.setText(topPrizesDescription);

        // The reward card is filled only for a ranked player; the populator factory sits in a
        // static field, created here on first need and reused afterwards.
        if (rank != NO_RANK) {
            // Lazily create the shared card populator factory
            if (PlaybackStateCompatApi21.cardPopulatorFactory == null) {
                PlaybackStateCompatApi21.cardPopulatorFactory = new HateCardPopulatorFactory();
            }
            PlaybackStateCompatApi21.cardPopulatorFactory.createCardPopulator(rewardCardView).populate(nextRewardData);
        }
    }

    /**
     * Does nothing unless the host is a TabFragmentActivity. The first call adds the prizes
     * fragment to realtabcontent under tag prizes and gives it this fragment as parentFragment;
     * every call then hides this fragment and shows the prizes one in a single transaction.
     */
    public void showPrizesFragment() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof TabFragmentActivity)) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (prizesFragment == null) {
            String fragmentClass = LeaderboardPrizesFragment.class.getName();
            Fragment fragment = Fragment.instantiate(getActivity(), fragmentClass);
            prizesFragment = (LeaderboardPrizesFragment) fragment;
            prizesFragment.parentFragment = this;
            transaction.add(ResourceIds.getId("realtabcontent"), prizesFragment, "prizes");
        }
        transaction.hide(this);
        transaction.show(prizesFragment);
        transaction.commit();
    }

    /**
     * Removes the prizes fragment and re-shows this one so it is not left hidden;
     * commitAllowingStateLoss is used because onStop can run after the activity saved its state,
     * where commit would throw. Clearing prizesFragment makes the next prizes click build a new
     * one.
     */
    @Override
    public void onStop() {
        super.onStop();

        FragmentActivity activity = this.getActivity();
        if (!(activity instanceof TabFragmentActivity)) {
            return;
        }
        TabFragmentActivity fragmentActivity = (TabFragmentActivity) activity;
        if (prizesFragment != null) {
            FragmentManager manager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(prizesFragment);
            transaction.show(this);
            transaction.commitAllowingStateLoss();
            prizesFragment = null;
        }
    }
}
