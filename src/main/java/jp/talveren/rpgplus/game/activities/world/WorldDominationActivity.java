/*
 * Shows the world domination event screen: a countdown timer, the guild's point total and a set of
 * tabs whose contents depend on whether the event is active and the player has guild members.
 * onCreate starts an event reload, works out the event's start and end dates, builds the tabs and
 * picks the starting one. onStart begins a once-per-second RefreshHandler loop, and onStop cancels
 * it. Each tick updates the timer, re-applies the battle tab's visibility when
 * GameDataManager.mWdUpdateUI is set, and, at most once per the shared refresh interval, requests
 * war details or an event reload. The static GameDataManager.mLoadingStatus is shared state: it
 * blocks duplicate loads, ends the loop on ERROR and is reset to IDLE when the screen stops.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.FragmentWrapperActivity;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.uilib.text.AutoResizeTextView;

import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.FinishActivityClickListener;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.GuildHelpClickListener;
import unnamed.GvgWarDetailsProtocol;
import unnamed.KothEventState;
import unnamed.RewardsFragment;
import unnamed.TimeFormatter2;
import unnamed.WorldDominationLeaderboardManager;

public class WorldDominationActivity extends CCTabActivity {

    /**
     * Intent extra key for the tab to open; its value is either a tab index or the REWARD_TAB
     * sentinel, and it defaults to MAIN_TAB when absent.
     */
    public static final String   INTENT_EXTRA_STARTING_TAB         = "jp.talveren.rpgplus.extras.startingTab";
    public static final int      MAIN_TAB                          = 0;
    /**
     * A sentinel, not a tab position; onCreate maps it to an index that depends on which tab
     * layout was built.
     */
    public static final int      REWARD_TAB                        = 10;

    public static final String   LOG_TAG                           = "WorldDominationActivity";

    /**
     * Set true in onStart and false in onStop; it is static, so other code can check whether this
     * screen is in the foreground.
     */
    public static boolean isActive;

    public WorldDominationEventDetails eventDetails;
    public Date         startDate;
    public Date         endDate;
    public TextView     timerTitle;
    public FormattingTimerTextView timer;

    public RefreshHandler refreshHandler;
    /**
     * Epoch seconds of the last network refresh, compared with nowSeconds(); it is static, so the
     * throttle carries over when the screen is reopened.
     */
    public         static long               lastRefreshTime                = 0L;

    /**
     * Drives the one-second polling loop and holds the activity only through a WeakReference, so a
     * queued message does not keep a finished activity reachable.
     */
    public static class RefreshHandler extends Handler {
        /**
         * Only messages with this what value are handled, and each handled tick reposts the same
         * id.
         */
        private static final int MAX_MSG_ID = 333;
        public final WeakReference<WorldDominationActivity> parentRef;

        public RefreshHandler(WorldDominationActivity parent) {
            this.parentRef = new WeakReference<WorldDominationActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MAX_MSG_ID) {
                // If the activity has been collected, the tick returns before reposting, which
                // ends the loop.
                WorldDominationActivity parent = parentRef.get();
                if (parent == null) {
                    return;
                }

                parent.updateTimer();
                // The static flag is set outside this class and cleared here, so each time it is
                // set the battle tab is re-evaluated once.
                if (GameDataManager.mWdUpdateUI) {
                    parent.updateWarTab();
                    GameDataManager.mWdUpdateUI = false;
                }
                WorldDominationEventDetails details = GameDataManager.INSTANCE.worldDominationDetails;
                // Skips any network refresh when there are no details, when a load is already
                // running or has failed, or when the guild is neither in battle nor opted in
                // (mOptInStatus non-null with a non-zero mIsActive). In this branch only the ERROR
                // status shows a dialog, and its button finishes the activity.
                if (details == null || GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.IDLE || (!(details.isInBattle() || (details.mOptInStatus != null && details.mOptInStatus.mIsActive != 0)))) {
                    if (GameDataManager.mLoadingStatus == GameDataManager.LoadingStatus.ERROR) {
                    	ErrorDialogs.ErrorDialogBuilder eb = new ErrorDialogs.ErrorDialogBuilder(parent);
                    	eb.setButton(null, new FinishActivityClickListener(this, parent));
                    	eb.show();
                    }
                } else {
                    long currTime = GameServices.messageCenter.nowSeconds();
                    int refreshT = GameDataManager.INSTANCE.sharedGameProperty.mWdEventDialogRefreshTime;
                    // Throttle example: with refreshT 30 and lastRefreshTime 1000, nothing is sent
                    // until currTime reaches 1031, and the next request then waits until 1062.
                    if (currTime > (lastRefreshTime + refreshT)) {
                        lastRefreshTime = currTime;
                        if (details.isInBattle()) {
                            // The status is changed before the request is sent, so later ticks see
                            // a non-IDLE status and take the skip branch.
                            GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.LOADING_WAR;
                            new Command(parentRef, "get_gvg_war_details", "worlddomination.worlddomination", null, Command.SYNCHRONOUS, null, new GvgWarDetailsProtocol(this));
                        } else {
                            if (GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.LOADING_EVENT) {
                                GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.LOADING_EVENT;
                                GameDataManager.INSTANCE.worldDominationDetails.reloadWorldDominationEvent(parentRef);
                            }
                        }
                    }
                }
                // Once the status is ERROR no further tick is posted, so the loop stays stopped
                // until onStart posts a new first tick.
                if (GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.ERROR) {
                    sendEmptyMessageDelayed(MAX_MSG_ID, 1000L);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_domination);
        
        // The handler must exist before onStart posts the first tick and before onStop removes
        // pending ones.
        refreshHandler = new RefreshHandler(this);
        
        GameDataManager data = GameDataManager.INSTANCE;
        // Starts an event reload when the screen opens, unless one is already running; when no
        // details are loaded, nothing is reloaded here.
        if (GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.LOADING_EVENT && data.worldDominationDetails != null) {
            GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.LOADING_EVENT;
            data.worldDominationDetails.reloadWorldDominationEvent(new WeakReference<WorldDominationActivity>(this));
        }
        
        timerTitle = (TextView) findViewById(R.id.wd_timer_title);
        timer = (FormattingTimerTextView) findViewById(R.id.wd_timer);
        TimeFormatter2 tf = new TimeFormatter2();
        tf.mode = 3;
        timer.setTimeFormatter(tf);

        // Falls back to MAIN_TAB (0) when the caller passed no starting tab.
        int currentTab = getIntent().getIntExtra(INTENT_EXTRA_STARTING_TAB, MAIN_TAB);

        eventDetails = GameDataManager.INSTANCE.worldDominationDetails;
        if (eventDetails != null) {
            if (eventDetails.mEvent != null) {
                  startDate = eventDetails.mEvent.mStartDate;
                  if (startDate != null) {
                      // The duration is scaled as hours, so 48 adds 48 * 3,600,000 = 172,800,000
                      // ms to the start time; the trailing 1000L makes the final multiply long.
                      // endDate stays null when there is no start date.
                      endDate = new Date(startDate.getTime()  + (eventDetails.mEvent.mCampaignDuration * 60 * 60 * 1000L));
                  }
            }
            
            if(eventDetails.mWDGuild != null){
                // Shows the guild's world domination points; when mWDGuild is null, the view keeps
                // its layout text.
                AutoResizeTextView cashAmount = (AutoResizeTextView)this.findViewById(R.id.wd_cash_textview);
                cashAmount.setText(Long.toString(eventDetails.mWDGuild.mWDPoints));
            }
        }
        
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        findViewById(R.id.question_button).setOnClickListener(new GuildHelpClickListener(this));
        updateTimer();

        // add the tabs
        KothEventState kothState = KothEventState.getInstance();
        // The First League rewards tab is offered only when all three leaderboard ids are
        // positive.
        boolean isFirstLeagueLeaderboardValid = kothState.getLeaderboardId("kh_guild") > 0 && kothState.getLeaderboardId("kh_individual") > 0 && kothState.getLeaderboardId("kh_individual_war") > 0;
        Intent firstLeagueIntent = null;
        if (isFirstLeagueLeaderboardValid) {
            firstLeagueIntent = new Intent(this, FragmentWrapperActivity.class);
            firstLeagueIntent.putExtra("fragment_class_name_to_load", RewardsFragment.class.getName());
        }
        boolean hasGuild = GameDataManager.INSTANCE.hasGuildMembers();
        // With an active event and guild members the tabs are Main, Battle list, Leaders, an
        // optional First League rewards tab, and Rewards; otherwise they are Plan, Map, the
        // optional First League rewards tab, and Rewards.
        if (eventDetails != null && eventDetails.mEvent != null && eventDetails.mEvent.isEventActive() && hasGuild) {
        	addIntentTab(getString(R.string.wd_main_tab), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, new Intent(this, WorldDominationMainActivity.class));
            addIntentTab(getString(R.string.battle_list), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, new Intent(this, WorldDominationBattleListActivity.class));

            addIntentTab(getString(R.string.wd_leaders_tab), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, new Intent(this, WorldDominationLeadersActivity.class));
            if(firstLeagueIntent != null){
                addIntentTab(getString(R.string.wd_fl_rewards), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, firstLeagueIntent);
            }

            addIntentTab(getString(R.string.wd_rewards_tab), R.id.name, R.layout.tab_button, R.drawable.tabstore_right, new Intent(this, WorldDominationRewardsActivity.class));
            // The battle list tab at index 1 is shown only while the most recent battle reports an
            // active war, and then a preference flag is written with commit; otherwise the tab is
            // hidden but keeps its index.
            boolean hasWar =  (eventDetails.mRecentBattle != null && eventDetails.mRecentBattle.IsWarActive());
            if(hasWar){
                getTabHost().getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
                GameServices.getUpdateManager().edit().putBoolean("wdShouldShowWarResult", true).commit();
            }else{
                getTabHost().getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
            }
            // REWARD_TAB (10) is not a tab position; it is replaced by an index here before
            // setCurrentTab. A hidden battle tab still holds index 1.
            if(currentTab == REWARD_TAB) currentTab = 3;
        } else {
            // The world-domination button layout is used only when there is no First League tab;
            // when that tab is present, every tab uses tab_button.
            int btnId = R.layout.tab_button_wd;
            if(firstLeagueIntent != null){
                btnId = R.layout.tab_button;
            }
            addIntentTab(getString(R.string.wd_plan_tab), R.id.name, btnId, R.drawable.tabstore_left, new Intent(this, WorldDominationPlanActivity.class));
            addIntentTab(getString(R.string.wd_map_tab), R.id.name, btnId, R.drawable.tabstore_center, new Intent(this, WorldDominationMapActivity.class));
            if(firstLeagueIntent != null){
                addIntentTab(getString(R.string.wd_fl_rewards), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, firstLeagueIntent);
            }
            addIntentTab(getString(R.string.wd_rewards_tab), R.id.name, btnId, R.drawable.tabstore_right, new Intent(this, WorldDominationRewardsActivity.class));
            if(currentTab == REWARD_TAB) currentTab = 2;
        }

        getTabHost().setCurrentTab(currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick comes one second after start, and each handled tick schedules the next.
        refreshHandler.sendEmptyMessageDelayed(RefreshHandler.MAX_MSG_ID, 1000L);
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing queued ticks stops polling while the screen is not visible.
        refreshHandler.removeMessages(RefreshHandler.MAX_MSG_ID);
        
        // Resets the shared status so that a load left unfinished does not make the next onCreate
        // or tick skip its request.
        if (GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.IDLE) {
            GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.IDLE;
        }
        
        isActive = false;
        WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE;
        // Drops the cached leaderboard data so it is not reused after this screen stops.
        manager.cachedLeaders.clear();
        manager.cachedRewards.clear();
    }

    /**
     * Re-applies onCreate's battle tab rule. It returns early without guild members or an active
     * event, because in that layout index 1 is the Map tab, which must not be hidden.
     */
    public final void updateWarTab() {
        boolean hasGuild = GameDataManager.INSTANCE.hasGuildMembers();
        if (!hasGuild) return;
        WorldDominationEventDetails details = GameDataManager.INSTANCE.worldDominationDetails;
        if (details != null && details.mEvent != null && details.mEvent.isEventActive() && hasGuild) {
            boolean hasWar =  (details.mRecentBattle != null && details.mRecentBattle.IsWarActive());
            if(hasWar){
                getTabHost().getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
            }else{
                getTabHost().getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the countdown target: the event start before the event begins, the event end while
     * it runs, and otherwise the current time. For example, with a start of 10:00, an end of 12:00
     * and a current time of 11:00, the end is chosen. Because each tick calls this method, the
     * title switches on its own once the start time passes.
     */
    public final void updateTimer() {
        final Date now = new Date(GameServices.messageCenter.nowMillis());
        long targetMillis;

        if (startDate != null && now.before(startDate)) {
            timerTitle.setText(R.string.wd_timer_title_before);
            targetMillis = startDate.getTime();
        } else if (endDate != null && now.before(endDate)) {
            timerTitle.setText(R.string.wd_timer_title);
            targetMillis = endDate.getTime();
        } else {
            timerTitle.setText(R.string.wd_timer_title);
            targetMillis = now.getTime();
        }

                
        timer.setEndTime(targetMillis);
        timer.startTimer(500);
    }

    /**
     * Serialises the map with the application's shared ObjectMapper; it returns null after
     * printing the stack trace when serialisation throws.
     */
    public static String toJson(HashMap<String, Object> data){
        String json = null;
        try {
            json = RPGPlusApplication.getObjectMapper().writeValueAsString(data);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
