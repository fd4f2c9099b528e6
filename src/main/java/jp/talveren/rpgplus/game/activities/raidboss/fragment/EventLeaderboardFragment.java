/*
 * Shows the event leaderboard as a sortable table of guild players. onCreate reads an int tag from
 * the fragment arguments and uses it to look up a shared ProgressBarManager. onCreateView fills a
 * TableListView adapter with the leaderboard the RaidBossManager already holds, registers one
 * invertible comparator per column header, and then fires a retrieval command. The command's
 * callback receives the same progress bar manager and adapter, so fresh results can reach the
 * table after the cached list is drawn.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveEventLeaderboardCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.model.GuildPlayer;
import jp.talveren.rpgplus.game.ui.widget.TableListView;

import unnamed.EventLeaderboardAdapter;
import unnamed.EventLeaderboardCallback;
import unnamed.GuildPlayerLevelComparator;
import unnamed.GuildPlayerNameComparator;
import unnamed.GuildPlayerRankComparator;
import unnamed.GuildPlayerScoreComparator;

public class EventLeaderboardFragment extends Fragment {
    /**
     * Argument key for the int tag. It is the same string as the matching constants in the other
     * raid boss fragments, so one arguments bundle can serve any of them.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    private ProgressBarManager progressBarManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the progress bar manager
        int progressBarTag = getArguments().getInt(EventLeaderboardFragment.PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        // The fragment arguments must be set before onCreate. Bundle.getInt yields 0 when the key
        // is absent, and that tag is passed on unchanged.
        progressBarManager = ProgressBarManager.getProgressBarManager(progressBarTag);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_data, null);
        TableListView tableView = (TableListView) view.findViewById(android.R.id.list);

        // setup the adapter
        List<GuildPlayer> eventLeaderboard = RaidBossManager.getInstance().getEventLeaderboard();
        FragmentActivity activity = getActivity();
        EventLeaderboardAdapter adapter = new EventLeaderboardAdapter(this, activity, eventLeaderboard);
        tableView.setAdapter(adapter);

        // setup comparators
        GuildPlayerNameComparator nameComparator = new GuildPlayerNameComparator(this, null);
        GuildPlayerLevelComparator levelComparator = new GuildPlayerLevelComparator(this, null);
        GuildPlayerRankComparator rankComparator = new GuildPlayerRankComparator(this, null);
        GuildPlayerScoreComparator scoreComparator = new GuildPlayerScoreComparator(this, null);

        // apply with headers
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_04ef, nameComparator);
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_04db, levelComparator);
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_04b7, rankComparator);
        tableView.setInvertibleComparator(R.string.event_leaderboard_fragment_string_04fc, scoreComparator);

        //retrieve event leaderboard
        EventLeaderboardCallback retrieveCallback = new EventLeaderboardCallback(this, progressBarManager, adapter);
        RetrieveEventLeaderboardCommand retrieveCommand = new RetrieveEventLeaderboardCommand(progressBarManager, retrieveCallback);
        retrieveCommand.execute();

        return view;
    }
}
