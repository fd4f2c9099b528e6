/*
 * Shows the guild's player deployments in a sortable table and hosts a child fragment that follows
 * the current war state. While resumed, it listens on LocalBroadcastManager for six war actions
 * through a WarStateReceiver. Each resume and each call to the static refresh replaces the child
 * with JoinWarFragment, WarDeclaredFragment or DeclareWarFragment, chosen from
 * KingOfTheHillManager. The ProgressBarManager resolved from the arguments goes only to
 * DeclareWarFragment.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.ui.widget.TableListView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand$PlayerDeployTuple;

import unnamed.PlayerDeployAdapter;
import unnamed.PlayerNameComparator;
import unnamed.PlayerRankComparator;
import unnamed.PlayerScoreComparator;
import unnamed.WarStateReceiver;

/**
 * Aggregation fragment that acts as a wrapper around the other main fragment
 * content.
 */
public class GuildLeaderboardFragment extends Fragment {
    private ProgressBarManager progressBarManager;
    private WarStateReceiver warReceiver;
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";
    /**
     * Shared by all instances and filled once in the static initializer; the receiver gets only
     * broadcasts whose action is one of these six strings.
     */
    private static IntentFilter warFilter = new IntentFilter();
    static {
        warFilter.addAction("jp.talveren.kingofthehill.war_declaration_sent");
        warFilter.addAction("jp.talveren.kingofthehill.war_declared");
        warFilter.addAction("jp.talveren.kingofthehill.war_started");
        warFilter.addAction("jp.talveren.kingofthehill.war_ended");
        warFilter.addAction("jp.talveren.kingofthehill.war_result_received");
        warFilter.addAction("jp.talveren.kingofthehill.war_updated");
    }

    /**
     * Swaps the war child fragment of the given fragment, and does nothing when that fragment is
     * not added.
     */
    public static void refresh(GuildLeaderboardFragment fragment) {
        fragment.updateChildFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        int managerTag = arguments.getInt(PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(managerTag);

        // Created once per fragment instance and reused for each register in onResume and each
        // unregister in onPause.
        warReceiver = new WarStateReceiver(this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.koth_fragment_guild_leaderboard, null);

        TableListView tableList = (TableListView) v.findViewById(android.R.id.list);
        FragmentActivity activity = getActivity();
        List<EventDetailsCommand$PlayerDeployTuple> playerDeploys = KingOfTheHillManager.getInstance().getPlayerDeploys();
        PlayerDeployAdapter adapter = new PlayerDeployAdapter(activity, playerDeploys);
        tableList.setAdapter(adapter);
        PlayerNameComparator playerNameComparator = new PlayerNameComparator(null);
        PlayerScoreComparator playerScoreComparator = new PlayerScoreComparator(null);
        PlayerRankComparator playerRankComparator = new PlayerRankComparator(null);
        // Three comparators are registered under string resource ids, but unlike the event
        // leaderboard no initial sort is requested here.
        tableList.setInvertibleComparator(R.string.guild_leaderboard_fragment_string_0546, playerNameComparator);
        tableList.setInvertibleComparator(R.string.guild_leaderboard_fragment_string_056f, playerScoreComparator);
        tableList.setInvertibleComparator(R.string.guild_leaderboard_fragment_string_0572, playerRankComparator);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(warReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child is rebuilt before the receiver is registered, so war state that changed while
        // paused is read from the manager on return.
        updateChildFragment();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(warReceiver, warFilter);
    }

    private void updateChildFragment() {
        // getChildFragmentManager needs the fragment to be attached, so a refresh that arrives
        // while it is detached is ignored.
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment newWarFragment = createWarFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any child already in the container, and a new instance is created even
        // when the war state has not changed.
        transaction.replace(R.id.koth_guild_main_war_container, newWarFragment);
        transaction.commit();
    }

    private Fragment createWarFragment() {
        KingOfTheHillManager kothManager = KingOfTheHillManager.getInstance();
        // An active war takes priority, and a declared war shows WarDeclaredFragment only if it is
        // not almost over. Every other case, including a declared war that is almost over, shows
        // DeclareWarFragment, which then disables its button.
        if (kothManager.isWarActive()) {
            return new JoinWarFragment();
        } else if (kothManager.isWarDeclared() && !kothManager.isWarAlmostOver()) {
            return new WarDeclaredFragment();
        } else {
            return new DeclareWarFragment(progressBarManager);
        }
    }
}
