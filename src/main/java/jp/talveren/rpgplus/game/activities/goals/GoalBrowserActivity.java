package jp.talveren.rpgplus.game.activities.goals;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.CommonUtils;
import unnamed.FactionJoinPopup;
import unnamed.FontLibrary;
import unnamed.Goal;
import unnamed.GoalBrowserTabListener;
import unnamed.GoalItemClickListener;
import unnamed.GoalListAdapter;
import unnamed.GameDataManager;
import unnamed.GooglePlayHelper;
import unnamed.ImagePaths;
import unnamed.RankedEntry;
import unnamed.TutorialManager;

/**
 * Goal list with an individual and a faction tab. Both tabs share one list view, and the adapter's
 * list is swapped for the selected tab.
 */
public class GoalBrowserActivity extends CCTabActivity implements FontUser {

    /**
     * Name given to the placeholder Goal that refreshGoals puts at the top of the individual list
     * while a valid epic boss exists.
     */
    public static final String EPIC_BOSS_GOAL_NAME = "EPIC_BOSS_PLACEHOLDER_GOAL";

    /**
     * Any nonzero value opens the faction tab, but only when the user is in a guild.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";
    /** The position of the guild tab when the user has tabs */
    public static final int GUILD_TAB_POSITION = 1;

    /** Index of the tab to show on start, read from the intent extra */
    public int startingTab = 0;

    /** The tabHost contains the tabs where the tabContent is displayed */
    public TabHost tabHost;

    /**
     * Tag of the selected tab. It stays null until first read, when getCurrentTab falls back to
     * the individual tab.
     */
    public String currentTab = null;

    /** Adapter for the List of goals given to the listview. */
    public final GoalListAdapter goalAdapter = new GoalListAdapter(this);

    /** The goal type names, also used as the tab tags */
    public static String individualGoalType;
    /**
     * Both type names are static and are only set in onCreate, so they are null until the first
     * onCreate runs.
     */
    public static String factionGoalType;

    /** Whether or not the user is currently in a guild. */
    public boolean inGuild = true;

    /**
     * Keyed first on the goalKind, then holds a list of the goals available in
     * that kind
     */
    public HashMap<String, List<RankedEntry>> goalsByType;

    /** The list view showing the goals of the current tab */
    public ListView goalListView;

    /** Refreshes the timer text views of timed goals */
    public TimerTextView.AdapterRefresher timer;

    /** The currently active epic boss goal. */
    public EpicBoss epicBoss;

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goal_browser_table_view_tab);

        // Must be set before the tabs are added and before goalsByType is keyed with these names.
        GoalBrowserActivity.individualGoalType = getString(R.string.goal_type_individual);
        factionGoalType = getString(R.string.goal_type_faction);

        // Only the tab strip and backgrounds are switched here; the tabs themselves are still
        // added below.
        if (GameDataManager.INSTANCE.sharedGameProperty.mHideGoalTab || TutorialManager.INSTANCE.started) {
            findViewById(R.id.tabhost_layout).setVisibility(View.GONE);
            findViewById(R.id.background_with_tab).setVisibility(View.GONE);
            findViewById(R.id.background_without_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tabhost_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.background_with_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.background_without_tab).setVisibility(View.GONE);
        }

        Intent i = getIntent();
        startingTab = i.getIntExtra(INTENT_EXTRA_STARTING_TAB, 0);

        // Create the tabHost and add tabs
        tabHost = getTabHost();

        // Find out if the user is currently in a guild
        inGuild = GameDataManager.INSTANCE.getGuildDetails() != null;

        // Setup the listview that the goals appear in
        goalListView = (ListView) findViewById(R.id.goal_browser_listview);
        goalListView.setAdapter(goalAdapter);
        goalListView.setOnItemClickListener(itemClickListener);
        // Started in onStart and stopped in onStop, so timers only refresh while the activity is
        // visible.
        timer = new TimerTextView.AdapterRefresher(goalListView, 1000, R.id.epic_boss_goal_timer_textview,
                R.id.limited_time_goal_timer_textview);

        // Both keys start with empty lists, so lookups for either tab never return null before the
        // first refresh.
        goalsByType = new HashMap<String, List<RankedEntry>>();
        goalsByType.put(individualGoalType, new ArrayList<RankedEntry>());
        goalsByType.put(factionGoalType, new ArrayList<RankedEntry>());

        // Inflate a detail view
        LayoutInflater.from(this).inflate(R.layout.goal_browser_detail_view, tabHost.getTabContentView());

        // Add the tabs; only the individual tab while the tutorial runs
        if (TutorialManager.INSTANCE.started) {
            // While the tutorial runs there is a single tab, so it uses the centre drawable rather
            // than left/right.
            addLayoutTab(individualGoalType, R.id.name, R.layout.tab_button, R.drawable.tabstore_center,
                    R.id.goal_browser_listview);
        } else {
            addLayoutTab(individualGoalType, R.id.name, R.layout.tab_button, R.drawable.tabstore_left,
                    R.id.goal_browser_listview);
            addLayoutTab(factionGoalType, R.id.name, R.layout.tab_button, R.drawable.tabstore_right,
                    R.id.goal_browser_listview);
        }

        // Determine which tab to show on startup
        tabHost.setOnTabChangedListener(tabChangeListener);
        // Without a guild the individual tab opens even when the extra is nonzero, e.g. an extra
        // of 1 with no guild.
        if (inGuild && startingTab != 0 && !TutorialManager.INSTANCE.started) {
            setCurrentTab(factionGoalType);
        } else {
            setCurrentTab(individualGoalType);
        }

        applyFontToLayout();

        // Shows the empty list first; refreshGoals replaces it right after.
        goalAdapter.goals = goalsByType.get(getCurrentTab());
        goalAdapter.notifyDataSetChanged();

        // onResume refreshes again, so on first start the goals are built twice.
        refreshGoals();

        // Set close button listener
        View closeButton = findViewById(R.id.close_button);
        CommonUtils.setActivityClickListener(this, closeButton);
    }

    @Override
    public void applyFontToLayout() {
        Typeface font = FontLibrary.rubberFont;

        ((TextView) findViewById(R.id.main_menu_title_textview)).setTypeface(font);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGoals();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayHelper.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Removing before posting means repeated onStart calls never queue two refresh loops.
        timer.handler.removeCallbacks(timer.refreshRunnable);
        timer.handler.post(timer.refreshRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh loop while the activity is not visible.
        timer.handler.removeCallbacks(timer.refreshRunnable);
    }

    /**
     * Rebuilds the list of available goals of the current tab, stores it in
     * goalsByType and updates the adapter.
     */
    public void refreshGoals() {
        // Only the current tab's list is rebuilt; the other tab keeps its last list. On the
        // faction tab without a guild, an empty list is stored.
        String goalType = getCurrentTab();
        // List for putting available goals in from this command
        List<RankedEntry> availableGoals = new ArrayList<RankedEntry>();

        // Check the goals and sort them into the map
        if (goalType.equals(individualGoalType)) {
            Collection<Goal> goals = Goal.getGoals("individual");

            for (Goal goal : goals) {
                // only show the goal if it has not been completed and its
                // requirements have been met
                if (!goal.isComplete && goal.isAvailable()) {
                    RankedEntry entry = new RankedEntry();
                    entry.entry = goal;
                    entry.name = ImagePaths.goalIconRetinaPath(goal.icon);

                    if (goal.isTimed()) {
                        // Timed goals stay hidden while the tutorial runs.
                        if (!TutorialManager.INSTANCE.started) {
                            availableGoals.add(entry);
                        }
                    } else {
                        availableGoals.add(entry);
                    }
                }
            }

            // Sorting happens before the epic boss entry is inserted, so that entry always stays
            // at index 0.
            Collections.sort(availableGoals);

            epicBoss = GameDataManager.INSTANCE.epicBoss;
            if (epicBoss != null && epicBoss.isValid())
                goalAdapter.epicBoss = epicBoss;

            // The placeholder Goal only carries the name EPIC_BOSS_GOAL_NAME; no other goal fields
            // are set.
            if (epicBoss != null && epicBoss.isValid() && !TutorialManager.INSTANCE.started) {
                RankedEntry entry = new RankedEntry();
                entry.entry = new Goal();
                (entry.entry).name = EPIC_BOSS_GOAL_NAME;
                availableGoals.add(0, entry);
            }
        } else if (inGuild) {
            Collection<Goal> goals = Goal.getGoals("guild");

            for (Goal goal : goals) {
                // only show the goal if it has not been completed and its
                // requirements have been met
                if (!goal.isComplete && goal.isAvailable()) {

                    RankedEntry entry = new RankedEntry();
                    entry.entry = goal;
                    entry.name = ImagePaths.goalIconRetinaPath(goal.icon);

                    availableGoals.add(entry);
                }
            }

            Collections.sort(availableGoals);
        }

        // Stored under the current tab's tag, replacing the list from the previous refresh.
        goalsByType.put(getCurrentTab(), availableGoals);

        // Update list view
        if (goalAdapter != null) {
            goalAdapter.goals = availableGoals;
            goalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the help popup and switches to the individual tab
     */

    public void showHelpDialog() {

        // Shows the popup, then switches to the individual tab.
        new FactionJoinPopup(this).show();
        setCurrentTab(individualGoalType);

    }

    /**
     * @return the currentTab
     */
    public synchronized String getCurrentTab() {
        // Falls back to the individual tab tag the first time it is read.
        if (currentTab == null) currentTab = individualGoalType;
        return currentTab;
    }

    /**
     * @param currentTab the currentTab to set
     */
    public synchronized void setCurrentTab(String currentTab) {
        // Keeps the field and the TabHost selection in step; the tag must be one of the two goal
        // type names.
        this.currentTab = currentTab;
        tabHost.setCurrentTabByTag(currentTab);
    }

    public final TabHost.OnTabChangeListener tabChangeListener = new GoalBrowserTabListener(this);

    public AdapterView.OnItemClickListener itemClickListener = new GoalItemClickListener(this);

    /**
     * @return the inGuild
     */
    public static boolean isInGuild(GoalBrowserActivity ctx) {
        return ctx.inGuild;
    }

    /**
     * @return the goalsByType
     */
    public static HashMap getGoalsByType(GoalBrowserActivity ctx) {
        return ctx.goalsByType;
    }

    /**
     * @return the epicBoss
     */
    public static EpicBoss getEpicBoss(GoalBrowserActivity ctx) {
        return ctx.epicBoss;
    }

    /**
     * @return the goalAdapter
     */
    public static GoalListAdapter getGoalAdapter(GoalBrowserActivity ctx) {
        return ctx.goalAdapter;
    }

    /**
     * @param inGuild the inGuild to set
     */
    public static boolean setInGuild(GoalBrowserActivity ctx, boolean i) {
        ctx.inGuild = i;
        return i;
    }
}
