/*
 * Shows one alliance-city command center building, chosen by a map id passed in the launching
 * intent. On creation, and again through loadBuildingInfo, it shows a wait dialog and sends a
 * "get_building_info" command. The inner callback turns the reply into the building model, writes
 * its level and resources into the shared alliance city data, finds the matching building id and
 * starts a load task. Tabs share one bundle holding the map id, building and per-level reward map.
 * The upgrade area shows either a countdown or an upgrade button, decided from the shared list of
 * upgrading buildings. Upgrade and speed-up screens are opened for a result, and the activity
 * finishes on result codes 200 or 300.
 */
package jp.talveren.rpgplus.common.alliancecity.commandcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.common.model.json.AcCommandCenter;
import jp.talveren.rpgplus.common.model.json.AcGuildBuilding;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.BuildingInfoTypeRef;
import unnamed.CloseButtonListener;
import unnamed.CommandCenterClickListener;
import unnamed.CommandCenterFragment;
import unnamed.CommandCenterLoadTask;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.GuildUpgradeClickListener;
import unnamed.ImagePaths;
import unnamed.BuildingTimeUpListener3;
import unnamed.ItemUtils;
import unnamed.ProductionRow;
import unnamed.ResourceIds;
import unnamed.SyncController;
import unnamed.TabColorChangeListener;
import unnamed.UpgradeDetailFragment;
import unnamed.WaitDialog;

public class CommandCenterActivity extends TabFragmentActivity {

    /**
     * Used by both openUpgradeScreen and startSpeedUp; onActivityResult checks only the result
     * code, so both screens' results are handled alike.
     */
    private static final int BUILDING_UPGRADE_REQUEST_CODE = 1337;

    /**
     * Maps a building level to its reward. openUpgradeScreen reads it by consecutive levels
     * starting at 1, and both tabs receive it in their arguments.
     */
    public final HashMap<Integer, Long> upgradeMap = new HashMap<>();
    /**
     * Holds the activity weakly; onDestroy clears the reference so a reply arriving later skips
     * all UI work.
     */
    public CommandCallback commandCallback = new CommandCallback(new WeakReference<Context>(this));
    /**
     * Added to the shared alliance city data in onStart and removed in onDestroy.
     */
    public final Observer dataObserver = new SyncController(this);
    /**
     * Stays -1 when the intent has no "map_id" extra, and then no building request is sent.
     */
    public int mapId;
    public AcTimerView timerView;
    public AcCommandCenter commandCenter;
    public String buildingName;
    public String upgradeSeed;

    /**
     * Both tabs get the same bundle instance with the map id, building and upgrade map, so
     * commandCenter should be loaded before this runs.
     */
    public void createTabs() {
        final Bundle extras = new Bundle();
        extras.putSerializable("map_id", mapId);
        extras.putSerializable("building", commandCenter);
        extras.putSerializable("upgrade_map", upgradeMap);

        this.addTab("ac_command_center_tab_main",
                    ResourceIds.getDrawable("tabstore_left"),
                    CommandCenterFragment.class,
                    extras);
        this.addTab("ac_command_center_tab_details",
                    ResourceIds.getDrawable("tabstore_right"),
                    UpgradeDetailFragment.class,
                    extras);

        TabColorChangeListener tabListener = new TabColorChangeListener(this);
        tabListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        tabListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        this.setOnTabChangeListener(tabListener);
        // Called once by hand so the tab shown at start gets its selected color without waiting
        // for a change.
        tabListener.onTabChanged(this.getCurrentTabTag());
    }

    /**
     * Scans the shared upgrade list and returns the first entry whose ac_building_id equals the
     * loaded building's id. It returns null when no building is loaded yet or none matches.
     */
    public final AcGuildUpgradeBuilding findUpgradeBuilding() {
        if (commandCenter == null) {
            return null;
        }
        AllianceCityInfo allianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;
        for (AcGuildUpgradeBuilding building : allianceCityInfo.upgradeBuildings) {
            if (building.ac_building_id == commandCenter.acBuildingId) {
                return building;
            }
        }
        return null;
    }

    /**
     * Reloads the screen: it drops the tab indicators, inflates the layout again and repeats the
     * request that onCreate sends.
     */
    public void loadBuildingInfo() {
        if (mapId != -1) {
            WaitDialog.show(this);
            getTabWidget().removeAllViews();
            setContentView(ResourceIds.getLayout("ac_building_main_window"));
            // setContentView replaced the old views, so the close button listener has to be
            // attached again.
            this.findViewById(ResourceIds.getId("close_button"))
                .setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
            new Command(new WeakReference<Context>(this),
                        "get_building_info",
                        "alliancecity.alliancecity",
                        Command.makeParams(mapId),
                        commandCallback);
        }
    }

    /**
     * The else branch reads commandCenter, so the building must already be loaded. An upgrade
     * counts as running only with time_left above 0. Example: level 5 with maxLevel 5 and no
     * running upgrade shows the button but disables it.
     */
    public final void updateUpgradeTimer() {
        final View upgradeButton = this.findViewById(ResourceIds.getId("upgrade_button"));
        // Kept in a field so onPause, onStop and onResume can stop and restart the countdown.
        this.timerView = (AcTimerView) this.findViewById(ResourceIds.getId("timer"));

        final AcGuildUpgradeBuilding upgradeBuilding = this.findUpgradeBuilding();

        if ((upgradeBuilding != null) && (upgradeBuilding.time_left > 0)) {
            upgradeButton.setVisibility(View.GONE);
            this.timerView.setVisibility(View.VISIBLE);
            this.timerView.setStartDate(upgradeBuilding.getStartDate());
            this.timerView.setInitSecondsToComplete(upgradeBuilding.getInitialSecondsToComplete());
            this.timerView.setSecondsToComplete(upgradeBuilding.getSecondsToComplete());
            this.timerView.setOnTimeUpListener(new BuildingTimeUpListener3(this, upgradeBuilding));
            this.timerView.setOnClickListener(new GuildUpgradeClickListener(this, upgradeBuilding));
            this.timerView.startTimer();
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(new CommandCenterClickListener(this));
            this.timerView.setVisibility(View.GONE);
            if (commandCenter.buildingLevel >= commandCenter.maxLevel) {
                ItemUtils.setEnabledState(upgradeButton, false);
            }
        }
    }

    /**
     * Builds one reward row per level from 1 up to endLevel. Example: buildingLevel 3, maxLevel 10
     * gives endLevel 4. With rewards {1:0, 2:50, 3:70, 4:90}, rows appear for levels 2, 3 and 4;
     * level 1 is skipped because its reward is 0, and only the level 4 row gets the true flag. If
     * level 2 were absent, the loop would stop after level 1.
     */
    public final void openUpgradeScreen() {
        Intent intent = new Intent(this.getApplicationContext(), BuildingUpgradeActivity.class);

        intent.putExtra("map_id", mapId);
        intent.putExtra("next_upgrade", commandCenter.nextUpgrade);
        intent.putExtra("building_name", buildingName);
        intent.putExtra("building_level", commandCenter.buildingLevel);

        ArrayList<ProductionRow> items = new ArrayList<ProductionRow>();
        String resourcePath = ImagePaths.buildingPath(upgradeSeed, "SE");
        // Capped so a building already at maxLevel lists rewards only up to maxLevel.
        int endLevel = Math.min(commandCenter.buildingLevel + 1, commandCenter.maxLevel);

        // Rewards are listed from level 1 up to the next level, stopping at the first level without an entry
        for (int level = 1; level <= endLevel && this.upgradeMap.containsKey(level); level++) {
            // The containsKey check in the loop condition makes sure this key exists before it is
            // read.
            long reward = this.upgradeMap.get(level);

            if (reward > 0) {
                // The final argument is true only for the row of endLevel.
                items.add(new ProductionRow(resourcePath,
                                            getString(ResourceIds.getString("ac_command_center_metascore")),
                                            level,
                                            String.valueOf(reward),
                                            level == endLevel));
            }
        }

        intent.putExtra("building_upgrade_reward_items", items);

        // The reply comes back through onActivityResult.
        this.startActivityForResult(intent, BUILDING_UPGRADE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both 200 and 300 close this screen; any other result code leaves it open.
        if (resultCode == 200) {
            finish();
        } else if (resultCode == 300) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResourceIds.getLayout("ac_building_main_window"));

        this.findViewById(ResourceIds.getId("close_button"))
            .setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        // -1 is the marker for "no map id given"; the checks below and in loadBuildingInfo test
        // for it.
        mapId = this.getIntent().getIntExtra("map_id", -1);

        // Without a map id the empty layout stays on screen and nothing is requested.
        if (mapId != -1) {
            WaitDialog.show(this);
            new Command(new WeakReference<Context>(this),
                        "get_building_info",
                        "alliancecity.alliancecity",
                        Command.makeParams(mapId),
                        commandCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference makes a reply still in flight see null and skip its work.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(this.dataObserver);
        this.commandCallback.contextRef.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // timerView is null until updateUpgradeTimer has run, hence the check here and in onResume
        // and onStop.
        if (this.timerView != null) {
            this.timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.timerView != null) {
            this.timerView.startTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(dataObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.timerView != null) {
            this.timerView.stopTimer();
        }
    }

    /**
     * Only the map id is passed; everything else is fetched by the request in onCreate.
     */
    public static void startWitMapId(Context context, int mapId) {
        Intent intent = new Intent(context, CommandCenterActivity.class);
        intent.putExtra("map_id", mapId);
        context.startActivity(intent);
    }

    // Adds a tab whose indicator is labelled with the string resource named by the tab tag
    public void addTab(String tag, int drawableId, Class<? extends Fragment> fragmentClass, Bundle extras) {
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(tag)), drawableId),
                            tag,
                            fragmentClass,
                            extras);
    }

    /**
     * Reuses the upgrade request code, so a speed-up result of 200 or 300 also finishes this
     * activity.
     */
    public static void startSpeedUp(CommandCenterActivity activity, AcGuildUpgradeBuilding building) {
        activity.startActivityForResult(BuildingSpeedUpActivity.createIntent(activity, building, activity.buildingName),
                                        BUILDING_UPGRADE_REQUEST_CODE);
    }

    /**
     * These static helpers let other classes read and set this activity's fields and refresh its
     * timer.
     */
    public static void setBuildingName(CommandCenterActivity activity, String buildingName) {
        activity.buildingName = buildingName;
    }

    public static String getBuildingName(CommandCenterActivity activity) {
        return activity.buildingName;
    }

    public static void setUpgradeSeed(CommandCenterActivity activity, String upgradeSeed) {
        activity.upgradeSeed = upgradeSeed;
    }

    public static HashMap<Integer, Long> getUpgradeMap(CommandCenterActivity activity) {
        return activity.upgradeMap;
    }

    public static AcCommandCenter getCommandCenter(CommandCenterActivity activity) {
        return activity.commandCenter;
    }

    public static void refreshUpgradeTimer(CommandCenterActivity activity) {
        activity.updateUpgradeTimer();
    }

    /**
     * Receives the reply to "get_building_info" and writes the building into the outer activity's
     * fields.
     */
    public class CommandCallback implements CommandProtocol {

        public final WeakReference<Context> contextRef;
        public final CommandCenterActivity activity = CommandCenterActivity.this;

        public CommandCallback(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response,
                                   String commandName,
                                   String errorMessage) {
            // Closed before the context check so the dialog does not stay open when the activity
            // is gone.
            WaitDialog.close();
            if (contextRef.get() != null) {
                ErrorDialogs.showError(errorMessage, commandName, contextRef.get());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            if (contextRef.get() != null) {
                // The return value is expected to be a map whose "building_info" entry holds the
                // building data.
                Map<String, Object> root = (Map<String, Object>) response.mReturnValue;

                // Replaces any building loaded earlier, so a reload through loadBuildingInfo gets
                // fresh data.
                commandCenter = RPGPlusApplication.getObjectMapper()
                    .convertValue(root.get("building_info"), new BuildingInfoTypeRef(this));
                final int commandCenterAcBuildingId = commandCenter.acBuildingId;
                final int buildingLevel = commandCenter.buildingLevel;
                final AllianceCityInfo allianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;

                // Keeps the shared alliance city data in step with the level and resources just
                // received.
                allianceCityInfo.updateBuildingLevel(commandCenterAcBuildingId, buildingLevel);
                allianceCityInfo.updateAcResources(commandCenter.acResources);

                // Stays 0 if no known building matches both this map id and this building id.
                int buildingId = 0;

                for (AcGuildBuilding building : allianceCityInfo.buildings) {
                    if ((building.ac_map_id == mapId)
                        && (building.ac_building_id == commandCenter.acBuildingId)) {
                        buildingId = building.building_id;
                        break;
                    }
                }

                // Objects.requireNonNull throws a NullPointerException here if the database agent
                // is missing. The task receives this callback, the database agent, both ids, and
                // the live context.
                new CommandCenterLoadTask(this,
                                          Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                                          commandCenterAcBuildingId,
                                          buildingId)
                    .execute(contextRef.get());
            }
        }
    }
}
