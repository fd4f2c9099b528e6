/*
 * Lists completed raid boss fights. onCreate builds a receiver for the completed-fights action and
 * looks up the shared progress bar manager. onCreateView binds an adapter to the fights the
 * RaidBossManager already holds and starts a retrieval command. The receiver is registered only
 * between onStart and onStop. Each broadcast runs refreshHistory, which records the newest fight
 * as seen, toggles the empty label and redraws the list.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveCompletedFightsCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.model.CompletedFight;

import unnamed.CompletedFightsAdapter;
import unnamed.RetrieveCompletedFightsCallback;

/**
 * Displays the history of completed raid boss fights. Data is refreshed at several points.
 */
public class HistoryFragment extends Fragment {

    /**
     * Same key string as the matching constant in the other raid boss fragments.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private ProgressBarManager progressBarManager;
    private CompletedFightsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set up broadcast receiver
        intentFilter = new IntentFilter("gree.raidboss.completedfights");
        // The receiver keeps a reference to this fragment. It is registered in onStart and
        // unregistered in onStop, so it cannot call back after the fragment stops.
        receiver = new HistoryFragmentReceiver(this);

        // get the progress bar manager
        int progressBarTag = getArguments().getInt(HistoryFragment.PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(progressBarTag);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_data, null);
        ListView listView = (ListView) view.findViewById(android.R.id.list);

        List<CompletedFight> fights = RaidBossManager.getInstance().getCompletedFights();
        FragmentActivity activity = getActivity();
        adapter = new CompletedFightsAdapter(activity, fights);
        listView.setAdapter(adapter);

        //retrieve completed fights
        RetrieveCompletedFightsCallback retrieveCallback = new RetrieveCompletedFightsCallback(this, progressBarManager);
        RetrieveCompletedFightsCommand retrieveCommand = new RetrieveCompletedFightsCommand(progressBarManager, retrieveCallback);
        retrieveCommand.execute();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // start receiving broadcast intents
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop receiving broadcast intents
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Must pair with the registerReceiver call in onStart and use the same receiver object.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Called from HistoryFragmentReceiver. It does nothing when the view is not created or already
     * destroyed, since every step below needs the view.
     */
    final void refreshHistory() {
        View view = getView();
        if (view != null) {
            RaidBossManager bossManager = RaidBossManager.getInstance();

            // mark indicator as seen
            List<CompletedFight> completedFights = bossManager.getCompletedFights();
            if (!completedFights.isEmpty()) {
                // Element 0 is treated as the latest fight, and its id is stored as the last boss
                // id shown. A null at any point in this chain just skips the step.
                CompletedFight latestCompletedFight = completedFights.get(0);
                if (latestCompletedFight != null) {
                    RaidBossCompletedFight fight = latestCompletedFight.getRaidBossCompletedFight();
                    if (fight != null) {
                        bossManager.setLatestBossIdShown(fight.id);
                    }
                }
            }

            // toggle empty history label
            View emptyHistoryLabel = view.findViewById(R.id.raid_boss_history_empty_label);
            if (completedFights.isEmpty()) {
                emptyHistoryLabel.setVisibility(View.VISIBLE);
            } else {
                emptyHistoryLabel.setVisibility(View.GONE);
            }

            // adapter was set in onCreateView, which has run whenever getView returns non-null, so
            // it is not null here.
            adapter.notifyDataSetChanged();
        }
    }

}
