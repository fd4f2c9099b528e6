/*
 * Shows one alliance-city resource building in a two-tab window and, when a collect finishes,
 * hands the collected item and gains back to the caller as the activity result. If the intent
 * carries a map id, onCreate sends a get_building_info command. Its handler converts the reply
 * into the building, pushes the level and resources into the shared alliance-city info, and then
 * starts a collect task. A database load task is started either way. createTabs packs the loaded
 * state into one Bundle used by both tab fragments. updateUpgradeView shows either the upgrade
 * button or a countdown, depending on whether the shared info lists a running upgrade for this
 * building.
 */
package jp.talveren.rpgplus.common.alliancecity.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcResourceBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AcBuildingDetailsFragment;
import unnamed.BuildingTimeUpListener2;
import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.ItemUtils;
import unnamed.ProductionRow;
import unnamed.ResourceBoostClickListener;
import unnamed.ResourceBuildingFragment;
import unnamed.ResourceBuildingLoadTask;
import unnamed.ResourceBuildingObserver;
import unnamed.ResourceBuildingTask;
import unnamed.ResourceBuildingTypeReference;
import unnamed.ResourceIds;
import unnamed.TabColorChangeListener;
import unnamed.WaitDialog;

public class ResourceBuildingActivity extends TabFragmentActivity {
    /**
     * Request code used by start() when the caller is an Activity, so the caller's
     * onActivityResult can recognise this window's result.
     */
    public static final int REQUEST_OPEN_RESOURCE_BUILDING = 122;
    public static final int MATERIAL_MAX = 6;

    public static final int RESULT_COLLECT_RESOURE = 121; // result intent carries item_name, item_path, map_id, num_produced, metascore and allegiance

    /**
     * -1 when the intent has no map_id; in that case neither onCreate nor refreshBuilding sends a
     * building request.
     */
    public int mapId;
    /**
     * Null until the first get_building_info reply arrives. createTabs and updateUpgradeView read
     * it without a null check, so they can only run after that reply; findUpgradeBuilding does
     * check it.
     */
    public AcResourceBuilding building;
    public String buildingName;
    /**
     * Both lists are set through the static setters below and reach the tab fragments as
     * production_list and original_production_list.
     */
    public ArrayList<AcProduceAcResource> production;
    public ArrayList<AcProduceAcResource> originalProduction;

    public View.OnClickListener upgradeClickListener;
    public AcTimerView timerView;
    /**
     * Holds the activity only weakly. onDestroy clears the reference, so a reply that arrives
     * later returns early from onCommandSuccess and skips the error dialog in onCommandError.
     */
    public ResourceBuildingCommandHandler commandCallback = new ResourceBuildingCommandHandler(new WeakReference<Context>(this));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("ac_building_main_window"));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        Intent intent = getIntent();
        mapId = intent.getIntExtra("map_id", -1);
        if (mapId != -1) {
            WaitDialog.show(this);

            // The reply goes to commandCallback, which closes the wait dialog shown above on both
            // success and error.
            Command guildBuildingRequest = new Command(new WeakReference<Context>(this), "get_building_info", "alliancecity.alliancecity",
                    Command.makeParams(mapId), this.commandCallback);
        }
        // Started whether or not a map id was given, so the database load runs even when no
        // building request is sent.
        ResourceBuildingLoadTask loader = new ResourceBuildingLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        loader.execute(this);
    }

    /**
     * Handles the get_building_info reply. As an inner class it writes the outer activity's
     * building field directly.
     */
    public class ResourceBuildingCommandHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public ResourceBuildingCommandHandler(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Closed before the context check, so the dialog is dismissed even when the activity
            // is already gone.
            WaitDialog.close();
            
            Context context = contextRef.get();
            if (context == null) {
                // The activity was destroyed, silently return.
                return;
            }

            // parse the building info
            @SuppressWarnings("unchecked")
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;

            // Converts the building_info part of the reply map into the typed building with the
            // application's object mapper; this replaces any previously loaded building.
            building = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("building_info"), new ResourceBuildingTypeReference(this));

            int buildingId = building.acBuildingId;
            int level = building.buildingLevel;
            // Both updates happen before startCollectTask, so the shared info already holds this
            // reply's level and resources when the collect task starts.
            GameDataManager.INSTANCE.allianceCityInfo.updateBuildingLevel(buildingId, level);
            GameDataManager.INSTANCE.allianceCityInfo.updateAcResources(building.acResources);

            startCollectTask(context, buildingId);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorTitle, String errorMessage) {
            WaitDialog.close();
            // The wait dialog is closed either way, but the error is shown only while the activity
            // reference is still alive.
            if (this.contextRef.get() != null) {
                ErrorDialogs.showError(errorMessage, errorTitle, this.contextRef.get());
            }
        }
    }



    /**
     * Builds one display row per level from recipes keyed "buildingId:level:type". Example:
     * building 7 at level 2 with level-1 recipes overdrive 15, normal 10 and efficient 8 gives key
     * "7:1:normal" → 10 and a row whose count text is "15/10/8". The loop covers levels 1 through
     * 3 and stops at the first level with no normal recipe.
     */
    public final ArrayList<ProductionRow> buildProductionRows(AcResourceBuilding building, List<AcProduceAcResource> produce, Map<Integer, Item> itemMap) {
        ArrayList<ProductionRow> production = new ArrayList<ProductionRow>();

        final int buildingId = building.acBuildingId;

        Map<String, Integer> map = new HashMap<String, Integer>();
        Map<Integer, Integer> itemIdMap = new HashMap<Integer, Integer>();
        for (AcProduceAcResource recipe : produce) {
            map.put(recipe.ac_building_id + ":" + recipe.ac_building_level + ":" + recipe.production_type, recipe.produced_ac_resource_quantity);
            // Keeps the last resource id seen for each building id, so every row of a building
            // shows the same reward item.
            itemIdMap.put(recipe.ac_building_id, recipe.produced_ac_resource_id);
        }

        // the level cap comes from the loaded building, not the argument
        int maxLevel = this.building.buildingLevel + 1;
        // With building level 3 the loop covers levels 1 to 4, so the list also shows the next
        // level's output.
        for (int level = 1; level <= maxLevel; ++level) {
            String search = buildingId + ":" + level + ":normal";
            if (!map.containsKey(search)) {
                break;
            }
            Item reward = itemMap.get(itemIdMap.get(buildingId));

            int rush = map.get(buildingId + ":" + level + ":overdrive");
            int main = map.get(buildingId + ":" + level + ":normal");
            int fast = map.get(buildingId + ":" + level + ":efficient");

            String objectText = getResources().getString(ResourceIds.getString("resource_building_reward_content"), reward.mName);
            // Counts are always ordered overdrive/normal/efficient.
            String countText = String.format("%d/%d/%d", rush, main, fast);

            // True only when the loop reaches level + 1 without breaking earlier, so no row is
            // marked final if the recipes stop sooner.
            boolean finalRow = level == maxLevel;

            ProductionRow newRow = new ProductionRow(ImagePaths.rowImagePath(reward), objectText, level, countText, finalRow);
            production.add(newRow);
        }

        return production;
    }

    /**
     * Called from onCommandSuccess after every building info reply, including the replies
     * triggered by refreshBuilding.
     */
    public final void startCollectTask(Context context, int aciBuildingId) {
        ResourceBuildingTask collector = new ResourceBuildingTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), aciBuildingId, context);
        collector.execute(context);
    }

    /**
     * Reached through finishCollect. Packs the reward and gains under the extra keys listed beside
     * RESULT_COLLECT_RESOURE, then closes the window.
     */
    public final void returnCollectResult(Context context, Item reward, int quantity, long aciGainedScore, long aciGainedAllegiance) {
        String itemName = reward.mName;
        String itemPath = ImagePaths.rowImagePath(reward);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("item_name", itemName);
        returnIntent.putExtra("item_path", itemPath);
        returnIntent.putExtra("map_id", mapId);
        returnIntent.putExtra("num_produced", quantity);
        returnIntent.putExtra("metascore", aciGainedScore);
        returnIntent.putExtra("allegiance", aciGainedAllegiance);
        setResult(RESULT_COLLECT_RESOURE, returnIntent);
        finish();
    }

    // ----------------------------------------------------------------------------------------
    //   start building view
    // ----------------------------------------------------------------------------------------

    public static void start(Context context, int mapId) {
        // An Activity context starts the window for a result, so the collect result can come back.
        // Any other context starts it plainly, and that result is then not delivered to anyone.
        Intent intent = new Intent(context, ResourceBuildingActivity.class);
        intent.putExtra("map_id", mapId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, ResourceBuildingActivity.REQUEST_OPEN_RESOURCE_BUILDING);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Both tabs receive the same Bundle. Reading building.acBuildingId requires the building to be
     * loaded first.
     */
    public void createTabs() {
        Bundle b = new Bundle();
        b.putSerializable("map_id", mapId);
        b.putSerializable("building", building);
        b.putSerializable("ac_building_id", building.acBuildingId);
        b.putSerializable("building_name", buildingName);
        b.putSerializable("production_list", production);
        b.putSerializable("original_production_list", originalProduction);

        String material = getResources().getString(ResourceIds.getString("resource_building_tab_main"));
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, material, ResourceIds.getDrawable("tabstore_left")),
                "alliance_city_resource_building_main", ResourceBuildingFragment.class, b);

        String details = getResources().getString(ResourceIds.getString("resource_building_tab_details"));
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, details, ResourceIds.getDrawable("tabstore_right")),
                "alliance_city_resource_building_details", AcBuildingDetailsFragment.class, b);

        TabColorChangeListener tabListener = new TabColorChangeListener(this);
        tabListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        tabListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");

        setOnTabChangeListener(tabListener);
        // Called once by hand so the initially selected tab gets its colour before any tab change
        // happens.
        tabListener.onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart but removed only in onDestroy, so the observer stays attached
        // while the activity is stopped.
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(buildingObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // timerView stays null until updateUpgradeView has run, so all three lifecycle hooks guard
        // against null.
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
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed here to match the registration in onStart.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(buildingObserver);
        this.commandCallback.contextRef.clear();
    }

    /**
     * Built as a field initializer, so it exists before onStart registers it.
     */
    public final Observer buildingObserver = new ResourceBuildingObserver(this);

    /**
     * Rebuilds the whole window and requests the building again; the reply runs onCommandSuccess
     * and therefore the collect task once more. Does nothing when mapId is -1.
     */
    public void refreshBuilding() {
        if (mapId != -1) {
            WaitDialog.show(this);

            // Clears the old tab indicators before the layout is replaced.
            getTabWidget().removeAllViews();
            setContentView(ResourceIds.getLayout("ac_building_main_window"));

            // the new layout needs its close button listener again
            findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

            Command guildBuildingRequest = new Command(new WeakReference<Context>(this), "get_building_info", "alliancecity.alliancecity",
                    Command.makeParams(mapId), commandCallback);
        }
    }

    /**
     * Shows the timer only for an upgrade of this building with time_left above 0. Otherwise it
     * shows the upgrade button, for example when there is no entry or when time_left is 0.
     */
    public final void updateUpgradeView() {
        View upgradeButton = findViewById(ResourceIds.getId("upgrade_button"));
        timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));

        // See if the building is currently being upgraded
        AcGuildUpgradeBuilding upgradeBuilding = findUpgradeBuilding();
        if (upgradeBuilding != null && upgradeBuilding.time_left > 0) {
            upgradeButton.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
            timerView.setStartDate(upgradeBuilding.getStartDate());
            timerView.setInitSecondsToComplete(upgradeBuilding.getInitialSecondsToComplete());
            timerView.setSecondsToComplete(upgradeBuilding.getSecondsToComplete());
            // Both listeners receive this specific upgrade entry, which is what startSpeedUp later
            // passes on.
            timerView.setOnTimeUpListener(new BuildingTimeUpListener2(this, upgradeBuilding));
            timerView.setOnClickListener(new ResourceBoostClickListener(this, upgradeBuilding));
            timerView.startTimer();
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(upgradeClickListener);

            timerView.setVisibility(View.GONE);

            // At or above maxLevel the button is still visible but disabled. Nothing in this
            // method re-enables it.
            if (building.buildingLevel >= building.maxLevel) {
                ItemUtils.setEnabledState(upgradeButton, false);
            }
        }
    }

    /**
     * Linear search of the shared upgrade list by building id that returns the first match.
     * Returns null when no building is loaded yet or no entry matches.
     */
    public final AcGuildUpgradeBuilding findUpgradeBuilding() {
        if (building == null) {
            return null;
        }

        for (AcGuildUpgradeBuilding b : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
            if (b.ac_building_id == building.acBuildingId) {
                return b;
            }
        }

        return null;
    }

    /**
     * The static methods below give helper classes that hold the activity access to its fields and
     * methods.
     */
    public static AcGuildUpgradeBuilding getUpgradeBuilding(ResourceBuildingActivity activity) {
        return activity.findUpgradeBuilding();
    }

    public static AcTimerView getTimerView(ResourceBuildingActivity activity) {
        return activity.timerView;
    }

    public static AcResourceBuilding getBuilding(ResourceBuildingActivity activity) {
        return activity.building;
    }

    public static String getBuildingName(ResourceBuildingActivity activity) {
        return activity.buildingName;
    }

    public static void setBuildingName(ResourceBuildingActivity activity, String buildingName) {
        activity.buildingName = buildingName;
    }

    public static ArrayList<AcProduceAcResource> getProduction(ResourceBuildingActivity activity) {
        return activity.production;
    }

    public static void setProduction(ResourceBuildingActivity activity, ArrayList<AcProduceAcResource> production) {
        activity.production = production;
    }

    public static ArrayList<AcProduceAcResource> getOriginalProduction(ResourceBuildingActivity activity) {
        return activity.originalProduction;
    }

    public static void setOriginalProduction(ResourceBuildingActivity activity, ArrayList<AcProduceAcResource> originalProduction) {
        activity.originalProduction = originalProduction;
    }

    public static void finishCollect(ResourceBuildingActivity activity, Context context, Item reward, int quantity, long aciGainedScore, long aciGainedAllegiance) {
        activity.returnCollectResult(context, reward, quantity, aciGainedScore, aciGainedAllegiance);
    }

    public static void refreshUpgradeView(ResourceBuildingActivity activity) {
        activity.updateUpgradeView();
    }

    /**
     * Opens the speed-up window for this upgrade. A SPEEDUP_DONE result from it closes this
     * activity in onActivityResult.
     */
    public static void startSpeedUp(ResourceBuildingActivity activity, AcGuildUpgradeBuilding building) {
        Intent intent = BuildingSpeedUpActivity.createIntent(activity, building, activity.buildingName);
        activity.startActivityForResult(intent, 1337);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 and SPEEDUP_DONE both close this window. Any other result, including
        // CLOSE_SPEEDUP_DIALOG, leaves it open.
        if (resultCode == 200) {
            finish();
        } else if (resultCode == BuildingSpeedUpActivity.SPEEDUP_DONE) {
            finish();
        }
    }
}
