/*
 * Shows an alliance-city research building and its research tabs. launch() puts the map id into
 * the intent, onCreate reads it back, and requestBuildingInfo sends a "get_building_info" command.
 * The ContextCommandProtocol callback stores the parsed researchBuilding, copies its level and any
 * active research into GameDataManager, and then starts ResearchBuildingDataTask to load the
 * next-level upgrade rows. The static helpers take the activity as a parameter and read or write
 * its shared fields (researchBuilding, researchCache, upgradeItems, upgradeTimer), so
 * researchBuilding must be set before any of them runs. onActivityResult either closes the screen
 * or reloads it with rebuilt views, depending on the returned result code.
 */
package jp.talveren.rpgplus.common.alliancecity.research;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcResearchBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.BuildingDetailsFragment;
import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.MaxLevelClickListener;
import unnamed.ProductionRow;
import unnamed.ResearchBuildingDataTask;
import unnamed.ResearchBuildingTypeRef;
import unnamed.ResearchBuildingUpgradeListener;
import unnamed.ResearchCache;
import unnamed.ResearchClickListener;
import unnamed.ResearchTreeFragment;
import unnamed.ResearchTimeUpListener;
import unnamed.ResourceIds;
import unnamed.TabColorChangeListener;
import unnamed.UpgradeTimerListener;
import unnamed.WaitDialog;

/**
 * Shows an alliance city research building together with its research tabs.
 */
public class ResearchBuildingActivity extends TabFragmentActivity {
    /**
     * Result code that, like 301, makes onActivityResult re-request the building info with the
     * views rebuilt; ResearchTreeUpgradeActivity returns 400 after it starts a research
     * successfully.
     */
    public static final int REQUEST_REDIRECT = 400;

    /**
     * Holds -1 when the intent has no "map_id" extra, and requestBuildingInfo then returns without
     * sending anything.
     */
    public int mapId;

    /**
     * Replaced on each successful get_building_info response; the title, timer and upgrade-button
     * helpers and buildUpgradeItems all read it.
     */
    public AcResearchBuilding researchBuilding;
    /**
     * Lookup of research rows by id used by buildUpgradeItems; it must be set before that method
     * runs, and upgrades whose research id is not in it are left out.
     */
    public ResearchCache researchCache;
    public String buildingName;
    public ArrayList<ProductionRow> upgradeItems;
    /**
     * Assigned only when refreshUpgradeButton finds an upgrade still in progress for this
     * building.
     */
    public AcTimerView upgradeTimer;
    /**
     * refreshUpgradeButton attaches one of these two listeners to the upgrade button:
     * maxLevelListener when the level is at or above maxLevel, and upgradeListener otherwise.
     */
    public View.OnClickListener upgradeListener = new ResearchBuildingUpgradeListener(this);
    public View.OnClickListener maxLevelListener = new MaxLevelClickListener(this);

    /**
     * Pop up the ac research building view.
     * @param context Context of caller
     * @param mapId building map id
     */
    public static void launch(Context context, int mapId) {
        Intent intent = new Intent(context, ResearchBuildingActivity.class);
        // The "map_id" key must match the key that onCreate reads back.
        intent.putExtra("map_id", mapId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch tests resultCode and ignores requestCode, so any child activity returning
        // these codes triggers the same handling: 200 and 300 close this screen, 400 and 301
        // reload it, and any other code does nothing.
        switch (resultCode) {
            case 200:
            case 300:
                finish();
                break;
            case REQUEST_REDIRECT:
            case 301:
                // Passing true empties the tab widget and reinflates the layout before the new
                // response arrives.
                requestBuildingInfo(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same layout is set again in requestBuildingInfo when the views are recreated.
        setContentView(ResourceIds.getLayout("ac_building_main_window"));
        // extract params from intent
        Intent intent = getIntent();
        mapId = intent.getIntExtra("map_id", -1);

        setupCloseButton();
        // Passes false because the layout was only just set, so there is nothing to rebuild yet.
        requestBuildingInfo(false);
    }

    /**
     * Requests the building info from the server, optionally rebuilding the views first.
     */
    public void requestBuildingInfo(boolean recreateTabs) {
        if (mapId == -1) {
            return;
        }

        // Both callbacks of ContextCommandProtocol close this wait dialog.
        WaitDialog.show(this);

        // The tab views are removed before the content view is replaced, and the close button sits
        // on the new layout, so its listener has to be attached again or it would do nothing.
        if (recreateTabs) {
            // recreate the views.
            getTabWidget().removeAllViews();
            setContentView(ResourceIds.getLayout("ac_building_main_window"));
            setupCloseButton();
        }

        // The weak references keep the pending command from holding this activity in memory; the
        // only argument is mapId, and the response is handled by the inner ContextCommandProtocol.
        new Command(new WeakReference<Context>(this),
                "get_building_info", "alliancecity.alliancecity", Command.makeParams(mapId),
                new ContextCommandProtocol(new WeakReference<Context>(this)));
    }

    /**
     * Sets up the close button
     */
    public void setupCloseButton() {
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    /**
     * The three ResearchTreeFragment tabs share one class and differ only in the "type" argument.
     * Each gets mapId under "ac_map_id", while the detail tab gets an empty bundle.
     */
    public void createTabs() {
        Bundle resourceBundle = new Bundle();
        resourceBundle.putString("type", "Resources");
        resourceBundle.putInt("ac_map_id", mapId);
        this.addTab("ac_research_resources_tab_label", "tabstore_left", ResearchTreeFragment.class, resourceBundle);

        Bundle timeBundle = new Bundle();
        timeBundle.putString("type", "Time");
        timeBundle.putInt("ac_map_id", mapId);
        this.addTab("ac_research_time_tab_label", "tabstore_center", ResearchTreeFragment.class, timeBundle);

        Bundle boostsBundle = new Bundle();
        boostsBundle.putString("type", "Boosts");
        boostsBundle.putInt("ac_map_id", mapId);
        this.addTab("ac_research_boosts_tab_label", "tabstore_center", ResearchTreeFragment.class, boostsBundle);

        this.addTab("ac_research_detail_tab_label", "tabstore_right", BuildingDetailsFragment.class, new Bundle());

        // After installing the listener, it is called once by hand so the tab that is already
        // selected gets its colour before any tab change happens.
        TabColorChangeListener colorChangeListener = new TabColorChangeListener(this);
        colorChangeListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        colorChangeListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        this.setOnTabChangeListener(colorChangeListener);
        colorChangeListener.onTabChanged(getCurrentTabTag());
    }

    /**
     * Load next upgrade items from DB
     */
    public final void loadUpgradeItems() {
        // requireNonNull throws a NullPointerException at once if no database agent is available;
        // the activity is passed both to the task's constructor and to execute.
        new ResearchBuildingDataTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
    }

    /**
     * Builds the rows for the research upgrades unlocked at the next building level.
     */
    public final ArrayList<ProductionRow> buildUpgradeItems(DatabaseAdapter mAdapter) {
        // Returns an empty list when the next level is above maxLevel.
        ArrayList<ProductionRow> items = new ArrayList<>();

        // Check if this building reached the max level.
        int nextLevel = researchBuilding.buildingLevel + 1;
        // For example, at level 5 with maxLevel 5, nextLevel becomes 6, which is greater than 5,
        // so the empty list is returned.
        if (nextLevel > researchBuilding.maxLevel) {
            return items;
        }

        // Goes through every upgrade row and keeps only those whose required_building_level is
        // exactly nextLevel.
        for (AcResearchUpgrade upgrade : RPGPlusApplication.database.getAcResearchUpgrades(mAdapter)) {
            if (upgrade.required_building_level == nextLevel) {
                AcResearch research = researchCache.researchById.get(upgrade.research_id);

                // Upgrades whose research is not in the cache are skipped rather than failing.
                if (research == null) {
                    continue;
                }

                // A research named "Farming" with upgrade level 3 gives the label "Farming Lv 3".
                String research_name = research.name + " " + "Lv " + upgrade.level;
                String url = ImagePaths.storeItemPath(research.base_cache_key);
                ProductionRow item = new ProductionRow(url, research_name, nextLevel, "", false);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Helper method to add all of the tabs to this FragmentActivity
     * @param titleId Name of the resource id for the tab's title
     * @param iconId Name of the resource id for the tab's icon
     * @param clss the Fragment class of this tab
     * @param args Bundle of argument for the fragment class
     */
    public void addTab(String titleId, String iconId, Class<? extends Fragment> clss, Bundle args)  {
        // titleId is used twice: to look up the tab's label string and as the tab tag.
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(titleId)), ResourceIds.getDrawable(iconId)),
                titleId, clss, args);
    }

    /**
     * Sets the title and shows the timer of the active research, if any.
     */
    public static void updateTitleAndTimer(ResearchBuildingActivity activity) {
        // The format string receives the building name and its current level.
        String title = activity.getResources().getString(ResourceIds.getString("resource_building_title"),
                activity.buildingName, activity.researchBuilding.buildingLevel);
        CustomTextView titleTextView = (CustomTextView) activity.findViewById(ResourceIds.getId("title_textview"));
        titleTextView.setText(title);

        AcTimerView researchTimer = (AcTimerView) activity.findViewById(ResourceIds.getId("research_timer"));

        // The timer is shown only when there is an active research with timeLeft above zero; its
        // start date and its initial and remaining seconds come from that research, and a
        // ResearchTimeUpListener is attached before the timer starts.
        if (activity.researchBuilding.activeResearch != null
                && activity.researchBuilding.activeResearch.timeLeft > 0) {
            researchTimer.setVisibility(View.VISIBLE);
            researchTimer.setStartDate(activity.researchBuilding.activeResearch.startDate);
            researchTimer.setInitSecondsToComplete(activity.researchBuilding.activeResearch.initialSecondsToComplete);
            researchTimer.setSecondsToComplete(activity.researchBuilding.activeResearch.secondsToComplete);

            researchTimer.setOnTimeUpListener(new ResearchTimeUpListener(activity));
            researchTimer.startTimer();
        } else {
            // just hide it if there is no active research
            researchTimer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onActivityResult ignores request code 1337, so only the result code returned by the speed-up
     * screen decides what happens next.
     */
    public static void startSpeedUp(ResearchBuildingActivity activity, AcGuildUpgradeBuilding upgradeBuilding) {
        activity.startActivityForResult(
                BuildingSpeedUpActivity.createIntent(activity, upgradeBuilding,
                        activity.buildingName),
                1337);
    }

    /**
     * Called from onCommandSuccess once a new researchBuilding is in place.
     */
    public static void reloadUpgradeItems(ResearchBuildingActivity activity) {
        activity.loadUpgradeItems();
    }

    public static void refreshUpgradeButton(ResearchBuildingActivity activity) {
        // Find the active upgrade building.
        AcGuildUpgradeBuilding upgradeBuilding = null;
        // If researchBuilding is null, the search is skipped, upgradeBuilding stays null and the
        // else branch runs.
        if (activity.researchBuilding != null) {
            for (AcGuildUpgradeBuilding upgradeBuildingItr : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
                if (upgradeBuildingItr.ac_building_id == activity.researchBuilding.acBuildingId) {
                    upgradeBuilding = upgradeBuildingItr;
                    break;
                }
            }
        }

        // Configure the timer and the upgrade button.
        if (upgradeBuilding != null && upgradeBuilding.time_left > 0) {
            final View upgradeButton = activity.findViewById(ResourceIds.getId("upgrade_button"));
            activity.upgradeTimer = (AcTimerView) activity.findViewById(ResourceIds.getId("timer"));
            upgradeButton.setVisibility(View.GONE);
            activity.upgradeTimer.setVisibility(View.VISIBLE);
            activity.upgradeTimer.setStartDate(upgradeBuilding.getStartDate());
            activity.upgradeTimer.setInitSecondsToComplete(upgradeBuilding.getInitialSecondsToComplete());
            activity.upgradeTimer.setSecondsToComplete(upgradeBuilding.getSecondsToComplete());
            activity.upgradeTimer.setOnTimeUpListener(new UpgradeTimerListener(activity, upgradeBuilding));
            activity.upgradeTimer.setOnClickListener(new ResearchClickListener(activity, upgradeBuilding));
            activity.upgradeTimer.startTimer();
        } else {
            activity.findViewById(ResourceIds.getId("timer")).setVisibility(View.GONE);
            activity.findViewById(ResourceIds.getId("upgrade_button")).setVisibility(View.VISIBLE);
            // At level 10 with maxLevel 10 the button gets maxLevelListener; at level 9 it gets
            // upgradeListener.
            activity.findViewById(ResourceIds.getId("upgrade_button")).
                    setOnClickListener(activity.researchBuilding.buildingLevel
                            >= activity.researchBuilding.maxLevel ? activity.maxLevelListener : activity.upgradeListener);
        }
    }

    public static ArrayList getUpgradeItems(ResearchBuildingActivity activity) {
        return activity.upgradeItems;
    }

    /**
     * Stores the list and returns the same list.
     */
    public static ArrayList setUpgradeItems(ResearchBuildingActivity activity, ArrayList upgradeItems) {
        activity.upgradeItems = upgradeItems;
        return activity.upgradeItems;
    }

    /**
     * Passes the given adapter to buildUpgradeItems; the returned list is not stored here.
     */
    public static ArrayList computeUpgradeItems(ResearchBuildingActivity activity, DatabaseAdapter adapter) {
        return activity.buildUpgradeItems(adapter);
    }

    /**
     * Inner, non-static class, so onCommandSuccess assigns the enclosing activity's
     * researchBuilding directly.
     */
    public class ContextCommandProtocol implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public ContextCommandProtocol(WeakReference<Context> contextRef) {
            super();

            this.contextRef = contextRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // The response's return value is treated as a map, and its "building_info" entry is
            // converted to an AcResearchBuilding by the application's object mapper.
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            researchBuilding = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("building_info"), new ResearchBuildingTypeRef(this));
            int buildingId = researchBuilding.acBuildingId;
            int level = researchBuilding.buildingLevel;
            // Copies the new level into the shared alliance-city info held by GameDataManager.
            GameDataManager.INSTANCE.allianceCityInfo.updateBuildingLevel(buildingId, level);
            AcGuildResearchActive activeResearch = researchBuilding.activeResearch;

            // The active research is passed on only when the response contains one.
            if (activeResearch != null) {
                GameDataManager.INSTANCE.allianceCityInfo.updateResearchActive(activeResearch);
            }

            // Runs last so that the upgrade-item load sees the freshly parsed researchBuilding.
            reloadUpgradeItems(ResearchBuildingActivity.this);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorDescription) {
            WaitDialog.close();
            String TAG = ResearchBuildingActivity.class.getSimpleName();

            // The error dialog is shown only while the activity is still reachable through the
            // weak reference.
            if (contextRef.get() != null) {
                ErrorDialogs.showError(errorDescription, errorCode, contextRef.get());
            }
        }
    }
}
