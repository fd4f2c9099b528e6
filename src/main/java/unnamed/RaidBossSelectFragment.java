/*
 * Shows the raid boss event screen. It has a health bar for the player's raid boss health, with a
 * refill button and a regeneration timer, and a list of active boss fights with per-fight health
 * and escape countdowns. onCreate builds two local broadcast receivers and their filters. onStart
 * registers them and starts the player health timer and the escape-timer refresher, and onStop
 * undoes all of it. onResume requests fresh active fights, and updateFightList and updateHealthBar
 * rebuild the views from RaidBossManager and the player state.
 */
package unnamed;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossActiveFight;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveActiveFightsCommand;
import jp.talveren.uilib.text.TimerTextView;

public class RaidBossSelectFragment extends Fragment {
	/**
	 * These receivers are created once in onCreate and paired with the filters beside them. The
	 * same instances are unregistered in onStop.
	 */
	public BroadcastReceiver activeFightsReceiver;
	public IntentFilter activeFightsFilter;
	public BroadcastReceiver healthReceiver;
	public IntentFilter healthFilter;
	public ActiveFightAdapter fightAdapter;
	/**
	 * Refreshes the escape timers of the list rows. It stays null when there was no event at view
	 * creation or no live activity.
	 */
	public TimerTextView.AdapterRefresher escapeTimer;

	public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

	@SuppressWarnings("unused")
	private static final String LOG_TAG = RaidBossSelectFragment.class.getSimpleName();

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		activeFightsFilter = new IntentFilter("gree.raidboss.activefights");
		activeFightsReceiver = new AutoRefreshReceiver(this);

		healthFilter = new IntentFilter("gree.filterstring.playerhealth");
		healthReceiver = new HoodReceiver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raid_boss_select, container, false);
		TextView eventName = (TextView)view.findViewById(R.id.event_name);
		TextView explanation = (TextView)view.findViewById(R.id.explanation);
		View refillHealthButton = view.findViewById(R.id.refill_health_button);
		ListView list = (ListView)view.findViewById(android.R.id.list);

		FormattingTimerTextView timer = (FormattingTimerTextView)view.findViewById(R.id.health_timer);
		// The positional format uses arguments 2 to 4 and skips the first, giving output shaped
		// like 01h:05m:09s.
		timer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");

		RaidBossEvent event = RaidBossManager.getInstance().raidBossEvent;

		// Without a current event, the texts, the refill listener, the adapter and the escape
		// timer are all left unset. The later updates check the adapter and the timer for null.
		if (event != null) {
			Item item = event.mTokenItem;
			if (item != null) {
				// The explanation keeps its layout text when the event has no token item.
				explanation.setText(getString(R.string.raid_boss_select_explanation, item.mPluralName, event.mName));
			}
			eventName.setText(event.mName.toUpperCase(Locale.getDefault()));

			refillHealthButton.setOnClickListener(new RaidBossHealthClickListener(this));

			Activity activity = getActivity();
			// The adapter needs a context, so it is only created while the activity is alive.
			if (activity != null && !activity.isFinishing()) {
				this.fightAdapter = new ActiveFightAdapter(activity, new ArrayList<RaidBossEntry>());
				list.setAdapter(fightAdapter);
				escapeTimer = new TimerTextView.AdapterRefresher(list, 500, R.id.escape_timer);
			}
		}

		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Both views are brought up to date before the receivers are registered.
		updateHealthBar();
		updateFightList();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		lbm.registerReceiver(activeFightsReceiver, activeFightsFilter);
		lbm.registerReceiver(healthReceiver, healthFilter);
        GameDataManager.INSTANCE.playerState.startHealthTimer();
		if (escapeTimer != null) {
			// Removing the runnable before posting it leaves a single pending refresh, even if one
			// was still queued.
			escapeTimer.handler.removeCallbacks(escapeTimer.refreshRunnable);
			escapeTimer.handler.post(escapeTimer.refreshRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentActivity activity = getActivity();
		// Only RaidBossActivity supplies the loading controller the command needs, so any other
		// host skips the request.
		if (activity == null || !(activity instanceof RaidBossActivity)) {
			return;
		}
		ProgressErrorPresenter progressErrorPresenter = ((RaidBossActivity)activity).getLoadingController();
		ActiveFightsProtocol protocol = new ActiveFightsProtocol(progressErrorPresenter);
		// The activity is passed inside a WeakReference rather than as a strong reference.
		RetrieveActiveFightsCommand command = new RetrieveActiveFightsCommand(new WeakReference<Activity>(activity), progressErrorPresenter, protocol);
		command.execute();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reverses onStart: it stops the refresher, unregisters both receivers and stops the
		// health timer.
		if (escapeTimer != null) {
			escapeTimer.handler.removeCallbacks(escapeTimer.refreshRunnable);
		}
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		lbm.unregisterReceiver(activeFightsReceiver);
		lbm.unregisterReceiver(healthReceiver);
        GameDataManager.INSTANCE.playerState.stopHealthTimer();
	}

	/**
	 * Static entry points that refresh the given fragment's fight list or health bar.
	 */
	public static void refreshFights(RaidBossSelectFragment fragment) {
		fragment.updateFightList();
	}

	public static void refreshHealth(RaidBossSelectFragment fragment) {
		fragment.updateHealthBar();
	}

	public final void updateFightList() {
		View mainView = getView();
		// Returns early when no view exists, that is, before onCreateView or after the view is
		// destroyed.
		if (mainView == null) {
			return;
		}
		RaidBossManager raidBossManager = RaidBossManager.getInstance();
		List<RaidBossEntry> activeFights = new ArrayList<RaidBossEntry>();
		// Copies the manager's fights first, so the adapter is refilled from a snapshot rather
		// than from the shared collection.
		activeFights.addAll(raidBossManager.activeFights);
		View emptyView = mainView.findViewById(R.id.no_active_fights);
		if (activeFights.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (fightAdapter != null) {
			// Clearing and re-adding replaces the whole row set with the snapshot.
			fightAdapter.clear();
			for (RaidBossEntry entry : activeFights) {
				fightAdapter.add(entry);
			}
			fightAdapter.notifyDataSetChanged();
		}
	}
	
	public final void updateHealthBar() {
		View mainView = getView();
		if (mainView == null) {
			return;
		}
		ProgressBar progress = (ProgressBar)mainView.findViewById(R.id.health_progress_bar);
		View refillHealthButton = mainView.findViewById(R.id.refill_health_button);
        PlayerHealthObserver phm = GameDataManager.INSTANCE.playerState;

        long maxHealth = phm.player.mMaxHealth;
		long rbHealth = phm.getRbHealthCurrent();
		// For example, rbHealth 37 of maxHealth 100 gives 0.37, which is shown as 370000 of the
		// 1000000 maximum.
		double healthPercent = 1d * rbHealth / maxHealth;

		progress.setMax(1000000);
		progress.setProgress((int)(healthPercent * 1E06));
		// Refill is offered only while raid boss health is below the maximum.
		if (rbHealth < maxHealth) {
			ItemUtils.setEnabledState(refillHealthButton, true);
		} else {
			ItemUtils.setEnabledState(refillHealthButton, false);
		}
		
		TimerTextView healthTimer = (TimerTextView)mainView.findViewById(R.id.health_timer);
		// At exactly full health the timer is hidden. Otherwise it counts down to the current
		// server time plus the regeneration time, which is treated as milliseconds because it is
		// added to nowMillis().
		if (rbHealth == maxHealth) {
			healthTimer.setVisibility(View.INVISIBLE);
		} else {
			healthTimer.setVisibility(View.VISIBLE);
			long serverTimeNow = GameServices.messageCenter.nowMillis();
			long timerEnd = serverTimeNow + phm.computeRegeneratedHealth(maxHealth, rbHealth, phm.playerResources.lastUpdateRbHealthTime, true);
			healthTimer.setEndTime(timerEnd);
			healthTimer.startTimer(500);
		}
	}

	/**
	 * Binds one RaidBossEntry per row: the portrait, the name, the fight's health relative to the
	 * boss's defeat damage, the escape countdown, and the leaderboard and fight buttons.
	 */
	class ActiveFightAdapter extends ArrayAdapter<RaidBossEntry> {

		public final RaidBossSelectFragment fragment = RaidBossSelectFragment.this;

		public ActiveFightAdapter(Context context, List<RaidBossEntry> fights) {
			// The -1 resource id is never used, because getView inflates its own row layout.
			super(context, -1, fights);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is given; recycled rows are rebound
			// below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.raid_boss_select_list_item, null);
			}

			RPGPlusAsyncImageView portrait = (RPGPlusAsyncImageView)convertView.findViewById(R.id.portrait);
			TextView name = (TextView)convertView.findViewById(R.id.name);
			ProgressBar health = (ProgressBar)convertView.findViewById(R.id.health_progress_bar);
			FormattingTimerTextView escapeTimer = (FormattingTimerTextView)convertView.findViewById(R.id.escape_timer);

			RaidBossEntry entry = getItem(position);
			// When the entry or its boss is missing, the row is returned without being bound.
			if (entry == null) {
				return convertView;
			}

			RaidBoss boss = entry.boss;
			if (boss == null) {
				return convertView;
			}

			RaidBossActiveFight activeFight = entry.bossFight;
			// Puts the localized label in front of the same positional h:m:s format the health
			// timer uses.
			String escapesIn = getContext().getString(R.string.escapes_in) + " %2$02dh:%3$02dm:%4$02ds";

			portrait.loadImage(ImagePaths.raidBossImagePath(boss.mBossPortrait));
			name.setText(boss.mName);
			// For example, currentHealth 2500 with mDefeatDamage 10000 gives 0.25, so the bar
			// shows 250000 of 1000000.
			float healthPercent = activeFight.currentHealth / (boss.mDefeatDamage * 1.0f);
			health.setMax(1000000);
			health.setProgress(Math.round(healthPercent * 1E06f));
			escapeTimer.setTimeFormat(escapesIn);

			long startTimeMillis = activeFight.startTime.getTime();
			// mDefeatTime is in seconds. A value of 86400 puts the escape time 24 hours after the
			// fight started.
			long durationMillis = boss.mDefeatTime * 1000L;
			long endTimeMillis = startTimeMillis + durationMillis;
			escapeTimer.setEndTime(endTimeMillis);
			// A new listener is made on every bind and captures this row's entry, so a recycled
			// row reports the fight it now shows.
			escapeTimer.setOnTimeUpListener(new TimeUpListener3(this, entry));
            View leaderboardButton = convertView.findViewById(R.id.leaderboard_button);
            View fightButton = convertView.findViewById(R.id.fight_button);

            // Leaderboard clicks get only the boss and fight ids, while the fight button gets the
            // whole entry and the boss.
            int bossId = activeFight.bossId, fightId = activeFight.fightId;
            leaderboardButton.setOnClickListener(new LeaderboardClickListener2(this, bossId, fightId));
            fightButton.setOnClickListener(new RaidBossBattleClickListener(this, entry, boss));

			return convertView;
		}
	}
	
	/**
	 * Passes the presenter to the parent class and overrides the success callback with an empty
	 * body.
	 */
	private class ActiveFightsProtocol extends RetrieveActiveFightsCommand.RetrieveActiveFightsCommandProtocol {

		public ActiveFightsProtocol(ProgressErrorPresenter progressErrorPresenter) {
			super(progressErrorPresenter);
		}

		@Override
		public void onCommandSuccess() {

		}
	}
}
