/*
 * Shows the player's completed raid boss fights in a list backed by RaidBossManager's shared
 * completedFights list. Creating the view binds the adapter to that list. When the host is a
 * RaidBossActivity, it also runs RetrieveCompletedFightsCommand with that activity's loading
 * controller. A local broadcast receiver for the completed-fights action is registered from
 * onStart to onStop. refreshView saves the newest fight id, toggles the empty-history view and
 * redraws the list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.data.RaidBossPlayerLoot;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveCompletedFightsCommand;

public class RaidBossHistoryFragment extends Fragment {
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    public HistoryAdapter historyAdapter;

    public BroadcastReceiver updateReceiver;
    public IntentFilter intentFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are built once in onCreate so onStart can register the same receiver and onStop
        // can unregister it.
        intentFilter = new IntentFilter("gree.raidboss.completedfights");
        updateReceiver = new ServiceBroadcastReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raid_boss_history, null);

        ListView rewardList = (ListView) view.findViewById(android.R.id.list);
        RaidBossManager.BroadcastList<RaidBossFightResult> history = RaidBossManager.getInstance().completedFights;

        // ArrayAdapter keeps the list it is given, so changes to the manager's list appear after
        // notifyDataSetChanged.
        historyAdapter = new HistoryAdapter(getActivity(), history);
        rewardList.setAdapter(historyAdapter);

        FragmentActivity activity = getActivity();
        // Only a RaidBossActivity supplies the loading controller; in any other host no fetch
        // starts and the list shows what the manager already holds.
        if (activity != null && activity instanceof RaidBossActivity) {
            ProgressErrorPresenter progressPresenter = ((RaidBossActivity)activity).getLoadingController();
            HistoryCommandProtocol protocol = new HistoryCommandProtocol(progressPresenter);
            // The command gets a weak reference, so it does not keep the activity alive.
            final WeakReference<FragmentActivity> activityRef = new WeakReference<FragmentActivity>(activity);
            RetrieveCompletedFightsCommand command = new RetrieveCompletedFightsCommand(activityRef, progressPresenter, protocol);
            command.execute();
        }

        return view;
    }

    private class HistoryCommandProtocol extends RetrieveCompletedFightsCommand.RetrieveCompletedFightsCommandProtocol {

        public HistoryCommandProtocol(ProgressErrorPresenter presenter) {
            super(presenter);
        }

        @Override
        public void onCommandSuccess() {
        }
    }

    public static void refreshView(RaidBossHistoryFragment fragment) {
        View view = fragment.getView();
        // There is no view before onCreateView or after the view is destroyed; in that case
        // nothing is saved or redrawn.
        if (view == null) {
            return;
        }

        // Remember the id of the most recent completed fight
        RaidBossManager.BroadcastList<RaidBossFightResult> completedFights = RaidBossManager.getInstance().completedFights;
        if (!completedFights.isEmpty()) {
            // Index 0 is the fight whose id is saved, and the save is skipped when the result or
            // its completed fight is null.
            RaidBossFightResult raidBossFightResult = completedFights.get(0);
            if (raidBossFightResult != null) {
                RaidBossCompletedFight completedFight = raidBossFightResult.completedFight;
                if (completedFight != null) {
                    String latestVictory = completedFight.id;
                    // The id is stored under raidBossUnreadVictories, replacing any earlier value.
                    GameServices.getUpdateManager().edit().putString("raidBossUnreadVictories", latestVictory).commit();
                }
            }
        }

        View noRewards = view.findViewById(R.id.no_history);
        // An empty list shows the no-history view; otherwise that view is hidden and the rows
        // show.
        if (completedFights.isEmpty()) {
            noRewards.setVisibility(View.VISIBLE);
        } else {
            noRewards.setVisibility(View.GONE);
        }

        fragment.historyAdapter.notifyDataSetChanged();
    }

    static class HistoryAdapter extends ArrayAdapter<RaidBossFightResult> {
        /**
         * This format is shared by all rows and gives year/month/day and 24-hour time in the US
         * locale.
         */
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        public HistoryAdapter(Context context, List<RaidBossFightResult> objects) {
            // The resource id is -1 because getView inflates its own row layout and never uses the
            // base class one.
            super(context, -1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View currentView;
            // A recycled row is reused when one is given, and the fields below are set again for
            // this fight.
            if (convertView == null) {
                currentView = LayoutInflater.from(getContext()).inflate(R.layout.raid_boss_history_list_item, null);
            } else {
                currentView = convertView;
            }

            RaidBossFightResult fightResult = getItem(position);
            RaidBossCompletedFight completedFight = fightResult.completedFight;
            RaidBossPlayerLoot lootPosition = fightResult.playerLoot;
            int bossId = completedFight.bossId;
            RaidBossManager raidBossManager = RaidBossManager.getInstance();
            // The boss is looked up by id and used without a check, so its data must already be in
            // the manager.
            RaidBoss boss = raidBossManager.getBoss(bossId);

            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView)currentView.findViewById(R.id.portrait);
            TextView name = (TextView)currentView.findViewById(R.id.name);
            View defeatedLayout = currentView.findViewById(R.id.defeated_layout);
            View escapedLayout = currentView.findViewById(R.id.escaped_layout);
            TextView rank = (TextView)currentView.findViewById(R.id.rank);
            View leaderboardButton = currentView.findViewById(R.id.leaderboard_button);
            View rewardButton = currentView.findViewById(R.id.reward_button);

            image.loadImage(ImagePaths.raidBossImagePath(boss.mBossPortrait));
            name.setText(boss.mName);
            // With no loot entry, the rank shows -- and the reward button is disabled.
            if (lootPosition != null) {
                int lootId = lootPosition.lootId;
                int position1 = lootPosition.rank;
                Context context = currentView.getContext();
                // A loot id of 0 means there is no reward to open, so the button is disabled and
                // gets no new listener.
                boolean enabled = lootId != 0;
                // This stays 1 when no fight player matches this fight; otherwise the first
                // matching entry's quantity is used.
                long quantity = 1;
                //Find this fight's player entry to get the quantity
                for (RaidBossFightPlayer player : raidBossManager.fightPlayers) {
                    if (player.mFightId == completedFight.fightId) {
                        quantity = player.mQuantity;
                        break;
                    }
                }

                rank.setText(Integer.toString(position1));
                ItemUtils.setEnabledState(rewardButton, enabled);
                if (enabled) {
                    rewardButton.setOnClickListener(new DialogOpenClickListener(this, context, bossId, lootId, position1, quantity));
                }
            } else {
                rank.setText("--");
                ItemUtils.setEnabledState(rewardButton, false);
            }
            // The unused layout is set to INVISIBLE rather than GONE, so it keeps its space in the
            // row.
            if (fightResult.completedFight.defeated) {
                defeatedLayout.setVisibility(View.VISIBLE);
                escapedLayout.setVisibility(View.INVISIBLE);
                TextView date = (TextView)currentView.findViewById(R.id.defeated_date);
                date.setText(DATE_FORMAT.format(completedFight.endTime));
            } else {
                defeatedLayout.setVisibility(View.INVISIBLE);
                escapedLayout.setVisibility(View.VISIBLE);
                TextView date = (TextView)currentView.findViewById(R.id.escaped_date);
                date.setText(DATE_FORMAT.format(completedFight.endTime));
            }
            // Every row gets this listener, built with the boss id and the completed fight for
            // this position.
            leaderboardButton.setOnClickListener(new FightLeaderboardClickListener(this, bossId, completedFight));

            return currentView;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered only while the fragment is started, paired with the
        // unregister in onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);

    }
}
