/*
 * Shows an alliance city store building for the map id passed by launch, with a limited-store tab
 * and a details tab. onCreate reads the map id and sends a get_building_info command.
 * BuildingInfoCallback turns the reply into storeBuilding, records its level in GameDataManager's
 * alliance city info and then runs StoreBuildingTask. updateUpgradeButton, updateTitleBar and
 * createUpgradeItems all read storeBuilding, so they depend on that reply having arrived. The
 * upgrade button is swapped for a countdown while a matching upgrade runs, and timerView is
 * stopped and restarted with the activity's pause, resume and stop.
 */
package jp.talveren.rpgplus.common.alliancecity.store;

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
import jp.talveren.rpgplus.common.model.json.AcGuildBuilding;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreSlot;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.BuildingInfoTypeReference;
import unnamed.BuildingDetailsFragment2;
import unnamed.BuildingUpgradeClickListener2;
import unnamed.GameDataManager;
import unnamed.HoodErrorListener;
import unnamed.ErrorDialogs;
import unnamed.ImagePaths;
import unnamed.ProductionRow;
import unnamed.ResourceIds;
import unnamed.StoreBuildingClickListener;
import unnamed.StoreBuildingTask;
import unnamed.LimitedStoreFragment;
import unnamed.StoreUpgradeClickListener;
import unnamed.StoreUpgradeTimerListener;
import unnamed.TabColorChangeListener;
import unnamed.WaitDialog;

public class StoreBuildingActivity extends TabFragmentActivity {

    /**
     * Map id from the launch intent, or -1 when the extra is missing; it is sent with
     * get_building_info and picks this building out of the city's building list.
     */
    public int mapId;
    public String cityKey;
    /**
     * In this class the field is read and replaced only through the static getBuildingList and
     * setBuildingList helpers.
     */
    public ArrayList<ProductionRow> buildingList;
    /**
     * Set from the get_building_info reply and null until that reply arrives.
     */
    public AcStoreBuilding storeBuilding;
    /**
     * Assigned only when updateUpgradeButton shows a running upgrade, so the lifecycle methods
     * check it for null before stopping or starting it.
     */
    public AcTimerView timerView;
    /**
     * Attached to the upgrade button below max level; maxLevelClickListener takes its place once
     * buildingLevel reaches maxLevel.
     */
    public View.OnClickListener upgradeClickListener = new BuildingUpgradeClickListener2(this);
    public View.OnClickListener maxLevelClickListener = new StoreUpgradeClickListener(this);

    /**
     * The map id travels as the map_id extra, which onCreate reads back.
     */
    public static void launch(Context context, int mapId) {
        Intent intent = new Intent(context, StoreBuildingActivity.class);
        intent.putExtra("map_id", mapId);
        context.startActivity(intent);
    }

    /**
     * Static helpers that take the activity as an argument and forward to its instance methods or
     * fields.
     */
    public static void reloadStoreData(StoreBuildingActivity activity) {
        activity.startStoreBuildingTask();
    }

    public static ArrayList getBuildingList(StoreBuildingActivity activity) {
        return activity.buildingList;
    }

    public static ArrayList setBuildingList(StoreBuildingActivity activity, ArrayList buildingList) {
        activity.buildingList = buildingList;
        return buildingList;
    }

    public static void refreshTitleBar(StoreBuildingActivity activity) {
        activity.updateTitleBar();
    }

    public static ArrayList loadUpgradeItems(StoreBuildingActivity activity, DatabaseAdapter adapter) {
        return activity.createUpgradeItems(adapter);
    }

    /**
     * Opens the speed-up screen for the running upgrade with request code 1337; onActivityResult
     * checks only the result code, not the request code.
     */
    public static void startSpeedUp(StoreBuildingActivity activity, AcGuildUpgradeBuilding building) {
        activity.startActivityForResult(BuildingSpeedUpActivity.createIntent(activity, building, activity.cityKey), 1337);
    }

    // Shows the upgrade timer while an upgrade of this building is running, otherwise the upgrade button.
    public static void updateUpgradeButton(StoreBuildingActivity activity) {
        // Stays null when storeBuilding is not loaded yet or when no upgrade entry has the same
        // ac_building_id.
        AcGuildUpgradeBuilding upgradingBuilding = null;
        if (activity.storeBuilding != null) {
            for (AcGuildUpgradeBuilding building : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
                if (building.ac_building_id == activity.storeBuilding.acBuildingId) {
                    upgradingBuilding = building;
                    break;
                }
            }
        }

        // An entry with time_left 0 counts as done, so the button shows again; time_left 30 shows
        // the timer, while 0 shows the button.
        if (upgradingBuilding != null && upgradingBuilding.time_left > 0L) {
            View upgradeButton = activity.findViewById(ResourceIds.getId("upgrade_button"));
            // Keeping the view in the field lets onPause, onResume and onStop control this
            // countdown.
            activity.timerView = (AcTimerView) activity.findViewById(ResourceIds.getId("timer"));
            upgradeButton.setVisibility(View.GONE);
            activity.timerView.setVisibility(View.VISIBLE);
            activity.timerView.setStartDate(upgradingBuilding.getStartDate());
            activity.timerView.setInitSecondsToComplete(upgradingBuilding.getInitialSecondsToComplete());
            activity.timerView.setSecondsToComplete(upgradingBuilding.getSecondsToComplete());
            // Both listeners get the matched upgrade entry, so a time-up or a tap acts on that
            // upgrade.
            activity.timerView.setOnTimeUpListener(new StoreUpgradeTimerListener(activity, upgradingBuilding));
            activity.timerView.setOnClickListener(new StoreBuildingClickListener(activity, upgradingBuilding));
            activity.timerView.startTimer();
        } else {
            View upgradeButton = activity.findViewById(ResourceIds.getId("upgrade_button"));
            ((AcTimerView) activity.findViewById(ResourceIds.getId("timer"))).setVisibility(View.GONE);
            upgradeButton.setVisibility(View.VISIBLE);
            // At level 5 of max 5 the button stays visible but gets maxLevelClickListener instead
            // of the upgrade listener.
            if (activity.storeBuilding.buildingLevel >= activity.storeBuilding.maxLevel) {
                upgradeButton.setOnClickListener(activity.maxLevelClickListener);
            } else {
                upgradeButton.setOnClickListener(activity.upgradeClickListener);
            }
        }
    }

    /**
     * Builds the rows for what the next level brings: a metascore row, then one row per store slot
     * it unlocks. The list is empty when the next level exceeds maxLevel; at level 5 of max 5, 6
     * > 5 gives no rows.
     */
    public final ArrayList<ProductionRow> createUpgradeItems(DatabaseAdapter adapter) {
        ArrayList<ProductionRow> results = new ArrayList<ProductionRow>();

        int upgradeLevel = storeBuilding.buildingLevel + 1;
        if (upgradeLevel > storeBuilding.maxLevel) {
            return results;
        }

        // Stays 0 if no city building matches both this map id and the store's ac_building_id, and
        // is then passed to getBuilding unchanged.
        int buildingId = 0;
        for (AcGuildBuilding building : GameDataManager.INSTANCE.allianceCityInfo.buildings) {
            if (building.ac_map_id == mapId && building.ac_building_id == storeBuilding.acBuildingId) {
                buildingId = building.building_id;
                break;
            }
        }

        String baseCacheKey = RPGPlusApplication.database.getBuilding(adapter, buildingId).mBaseCacheKey;
        // Every row shares this icon, built from the building's base cache key and the SE
        // direction.
        String icon = ImagePaths.buildingPath(baseCacheKey, "SE");
        String name = getString(ResourceIds.getString("ac_command_center_metascore"));

        // Adds one metascore row for each upgrade record of this building at the next level; at
        // level 2, upgradeLevel is 3, so only records with building_level 3 match.
        for (AcBuildingUpgrade upgrade : RPGPlusApplication.database.getAcBuildingUpgrades(adapter)) {
            if (upgrade.ac_building_id == storeBuilding.acBuildingId && upgrade.building_level == upgradeLevel) {
                results.add(new ProductionRow(icon, name, upgradeLevel, String.valueOf(upgrade.metascore), true));
            }
        }

        // Slot rows match on level only, not on building; a slot with id 4 and required level 3
        // gives the unlock prefix followed by 4, with an empty value string.
        for (AcRandomStoreSlot slot : RPGPlusApplication.database.getAcRandomStoreSlots(adapter)) {
            if (slot.required_ac_building_level == upgradeLevel) {
                String slotName = getString(ResourceIds.getString("ac_store_unlock_slot_prefix")) + slot.id;
                results.add(new ProductionRow(icon, slotName, upgradeLevel, "", true));
            }
        }

        return results;
    }

    /**
     * The key names the label string resource and is also passed on as the tab's tag.
     */
    public void addTab(String key, String fallbackResourceKey, Class<? extends Fragment> fragmentClass) {
        addTab(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(key)), ResourceIds.getDrawable(fallbackResourceKey)), key, fragmentClass);
    }

    /**
     * Tab order is fixed: the limited store tab comes first, then the details tab.
     */
    public void createTabs() {
        addTab("ac_store_limited_tab_label", "tabstore_left", LimitedStoreFragment.class);
        addTab("ac_store_detail_tab_label", "tabstore_right", BuildingDetailsFragment2.class);

        TabColorChangeListener listener = new TabColorChangeListener(this);
        listener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        listener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(listener);
        // Calling the listener directly with the current tag applies the colours to the starting
        // tab, not only after a later change.
        listener.onTabChanged(getCurrentTabTag());
    }

    /**
     * Needs storeBuilding loaded, because the allegiance count comes from the store building; gold
     * comes from the player state.
     */
    public final void updateTitleBar() {
        View alView = findViewById(ResourceIds.getId("title_allegiance_view"));
        View goldView = findViewById(ResourceIds.getId("title_gold_view"));
        alView.setVisibility(View.VISIBLE);
        goldView.setVisibility(View.VISIBLE);

        long allegianceCount = storeBuilding.allegiance;
        long goldCount = GameDataManager.INSTANCE.playerState.getGold();

        CustomTextView alLabel = (CustomTextView) alView.findViewById(ResourceIds.getId("allegiance_textview"));
        alLabel.setText(String.valueOf(allegianceCount));

        CustomTextView goldLabel = (CustomTextView) goldView.findViewById(ResourceIds.getId("gold_textview"));
        goldLabel.setText(String.valueOf(goldCount));
    }

    /**
     * The activity is both the constructor argument and the execute parameter; requireNonNull
     * throws NullPointerException before the task starts if the database agent is null.
     */
    public final void startStoreBuildingTask() {
        StoreBuildingTask task = new StoreBuildingTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        task.execute(this);
    }

    public void setupCloseButton() {
        // The listener reaches the activity only through a weak reference.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new HoodErrorListener(new WeakReference<Activity>(this)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 200 and 300 both close this screen, and any other result leaves it open.
        if (resultCode == 200) {
            finish();
        } else if (resultCode == 300) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("ac_building_main_window"));

        Intent intent = getIntent();
        // Without the extra, mapId becomes -1 and loadBuildingInfo returns before sending
        // anything.
        mapId = intent.getIntExtra("map_id", -1);

        setupCloseButton();

        loadBuildingInfo(false);
    }

    public void loadBuildingInfo(boolean reload) {
        if (mapId == -1) {
            return;
        }

        WaitDialog.show(this);

        // On reload the tab widget is emptied and the layout is inflated again, so the close
        // button must be wired again on the new view.
        if (reload) {
            getTabWidget().removeAllViews();
            setContentView(ResourceIds.getLayout("ac_building_main_window"));
            setupCloseButton();
        }

        // The callback holds the activity through a weak reference, so a pending command does not
        // keep it alive; a successful reply fills storeBuilding.
        new Command(new WeakReference<Context>(this), "get_building_info", "alliancecity.alliancecity", Command.makeParams(mapId),
                new BuildingInfoCallback(new WeakReference<Context>(this)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerView != null) {
            timerView.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    public class BuildingInfoCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public BuildingInfoCallback(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
            WaitDialog.close();
            // The error dialog is skipped when the activity has already been collected.
            if (contextRef.get() != null) {
                ErrorDialogs.showError(errorMessage, errorCode, contextRef.get());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            // BuildingInfoTypeReference gives the mapper the target type for the building_info
            // entry of the reply map.
            storeBuilding = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("building_info"), new BuildingInfoTypeReference(this));

            int buildingId = storeBuilding.acBuildingId;
            int level = storeBuilding.buildingLevel;

            // Pushes the new level into the shared alliance city info before the store data is
            // reloaded.
            GameDataManager.INSTANCE.allianceCityInfo.updateBuildingLevel(buildingId, level);

            reloadStoreData(StoreBuildingActivity.this);
        }
    }
}
