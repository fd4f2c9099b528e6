/*
 * Shows the King Of The Hill leaderboard in a sortable table, together with the player's rank and
 * the points needed for the next tier. onCreate resolves a shared ProgressBarManager from the
 * fragment arguments. onCreateView inflates the layout, fills the table from KingOfTheHillManager
 * and writes the header values. It then issues a LeaderboardEntitiesCommand whose callback is
 * handed this fragment, and the refresh footer issues that command again through the nested
 * RefreshClickListener.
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
import jp.talveren.rpgplus.game.ui.widget.TableListView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.command.LeaderboardEntitiesCommand;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

import unnamed.LeaderboardEntitiesCallback;
import unnamed.LeaderboardEntryAdapter;
import unnamed.NameComparator;
import unnamed.RankComparator;
import unnamed.ScoreComparator;

/**
 * Fragment to display all the information related to the current standings of
 * the participants in the King Of The Hill event
 */
public class EventLeaderboardFragment extends Fragment {
    /**
     * Root of the inflated layout, set in onCreateView; setupTable and setupViewContent find their
     * views through it, so both must run after inflation.
     */
    private View mRootView;
    private ProgressBarManager progressBarManager;
    /**
     * Argument key for the integer tag that selects the ProgressBarManager; the other King Of The
     * Hill fragments read the same string.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    /**
     * Issues the command required to retrieve all of the King Of The Hill
     * event's leaders.
     */
    final void loadEntries() {

        FragmentActivity activity = getActivity();
        // Each call builds a fresh callback and command, so a refresh never reuses an earlier
        // command; the callback gets the activity, the shared progress bar manager and this
        // fragment.
        LeaderboardEntitiesCallback callback = new LeaderboardEntitiesCallback(
                activity, progressBarManager, this);
        LeaderboardEntitiesCommand command = new LeaderboardEntitiesCommand(
                callback, progressBarManager);
        command.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments bundle must have been set before onCreate or this dereference fails; a
        // missing key makes getInt return 0, which is then used as the tag.
        int managerTag = arguments.getInt(PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(managerTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.koth_fragment_event_leaderboard, container, false);
        // setupTable runs first because setupViewContent ends by sorting the table, which needs
        // the adapter and comparators registered there.
        setupTable();
        setupViewContent();
        loadEntries();
        FilteredOnClickListener refreshClickListener = new FilteredOnClickListener(
                new RefreshClickListener(this));
        mRootView.findViewById(R.id.koth_footer_refresh).setOnClickListener(refreshClickListener);
        return mRootView;
    }

    private void setupTable() {
        TableListView tableView = (TableListView) mRootView.findViewById(android.R.id.list);
        FragmentActivity activity = getActivity();
        List<LeaderboardEntry> leaderboardEntries = KingOfTheHillManager.getInstance()
                .getLeaderboardEntries();
        LeaderboardEntryAdapter adapter = new LeaderboardEntryAdapter(activity, leaderboardEntries);
        tableView.setAdapter(adapter);
        RankComparator rankComparator = new RankComparator(null);
        NameComparator nameComparator = new NameComparator(null);
        ScoreComparator scoreComparator = new ScoreComparator(null);
        // Each comparator is registered under a string resource id, and sort is then called with
        // the id the RankComparator was registered under to order the table on creation.
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_04ef, rankComparator);
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_03c4, nameComparator);
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_0573, scoreComparator);
        tableView.sort(R.string.event_leaderboard_fragment_string_04ef, true);
    }

    /** Sets the points info, the player's rank and re-sorts the table. */
    public void setupViewContent() {
        KingOfTheHillManager kingOfTheHillManager = KingOfTheHillManager.getInstance();

        TextView pointsInfoTextView = (TextView) mRootView.findViewById(R.id.koth_points_info);
        View pointsInfo = mRootView.findViewById(R.id.koth_points_info_wrapper);
        long pointsForNextTier = kingOfTheHillManager.getPointsNeededForNextTier();
        int rankForNextTier = kingOfTheHillManager.getNextTierMaxRank();
        // The points hint appears only when both the needed points and the tier's max rank are
        // positive. For example, 1200 points and rank 10 are formatted into
        // koth_non_leader_points_info, while 0 for either value hides the wrapper; INVISIBLE keeps
        // its space in the layout.
        if (rankForNextTier <= 0 || pointsForNextTier <= 0) {
            pointsInfo.setVisibility(View.INVISIBLE);
        } else {
            String pointsInfoText = getResources().getString(R.string.koth_non_leader_points_info,
                    pointsForNextTier,
                    rankForNextTier);
            pointsInfoTextView.setText(Html.fromHtml(pointsInfoText), TextView.BufferType.SPANNABLE);
            pointsInfo.setVisibility(View.VISIBLE);
        }

        TextView rankTextView = (TextView) mRootView.findViewById(R.id.koth_rank_value);
        int rank = kingOfTheHillManager.getRank();
        // A rank of Integer.MAX_VALUE from getRank is shown as a dash instead of a number.
        if (rank == Integer.MAX_VALUE) {
            rankTextView.setText("-");
        } else {
            rankTextView.setText(String.valueOf(rank));
        }

        TableListView tableList = (TableListView) mRootView.findViewById(android.R.id.list);
        tableList.sort();
    }

    /**
     * Keeps the fragment it was built for and calls its loadEntries on each click, so every tap
     * issues a new leaderboard command.
     */
    public static class RefreshClickListener implements View.OnClickListener {
        final EventLeaderboardFragment fragment;

        RefreshClickListener(EventLeaderboardFragment eventLeaderboardFragment) {
            this.fragment = eventLeaderboardFragment;
        }

        @Override
        public void onClick(View view) {
            this.fragment.loadEntries();
        }
    }
}
