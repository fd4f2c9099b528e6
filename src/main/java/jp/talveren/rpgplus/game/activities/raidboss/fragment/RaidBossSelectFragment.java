/*
 * Shows the fight selection page: the event name, a token description, a player health bar with a
 * refill countdown, and the list of active fights. While the fragment is started, two receivers
 * feed it: the active fights action redraws the list and the player health action redraws the bar.
 * The active player holds a health observer over that same span. onResume redraws from cached data
 * and then requests fresh fights, whose callback receives this fragment and the shared progress
 * bar manager.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveActiveFightsCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.TimerTextViewManager;
import jp.talveren.rpgplus.game.activities.raidboss.model.ActiveFight;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;
import jp.talveren.rpgplus.util.ViewUtil;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.ActiveFightsAdapter;
import unnamed.ActiveFightsCallback;
import unnamed.FightsHeaderClickListener;

/**
 * Display the fight selection list for the current raid boss event. Data is refreshed at several points.
 */
public class RaidBossSelectFragment extends Fragment {
    /**
     * Same key string as the other raid boss fragments' constants.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";
    private static final String TAG = RaidBossSelectFragment.class.getSimpleName();
    /**
     * Handed to the adapter in onCreateView; onStop stops all its timers with one stopAll call.
     */
    private final TimerTextViewManager timerTextViewManager = new TimerTextViewManager();
    private BroadcastReceiver activeFightsReceiver;
    private BroadcastReceiver healthReceiver;
    private IntentFilter activeFightsFilter;
    private IntentFilter healthFilter;
    private ProgressBarManager progressBarManager;
    private ActiveFightsAdapter adapter;

    /**
     * Static bridge that ActiveFightsReceiver uses to reach the private refreshActiveFightsView.
     */
    public static void refreshActiveFights(RaidBossSelectFragment fragment) {
        fragment.refreshActiveFightsView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up broadcast receivers
        activeFightsFilter = new IntentFilter("gree.raidboss.activefights");
        activeFightsReceiver = new ActiveFightsReceiver(this);
        // Health updates arrive on their own action string and go to a separate receiver, so the
        // list and the bar refresh independently of each other.
        healthFilter = new IntentFilter("gree.filterstring.playerhealth");
        healthReceiver = new HealthReceiver(this);

        // get the progress bar manager
        int progressBarTag = getArguments().getInt(RaidBossSelectFragment.PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(progressBarTag);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.raid_boss_select_data, container, false);
        TextView activeFightsText = (TextView) view.findViewById(R.id.raid_boss_name);
        TextView tokenListText = (TextView) view.findViewById(R.id.token_list_text);
        View healthBarContainer = view.findViewById(R.id.raid_boss_health_bar_container);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        FormattingTimerTextView timer = (FormattingTimerTextView) view.findViewById(R.id.raid_boss_healthbar_timer);
        // Only positional arguments 2 to 4 are printed, with the suffixes h, m and s, so the
        // countdown reads like 01h:05m:09s with no days field.
        timer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");

        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        RaidBossEvent event = raidBossManager.getRaidBossEvent();
        if (event == null) {
            ServerLog.error(TAG, "null RaidBossEvent. Login result: " + RPGPlusApplication.mLoginResult);
            // With no event, the bare layout is returned and adapter stays null. This is why
            // refreshActiveFightsView checks the adapter before using it.
            return view;
        }
        Item token = event.mTokenItem;
        // Without a token item, the list description keeps its layout text.
        if (token != null) {
            tokenListText.setText(getString(R.string.raid_boss_activity_token_list_description, token
                    .mPluralName, event.mName));
        }

        FightsHeaderClickListener fightsHeaderClickListener = new FightsHeaderClickListener(this, null);

        FragmentActivity activity = getActivity();
        // set up event name text
        activeFightsText.setText(event.mName.toUpperCase(Locale.getDefault()));

        // set up health bar container on-click listener
        healthBarContainer.setOnClickListener(new FilteredOnClickListener(fightsHeaderClickListener));

        // populate list
        List<ActiveFight> activeFights = raidBossManager.getActiveFights();
        // The adapter receives this fragment, the cached fight list and the timer manager; later
        // refreshes only notify it of changes.
        adapter = new ActiveFightsAdapter(this, activity, activeFights, timerTextViewManager);
        listView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // fill and start the healthbar immediately
        updateHealthBar();

        // start receiving broadcast intents
        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(getActivity());
        // updateHealthBar runs before the receivers are registered, so the bar is drawn even if no
        // health broadcast follows.
        lm.registerReceiver(activeFightsReceiver, activeFightsFilter);
        lm.registerReceiver(healthReceiver, healthFilter);

        // Paired with deleteHealthObserver in onStop, so observing covers the same onStart to
        // onStop window as the receivers.
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        player.addHealthObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        View v = getView();
        TimerTextView healthBarTimer = (TimerTextView) v.findViewById(R.id.raid_boss_healthbar_timer);
        // Both the health bar countdown and every timer held by the manager are stopped, so none
        // of them keep ticking while the fragment is stopped.
        healthBarTimer.stop();
        timerTextViewManager.stopAll();

        // stop receiving broadcast intents
        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(getActivity());
        lm.unregisterReceiver(activeFightsReceiver);
        lm.unregisterReceiver(healthReceiver);

        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        player.deleteHealthObserver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is redrawn from cached data first, so it shows content before the request below
        // completes.
        refreshActiveFightsView();

        // retrieve active fights information
        ActiveFightsCallback retrieveCallback = new ActiveFightsCallback(this, progressBarManager);
        RetrieveActiveFightsCommand retrieveCommand = new RetrieveActiveFightsCommand(progressBarManager, retrieveCallback);
        retrieveCommand.execute();
    }

    private void refreshActiveFightsView() {
        View view = getView();
        if (view != null) {
            RaidBossManager raidBossManager = RaidBossManager.getInstance();

            // toggle empty fights label
            List<ActiveFight> activeFights = raidBossManager.getActiveFights();
            View emptyFights = view.findViewById(R.id.empty_fight_list);
            // An empty list shows the empty label. Any entries hide it with GONE, so it takes no
            // space.
            if (activeFights.isEmpty()) {
                emptyFights.setVisibility(View.VISIBLE);
            } else {
                emptyFights.setVisibility(View.GONE);
            }

            // adapter is null when onCreateView returned early because the event was missing.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Update healthbar appearance and start countdown timer to full health
    final void updateHealthBar() {
        // Called from onStart and from HealthReceiver; a null view means there is nothing to draw.
        View v = getView();
        if (v != null) {
            ProgressBar healthBar = (ProgressBar) v.findViewById(R.id.raid_boss_health_bar);
            View healthBarContainer = v.findViewById(R.id.raid_boss_health_bar_container);
            CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
            int maxHealth = player.getMaxHealth();
            int health = player.getHealth();

            healthBar.setMax(maxHealth);
            healthBar.setProgress(health);

            // The container that carries the header click listener is enabled only while health is
            // below the maximum.
            if (health < maxHealth) {
                ViewUtil.enableView(healthBarContainer, true);
            } else {
                ViewUtil.enableView(healthBarContainer, false);
            }

            TimerTextView healthBarTimer = (TimerTextView) v.findViewById(R.id.raid_boss_healthbar_timer);
            // At full health the timer is hidden and not started again; any other health value
            // shows it.
            if (health == maxHealth) {
                healthBarTimer.setVisibility(View.INVISIBLE);
            } else {
                healthBarTimer.setVisibility(View.VISIBLE);
                long currentTime = Game.time().getCurrentTimeInMillis();
                // The end time is now plus the missing points times the tick length. With max 100,
                // health 97 and a 60 second tick, it is now + 3 * 60 * 1000 = now + 180,000 ms.
                long nextPointTime = currentTime + ((maxHealth - health) * player.getHealthTickDurationInSeconds() * 1000L);
                healthBarTimer.setEndTime(nextPointTime);
                // This runs on every update, so each health broadcast sets a new end time and
                // starts the timer again.
                healthBarTimer.start(500);
            }
        }
    }
}
