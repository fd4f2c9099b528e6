/*
 * Runs the King of the Hill event screen as a tabbed activity, with main, map, leaders, rewards
 * and chat tabs. onCreate builds the layout through KothViewUpdater, requests event details, and
 * may launch a one-time tutorial. Receivers are registered in onStart and unregistered in onStop.
 * Chat listeners are attached in onResume and detached in onPause, and the scheduler is shut down
 * in onDestroy. War-state broadcasts and a successful details response both refresh the views and
 * reschedule hotspot tasks, which later broadcast each hotspot start. Hotspot reward broadcasts
 * show a dialog once per reward held in the shared KothEventState.
 */
package jp.talveren.rpgplus.kingofthehill.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.activity.VisualHelpActivity;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.commandprotocol.CustomEventDetailsCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.HotspotReward;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

import unnamed.EventDetailsScreen;
import unnamed.NotificationIconUpdater;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.KingOfTheHillChatFragment;
import unnamed.KingOfTheHillChatListener;
import unnamed.KingOfTheHillCloseReceiver;
import unnamed.KingOfTheHillLeaderboardFragment;
import unnamed.KingOfTheHillTimeUpListener;
import unnamed.KothEventState;
import unnamed.KothMapFragment;
import unnamed.KothTutorialClickListener;
import unnamed.ProgressErrorPresenter;
import unnamed.ResourceIds;
import unnamed.RewardDialog;
import unnamed.RewardsFragment;
import unnamed.TabColorChangeListener;
import unnamed.CloseButtonListener;

public class KingOfTheHillActivity extends TabFragmentActivity {
    /**
     * Extra key holding the tag of the tab to open. KothViewUpdater's constructor reads it at
     * creation, and onNewIntent reads it when the activity is already running.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.kingOfTheHillStartingTab";

    /**
     * Filters are built once in the static initializer and shared by every instance. Each one is
     * paired with one receiver in onStart.
     */
    public static final IntentFilter warStateFilter;
    public static final IntentFilter eventEndedFilter;
    public static final IntentFilter hotspotRewardFilter;

    /**
     * Receives only the event_ended action through eventEndedFilter.
     */
    public final BroadcastReceiver eventEndedReceiver = new KingOfTheHillCloseReceiver(this);
    public final ChatManager.ChatMessageListener chatListener = new KingOfTheHillChatListener(this);

    /**
     * These receivers are created in onCreate rather than inline because WarStartedReceiver needs
     * the viewUpdater built there. onStart runs after onCreate, so both are set before
     * registration.
     */
    public WarStartedReceiver warStartedReceiver;
    public HotspotRewardReceiver hotspotRewardReceiver;
    /**
     * Single-thread scheduler, so hotspot start tasks run one at a time off the UI thread.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Futures from the most recent scheduling pass. scheduleHotspotBroadcasts cancels and clears
     * them before adding new ones, so repeated refreshes do not stack duplicate broadcasts.
     */
    private final List<ScheduledFuture<?>> hotspotTasks = new ArrayList<>();

    public ProgressErrorPresenter loadingIndicator;
    public KothViewUpdater viewUpdater;

    static {
        warStateFilter = new IntentFilter();
        // All five war actions go to WarStartedReceiver, and each one triggers a view update. Only
        // war_started also reschedules hotspots.
        warStateFilter.addAction("jp.talveren.kingofthehill.war_started");
        warStateFilter.addAction("jp.talveren.kingofthehill.war_ended");
        warStateFilter.addAction("jp.talveren.kingofthehill.battle_ended");
        warStateFilter.addAction("jp.talveren.kingofthehill.war_result_received");
        warStateFilter.addAction("jp.talveren.kingofthehill.war_updated");

        eventEndedFilter = new IntentFilter("jp.talveren.kingofthehill.event_ended");
        hotspotRewardFilter = new IntentFilter("jp.talveren.kingofthehill.hotspot_reward");
    }

    /**
     * Refreshes the hotspot broadcasts within the KOTH activity.
     */
    public static void refreshHotspots(KingOfTheHillActivity activity) {
        // Static entry point so the nested static handler and receiver can reschedule through
        // their weak activity references.
        activity.scheduleHotspotBroadcasts();
    }

    /**
     * Returns null if called before onCreate has assigned the updater.
     */
    public static KothViewUpdater getViewUpdater(KingOfTheHillActivity activity){
        return activity.viewUpdater;
    }

    public ProgressErrorPresenter getLoadingIndicator() {
        return loadingIndicator;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, including those made inside
        // KothViewUpdater.prepare.
        setContentView(ResourceIds.getLayout("king_of_the_hill"));
        
        // The progress bar view and a themed context are wrapped into one presenter, which is also
        // handed to the event details command.
        loadingIndicator = new ProgressErrorPresenter(findViewById(ResourceIds.getId("loading_progress_bar")), null,
                new ContextThemeWrapper(this, ResourceIds.getStyle("AppCompatProgressDialog")));

        // Order matters here: the updater reads this activity's intent and is shared with
        // WarStartedReceiver. prepare() builds the tabs the rest of the screen relies on.
        viewUpdater = new KothViewUpdater(this);
        warStartedReceiver = new WarStartedReceiver(this,viewUpdater);
        hotspotRewardReceiver = new HotspotRewardReceiver(this);

        scheduler = Executors.newSingleThreadScheduledExecutor();
        viewUpdater.prepare();

        // The success handler reschedules hotspot broadcasts, so the scheduler must already exist
        // before this request is sent.
        EventDetailsCommand.sendCommandIfInGuild(this, new EventDetailsSuccessHandler(this, loadingIndicator),loadingIndicator);

        // The preference defaults to true, so the tutorial opens on the first visit. It is then
        // switched off below.
        boolean showTutorial = GameServices.getUpdateManager().preferences.getBoolean("kothShowTutorial", true);

        if (showTutorial) {

            final WeakReference<Context> contextRef = new WeakReference<>((Context) this);
            // Tutorial page images, listed in the order they are passed to the help screen.
            final ArrayList<String> paths = new ArrayList<>();
            paths.add("images/koth_ui/kothv2_tutorial_1.png");
            paths.add("images/koth_ui/kothv2_tutorial_2.png");
            paths.add("images/koth_ui/kothv2_tutorial_3.png");
            paths.add("images/koth_ui/kothv3_tutorial_4.png");
            paths.add("images/koth_ui/kothv3_tutorial_5.png");
            // Upper-casing with Locale.US keeps the title's letters independent of the device
            // locale.
            final String title = getString(ResourceIds.getString("king_of_the_hill_tutorial")).toUpperCase(Locale.US);
            final String url = getString(ResourceIds.getString("help_url"));
            final Context c = contextRef.get();
            if (c != null) {
                // createIntent supplies the extras, and setClass targets the intent at
                // VisualHelpActivity.
                final Intent help = VisualHelpActivity.createIntent(title, "koth", paths, url);
                help.setClass(c, VisualHelpActivity.class);
                c.startActivity(help);
            }
            // The flag is cleared with a synchronous commit right after the launch, so the
            // tutorial opens automatically only once.
            GameServices.getUpdateManager().edit().putBoolean("kothShowTutorial", false).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // shutdownNow() stops new scheduling and drops tasks already queued, so no delayed
            // task runs after the activity is destroyed.
            scheduler.shutdownNow();
        } catch (Exception e){

        }

    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // updates the tab when the Activity is already started and receives the intent containing the desired tab to go to
        String startingTab = intent.getStringExtra(INTENT_EXTRA_STARTING_TAB);
        // A missing or empty extra leaves the current tab unchanged.
        if (!TextUtils.isEmpty(startingTab)){
            setCurrentTab(startingTab);
        }
    }

    @Override
    public void onPause() {
        // The war timer is stopped while paused. onResume calls update(), which restarts it if a
        // war is running and time remains.
        super.onPause();
        ((FormattingTimerTextView) this.findViewById(ResourceIds.getId("war_time_remaining"))).stopTimer();

        // These removals mirror the two addListener calls in onResume, so chatListener is attached
        // to both channels only while the activity is resumed.
        ChatManager.instance.removeListener(ChatMessage.Channel.GUILD, chatListener);
        ChatManager.instance.removeListener(ChatMessage.Channel.WAR, chatListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        ChatManager.instance.addListener(ChatMessage.Channel.GUILD, chatListener);
        ChatManager.instance.addListener(ChatMessage.Channel.WAR, chatListener);

        // Re-applies tab states, points and the war timer from KothEventState, covering any
        // changes that happened while paused or stopped.
        viewUpdater.update();
    }

    @Override
    public void onStart() {
        // Receivers are registered before super.onStart and removed in onStop, so broadcasts sent
        // while the activity is stopped are not delivered here.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(warStartedReceiver, warStateFilter);
        manager.registerReceiver(eventEndedReceiver, eventEndedFilter);
        manager.registerReceiver(hotspotRewardReceiver, hotspotRewardFilter);

        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(warStartedReceiver);
        manager.unregisterReceiver(eventEndedReceiver);
        manager.unregisterReceiver(hotspotRewardReceiver);

        super.onStop();
    }

    /**
     * Schedules the hotspot broadcasts for all remaining hotspots of the next battle.
     *
     * If no such battle is available, no broadcasts will be scheduled.
     */
    public final void scheduleHotspotBroadcasts() {
        // The early return happens before the cancel loop, so with no next battle, tasks from an
        // earlier pass stay scheduled.
        KothEventState eventState = KothEventState.getInstance();

        Battle battle = eventState.getNextBattle();
        if (battle == null) {
            return;
        }
        for (ScheduledFuture<?> task : hotspotTasks) {
            // cancel(false) does not interrupt a task that is already broadcasting; it only
            // prevents pending ones from running.
            task.cancel(false);
        }
        hotspotTasks.clear();
        for (BattleNode battleNode : battle.hotspotBattleNodes) {
            // don't schedule old times
            long startTimeMilliseconds = battleNode.getNode().startTime.getTime() - GameServices.messageCenter.nowMillis();
            if (startTimeMilliseconds <= 0) {
                continue;
            }

            try {
                // Each call queues one task per hotspot that has not yet started, and tasks from
                // earlier calls are cancelled. Once the scheduler is shut down, schedule throws
                // RejectedExecutionException, which is caught here, so no task is added.
                hotspotTasks.add(scheduler.schedule(new HotspotStartTask(), startTimeMilliseconds, TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException e) {
                KingOfTheHillActivity.class.getSimpleName();
            }
        }
    }

    /**
     * Builds and refreshes the tabs, points and war timer. It holds the activity weakly and
     * returns early from prepare and update once the activity is gone or finishing.
     */
    public static class KothViewUpdater implements ViewUpdater{

        /**
         * Assigned in prepare(), so scheduleUpdate and NotificationIconUpdater posts rely on
         * prepare having run.
         */
        public ImageView notificationIcon;
        public final WeakReference<TabFragmentActivity> activityRef;
        public String startingTab;

        /**
         * With no extras, or an empty tab extra, startingTab becomes the localized "main" string.
         */
        public KothViewUpdater(TabFragmentActivity activity){
            activityRef = new WeakReference<>(activity);
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null){
                startingTab = extras.getString(INTENT_EXTRA_STARTING_TAB);
            }
            if (TextUtils.isEmpty(startingTab)){
                startingTab = activity.getString(ResourceIds.getString("main"));
            }


        }

        public static void scheduleUpdate(KothViewUpdater viewUpdater){
            // Posting to the icon view runs NotificationIconUpdater on the UI thread, whichever
            // thread calls this.
            viewUpdater.notificationIcon.post(new NotificationIconUpdater(viewUpdater));
        }

        @Override
        public void prepare(){
            TabFragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()){
                ((FormattingTimerTextView) activity.findViewById(ResourceIds.getId("war_time_remaining"))).setTimeFormat("%3$02dm:%4$02ds");

                TabColorChangeListener tabColorChangeListener = new TabColorChangeListener(activity);

                // Colour applied to the selected tab by the listener installed just below.
                tabColorChangeListener.selectedTabColor = R.color.sand;

                activity.setOnTabChangeListener(tabColorChangeListener);
                // The four plain tabs are added in this order with their tag and background
                // drawable names. The chat tab follows separately because it needs a custom view
                // carrying the notification icon.
                PlaybackStateCompatApi21.addTab(activity, "main", "tabstore_left", EventDetailsScreen.class);
                PlaybackStateCompatApi21.addTab(activity, "map", "tabstore_center", KothMapFragment.class);
                PlaybackStateCompatApi21.addTab(activity, "leaders", "tabstore_center", KingOfTheHillLeaderboardFragment.class);
                PlaybackStateCompatApi21.addTab(activity, "rewards", "tabstore_center", RewardsFragment.class);

                String chatText = activity.getString(ResourceIds.getString("chat"));

                // Custom chat tab view that holds the "name" label and the "notification" icon
                // used for unread indication.
                View koth_chat_tab = activity.getLayoutInflater().inflate(ResourceIds.getLayout("tab_button_koth_chat"), null);
                TextView title = (TextView) koth_chat_tab.findViewById(ResourceIds.getId("name"));
                title.setText(chatText);
                title.setBackgroundResource(ResourceIds.getDrawable("tabstore_right"));

                activity.addTab(koth_chat_tab, chatText, KingOfTheHillChatFragment.class);

                // The tab requested by the launching intent is applied only here, once, during
                // setup.
                activity.setCurrentTab(startingTab);
                startingTab = activity.getString(ResourceIds.getString("main"));// later tab changes fall back to the main tab

                notificationIcon = (ImageView)koth_chat_tab.findViewById(ResourceIds.getId("notification"));

                View closeButton = activity.findViewById(ResourceIds.getId("close_button"));
                View tutorialButton = activity.findViewById(ResourceIds.getId("question_button"));

                // Click listeners are attached only while the activity is not finishing.
                if (!activity.isFinishing()) {
                    closeButton.setOnClickListener(new CloseButtonListener(activity));
                    tutorialButton.setOnClickListener(new KothTutorialClickListener(activity));
                }
                // Initial icon refresh, posted so it runs after the chat tab view is attached.
                notificationIcon.post(new NotificationIconUpdater(this));
            }
        }
        @Override
        public void update() {

            TabFragmentActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Only allow entrance to KOTH if the player is in a guild
            final boolean hasGuild = GameDataManager.INSTANCE.hasGuildMembers();
            final KothEventState eventState = KothEventState.getInstance();

            activity.setTabEnabled(0, hasGuild);

            // Only allow entrance to the map if a war is in progress
            final View mapTab = activity.getTabView(1);
            // The map tab is shown and enabled only when the player has a guild and a war is in
            // progress. Otherwise it is disabled and set to GONE.
            if (hasGuild && eventState.isWarInProgress()) {
                mapTab.setVisibility(View.VISIBLE);
                activity.setTabEnabled(1, true);
            } else {
                // Force player away from map tab once the war ends
                String currentTabTag = activity.getCurrentTabTag();
                // If the map tab is current when the war is not running, the view switches to
                // startingTab, which prepare() has reset to the main tab.
                if (this.startingTab != null && currentTabTag.equals(activity.getString(ResourceIds.getString("map")))){
                    activity.setCurrentTab(this.startingTab);
                }

                activity.setTabEnabled(1, false);
                mapTab.setVisibility(View.GONE);
            }

            activity.setTabEnabled(2, hasGuild);

            // Only allow access to chat in a guild
            activity.setTabEnabled(4, hasGuild);

            TextView pointsTextView = (TextView) activity.findViewById(ResourceIds.getId("number_of_points"));

            Guild guild = KothEventState.getInstance().guild;
            // When no guild data is loaded, the points label shows "0".
            if (guild == null) {
                KingOfTheHillActivity.class.getSimpleName();
                pointsTextView.setText("0");
            } else {
                pointsTextView.setText(guild.points.toString());
            }


            final KothEventState eventState2 = KothEventState.getInstance();

            final View warTimerLayout = activity.findViewById(ResourceIds.getId("war_time_remaining_layout"));
            // INVISIBLE keeps the timer's layout space, unlike the GONE used for the map tab.
            if (!eventState2.isWarInProgress()) {
                KingOfTheHillActivity.class.getSimpleName();
                warTimerLayout.setVisibility(View.INVISIBLE);
            } else {
                War currentWar = eventState2.war;
                Date startDate = currentWar.startDate;
                Integer duration = currentWar.duration;

                warTimerLayout.setVisibility(View.VISIBLE);

                // Set end time.
                Calendar calendar = Calendar.getInstance();
                // Start plus duration in minutes gives the absolute end instant in milliseconds.
                // For example, a 12:00 start with a duration of 30 gives the epoch millis of
                // 12:30. timeLeft stores that instant, not a remaining span.
                calendar.setTime(startDate);
                calendar.add(Calendar.MINUTE, duration);
                long timeLeft = calendar.getTimeInMillis();

                // Set timer.
                FormattingTimerTextView warTimer = (FormattingTimerTextView)activity.findViewById(ResourceIds.getId("war_time_remaining"));
                // The text colour switches to the hottime resource while hottime is active.
                String colorPath = eventState2.isHottimeActive() ? "koth_timer_text_hottime" : "koth_timer_text_default";
                warTimer.setTextColor(activity.getResources().getColor(ResourceIds.getColor(colorPath)));
                warTimer.setEndTime(timeLeft);
                warTimer.setOnTimeUpListener(new KingOfTheHillTimeUpListener(this));

                // The time-up listener is set on every call, but the timer is started only while
                // the message center clock is still before the end instant.
                if (GameServices.messageCenter.nowMillis() < timeLeft) {
                    warTimer.startTimer(500); // Update timer at half second intervals.
                }
            }
        }
    }

    /**
     * Specialized {@link CustomEventDetailsCommandProtocol} for the KOTH event details response.  In the case of a successful response
     * the handler schedules all hotspot broadcasts.
     *
     */
    private static class EventDetailsSuccessHandler extends CustomEventDetailsCommandProtocol {
        /**
         * A weak reference, so a late response does not keep a destroyed activity in memory.
         */
        public WeakReference<KingOfTheHillActivity> activityRef;


        public EventDetailsSuccessHandler(KingOfTheHillActivity caller, ProgressErrorPresenter loadingIndicator) {
            super(caller, loadingIndicator);
            activityRef = new WeakReference<>(caller);
        }



        @Override
        public void onSuccess() {
            // Base protocol handling runs first. Rescheduling is skipped if the activity is gone
            // or finishing.
            super.onSuccess();
            KingOfTheHillActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()){
                KingOfTheHillActivity.refreshHotspots(activity);
            }

        }
    }

    /**
     * {@link Runnable} task that broadcasts the start of a hotspot.
     *
     * @see KingOfTheHillActivity#scheduleHotspotBroadcasts()
     */
    private static class HotspotStartTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread and uses the application context, since it holds no
            // activity reference. None of this activity's three filters include the
            // hotspot_started action.
            Intent broadcast = new Intent("jp.talveren.kingofthehill.hotspot_started");
            LocalBroadcastManager.getInstance(RPGPlusApplication.context).sendBroadcast(broadcast);
        }
    }

    /**
     * Specialized {@link BroadcastReceiver} that monitors the war status intents sent by the application.
     *
     */
    private static class WarStartedReceiver extends BroadcastReceiver {
        public final KothViewUpdater viewUpdater;
        public final WeakReference<KingOfTheHillActivity> activityRef;

        public WarStartedReceiver(KingOfTheHillActivity activity,
                                  KothViewUpdater updater) {
            viewUpdater = updater;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The view is updated for every war action. update() itself returns early if the
            // activity is gone, so this call needs no null check.
            viewUpdater.update();

            final KingOfTheHillActivity activity = activityRef.get();

            // Only war_started reschedules hotspots, because the next battle's hotspot times may
            // have changed.
            if ("jp.talveren.kingofthehill.war_started".equals(intent.getAction())) {
                if (activity != null && !activity.isFinishing()){
                    KingOfTheHillActivity.refreshHotspots(activity);
                }
            }
        }
    }

    /**
     * Specialized {@link BroadcastReceiver} that monitors hotspot reward intents sent by the application.
     *
     */
    private static class HotspotRewardReceiver extends BroadcastReceiver {

        public final WeakReference<Activity> activityRef;

        public HotspotRewardReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityRef.get();

            if (activity != null) {
                // A missing node_id yields 0, and any id of 0 or below is ignored.
                int hotspotId = intent.getIntExtra("node_id", 0);

                if (hotspotId > 0) {
                    HotspotReward hotspotReward = KothEventState.getInstance().hotspotRewards.get(hotspotId);
                    if ((hotspotReward != null) && !hotspotReward.isNull()) {
                        // The reward is removed from the shared state before the dialog is shown,
                        // so a repeated broadcast for the same id finds no reward and shows
                        // nothing.
                        KothEventState.getInstance().hotspotRewards.remove(Integer.valueOf(hotspotId));

                        // Display hotspot reward dialog
                        new RewardDialog(activity, hotspotReward).show();
                    }
                }
            }
        }
    }
}
