/*
 * Opens the alliance city window for one material building, identified by a map id, and builds its
 * header and four tabs. onCreate shows a wait dialog and sends the "get_building_info" command,
 * whose reply reaches commandHandler. The shared success path turns "building_info" into
 * materialBuilding, pushes its level and resources into GameDataManager's allianceCityInfo and
 * picks up any running upgrade for this map id. BuildingCommandHandler then runs
 * MaterialBuildingLoadTask on the activity. When a guild command answered through
 * MaterialGuildCommandProtocol succeeds, the wait dialog closes and setupHeader and createTabs
 * run, so acBuilding and materialBuilding must be filled by then.
 */
package jp.talveren.rpgplus.common.alliancecity.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcMaterialBuilding;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcCombineAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.WaitDialog;
import unnamed.MaterialDetailsFragment;
import unnamed.ImagePaths;
import unnamed.ProductionFragment;
import unnamed.ItemUtils;
import unnamed.MaterialProductionFragment;
import unnamed.GuildResourceRegistry;
import unnamed.CommonUtils;
import unnamed.MaterialBuildingClickListener;
import unnamed.MaterialBuildingTimeUpListener;
import unnamed.MaterialBuildingClickListener2;
import unnamed.MaterialBuildingObserver;
import unnamed.MaterialBuildingClickListener3;
import unnamed.MaterialBuildingTypeReference;
import unnamed.CloseClickListener;
import unnamed.FactionErrorType;
import unnamed.MaterialBuildingLoadTask;
import unnamed.MaterialBuildingCloseListener;
import unnamed.DismissAndFinishListener;
import unnamed.TabStyleListener;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.ErrorDialogs;
import unnamed.ProductionRow;
import unnamed.CloseButtonListener;
import unnamed.MaterialCombineFragment;
import unnamed.GameDataManager;

public class MaterialBuildingActivity extends TabFragmentActivity {

    /**
     * Intent extra keys. start() and onCreate use MAP_ID, and openBuildingUpgrade passes all four
     * to BuildingUpgradeActivity.
     */
    private static final String BUILDING_NAME = "building_name";
    private static final String MAP_ID = "map_id";
    private static final String BUILDING_LEVEL = "building_level";
    private static final String NEXT_UPGRADE = "next_upgrade";

    public static final int RESOURCE_MAX    = 5;

    /**
     * Registered on GameDataManager's allianceCityInfo in onStart and removed in onDestroy.
     */
    public final Observer buildingObserver = new MaterialBuildingObserver(this);

    /**
     * Set by MaterialGuildCommandProtocol.onCommandSuccess to the guild member whose player id
     * equals the current player's; it stays null when no member matches.
     */
    public GuildMember playerMember;

    /**
     * Is -1 when the intent carries no map id; onCreate then sends no request, so the header and
     * tabs are never built.
     */
    public int mapId;

    public AcBuilding acBuilding;
    /**
     * A non-null value means an upgrade is running, and setupHeader then shows the countdown timer
     * instead of the upgrade button.
     */
    public AcGuildUpgradeBuilding guildUpgradeBuilding;
    /**
     * Filled from the "building_info" value of the get_building_info reply; setupHeader,
     * setupUpgradeButton and openBuildingUpgrade all read it without a null check.
     */
    public AcMaterialBuilding materialBuilding;
    public List<AcProduceAcMaterial> produceMaterials;
    public List<AcProduceAcMaterial> pendingProduceMaterials;
    public List<AcBuildingUpgrade> buildingUpgrades;
    public List<AcCombineAcMaterial> combineMaterials;
    public List<AcMaterial> materials;
    public List<AcResource> resources;

    public HashMap<Integer, ProductionSlot> produceSlots = new HashMap<>();
    public HashMap<Integer, Long> producedQuantities = new HashMap<>();

    public AcMaterial selectedMaterial;
    /**
     * openBuildingUpgrade looks up items here by produced material id and reads mName directly, so
     * an entry must exist for every material produced at the next level.
     */
    public HashMap<Integer, Item> itemCache = new HashMap<>();
    public HashMap<Integer, Item> itemLookup = new HashMap<>();

    /**
     * Assigned only by setupUpgradeTimer, so it stays null while the upgrade button is shown; the
     * lifecycle methods check it before starting or stopping the timer.
     */
    public AcTimerView timerView;

    /**
     * Built during field initialisation with a weak reference to this activity; onCreate passes it
     * as the callback of the building info command.
     */
    public BuildingCommandHandler commandHandler = new BuildingCommandHandler(new WeakReference<>(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call made later by setupHeader or
        // createTabs.
        setContentView(ResourceIds.getLayout("ac_building_main_window"));

        Intent intent = getIntent();
        // -1 is the fallback used when the extra is missing.
        mapId = intent.getIntExtra(MAP_ID, -1);

        if (mapId != -1) {
            // The wait dialog stays open until an error handler or
            // MaterialGuildCommandProtocol.onCommandSuccess closes it; the building info success
            // path does not close it.
            WaitDialog.show(this);

            // The only parameter is the map id. Success and error both go to commandHandler.
            new Command(new WeakReference(MaterialBuildingActivity.this),
                    "get_building_info", "alliancecity.alliancecity",
                    Command.makeParams(mapId), commandHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the shared city info from calling back into a destroyed
        // activity.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(buildingObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            // onPause and onStop both stop the countdown, and onResume restarts it, so it runs
            // only while the window is in the foreground.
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
    public void onStart() {
        super.onStart();
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(buildingObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    /**
     * Finishes the activity; it takes a View so that its signature fits a click handler.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }

    public void setGuildUpgradeBuilding(AcGuildUpgradeBuilding building) {
        guildUpgradeBuilding = building;
    }

    public void setMaterial(AcMaterial material) {
        selectedMaterial = material;
    }

    /**
     * Adds four tabs whose indices follow the call order: production 0, combine 1, details 2,
     * material production 3. The index values given to TabStyleListener depend on this order.
     */
    public void createTabs() {
        addTab("ac_material_material_tab_label", ResourceIds.getDrawable("tabstore_left"), ProductionFragment.class);
        addTab("ac_material_combine_tab_label", ResourceIds.getDrawable("tabstore_center"), MaterialCombineFragment.class);
        addTab("ac_material_details_tab_label", ResourceIds.getDrawable("tabstore_right"), MaterialDetailsFragment.class);
        addTab("ac_material_production_tab", ResourceIds.getDrawable("tabstore_center"), MaterialProductionFragment.class);

        TabStyleListener listener = new TabStyleListener(this);
        // With lastIndex 3 and lastSubIndex 0, selecting tab 3 also marks tab 0 as selected.
        listener.lastIndex = 3;
        listener.lastSubIndex = 0;
        listener.selectedColor = ResourceIds.getColor("alliance_city_tab_selected");
        listener.unselectedColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(listener);
        getCurrentTabIndex();

        // While the tab at lastIndex is selected, the tab at linkedIndex is highlighted as well
        TabFragmentActivity activity = listener.activityRef.get();
        // The same styling the listener applies on a tab change is run once here, because the
        // first tab is already selected before any change event fires.
        if (activity != null && !activity.isFinishing()) {
            if (!activity.isFinishing()) {
                TabWidget tabWidget = activity.getTabWidget();
                int selectedIndex = activity.getCurrentTabIndex();
                for (int index = 0; index < tabWidget.getTabCount(); index++) {
                    View tab = tabWidget.getChildAt(index);
                    TextView nameView = (TextView) tab.findViewById(ResourceIds.getId("name"));
                    Resources res = activity.getResources();
                    // A tab is deselected unless it is the current one, or it is tab 0 while tab 3
                    // is current. For example, with tab 3 current, tabs 0 and 3 show selectedColor
                    // and tabs 1 and 2 show unselectedColor; with tab 1 current, only tab 1 does.
                    if (index != selectedIndex && (selectedIndex != listener.lastIndex || index != listener.lastSubIndex)) {
                        tab.setSelected(false);
                        nameView.setTextColor(res.getColor(listener.unselectedColor));
                    } else {
                        tab.setSelected(true);
                        nameView.setTextColor(res.getColor(listener.selectedColor));
                    }
                }
            }
            // Runs after every tab has its selection state and colour.
            activity.updateTabs();
        }
    }

    /**
     * Builds the tab indicator from the label string resource named by labelId. That same id
     * becomes the tab's tag.
     */
    public void addTab(String labelId, int drawableId, Class<? extends Fragment> klass) {
        View tabIndicator = PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(labelId)), drawableId);

        // A tab whose label resolves to an empty string is still added but made invisible, so the
        // positions of the tabs after it do not shift.
        if (getString(ResourceIds.getString(labelId)).isEmpty()) {
            tabIndicator.setVisibility(View.INVISIBLE);
        }

        addTab(tabIndicator, labelId, klass);
    }

    /**
     * Fills the title with the building name and level. It then shows either the upgrade timer,
     * when guildUpgradeBuilding was found, or the upgrade button. Both acBuilding and
     * materialBuilding must be non-null before this call.
     */
    public void setupHeader() {
        CustomTextView titleTextView   = (CustomTextView) findViewById(ResourceIds.getId("title_textview"));

        titleTextView.setText(getResources().getString(ResourceIds.getString("ac_material_building_title"), acBuilding.name, materialBuilding.buildingLevel));

        if (guildUpgradeBuilding == null) {
            setupUpgradeButton();
        } else {
            setupUpgradeTimer();
        }

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    /**
     * Hides the upgrade button, then sets up the countdown from the running upgrade's start date,
     * its total seconds and its remaining seconds. Storing the view in the field lets the
     * lifecycle methods pause and resume it.
     */
    public void setupUpgradeTimer() {
        findViewById(ResourceIds.getId("upgrade_button")).setVisibility(View.GONE);
        timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));
        timerView.setStartDate(guildUpgradeBuilding.start_date);
        timerView.setInitSecondsToComplete(guildUpgradeBuilding.initial_seconds_to_upgrade);
        timerView.setSecondsToComplete(guildUpgradeBuilding.seconds_to_upgrade);
        timerView.setOnTimeUpListener(new MaterialBuildingTimeUpListener(MaterialBuildingActivity.this));
        timerView.setOnClickListener(new MaterialBuildingClickListener2(this));
        timerView.setVisibility(View.VISIBLE);
        timerView.startTimer();
    }

    public void setupUpgradeButton() {
        View button = findViewById(ResourceIds.getId("upgrade_button"));
        button.setOnClickListener(new MaterialBuildingClickListener(this));
        button.setVisibility(View.VISIBLE);
        // At or above maxLevel the button stays visible but is disabled.
        if (materialBuilding.buildingLevel >= materialBuilding.maxLevel) {
            ItemUtils.setEnabledState(button, false);
        }

        // This local variable shadows the field, so the field timerView keeps its previous value,
        // null unless setupUpgradeTimer ran.
        AcTimerView timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));
        timerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 200 and 300 both close this window; any other code leaves it open. The
        // request code is not checked, so both activities started with 1337 are treated the same.
        if (resultCode == 200) {
            finish();
        } else if (resultCode == 300) {
            finish();
        }
    }

    public void openSpeedUp(SpeedUpItem item, String buildingName) {
        // Uses the same request code, 1337, as openBuildingUpgrade.
        startActivityForResult(BuildingSpeedUpActivity.createIntent(this, item, buildingName), 1337);
    }

    /**
     * Opens the upgrade screen with the building data and a list of rows for the materials
     * produced at the next level. Each row shows the gain compared with the current level.
     */
    public final void openBuildingUpgrade(View v) {
        Intent intent = new Intent(getApplicationContext(), BuildingUpgradeActivity.class);
        intent.putExtra(MAP_ID, mapId);
        intent.putExtra(NEXT_UPGRADE, materialBuilding.nextUpgrade);
        intent.putExtra(BUILDING_NAME, acBuilding.name);
        intent.putExtra(BUILDING_LEVEL, materialBuilding.buildingLevel);

        ArrayList<ProductionRow> rows = new ArrayList<>();

        Map<Integer, List<AcProduceAcMaterial>> rewards = new HashMap<>();
        Map<Pair<Integer, Integer>, Long> rewardMap = new HashMap<>();
        // rewardMap keys each entry unlocked so far by (material id, required level). rewards
        // groups every entry by its required level, whatever the current level is.
        for (AcProduceAcMaterial reward : produceMaterials) {
            if (reward.required_building_level <= materialBuilding.buildingLevel) {
                rewardMap.put(new Pair<>(reward.produced_ac_material_id, reward.required_building_level), reward.produced_ac_material_quantity);
            }
            if (!rewards.containsKey(reward.required_building_level)) {
                List<AcProduceAcMaterial> newRewards = new ArrayList<>();
                newRewards.add(reward);
                rewards.put(reward.required_building_level, newRewards);
            } else {
                List<AcProduceAcMaterial> existingRewards = rewards.get(reward.required_building_level);
                existingRewards.add(reward);
                rewards.put(reward.required_building_level, existingRewards);
            }
        }

        // Construct pending rewards
        int nextLevel = materialBuilding.buildingLevel + 1;
        // No rows are built at max level, or when no entry requires the next level; the extra is
        // then an empty list.
        if (nextLevel <= materialBuilding.maxLevel && rewards.containsKey(nextLevel)) {
            for (AcProduceAcMaterial tierReward : rewards.get(nextLevel)) {
                Item item = itemCache.get(tierReward.produced_ac_material_id);
                // The key uses the current level, so it matches only entries that require exactly
                // the current level, not lower ones.
                Pair<Integer, Integer> key = new Pair<>(tierReward.produced_ac_material_id, materialBuilding.buildingLevel);
                if (!rewardMap.containsKey(key)) {
                    String imagePath = ImagePaths.rowImagePath(item);
                    String title = item.mName;
                    String right = String.format("+ %d", tierReward.produced_ac_material_quantity);
                    // The final true marks a material that has no entry at the current level, and
                    // its row shows the full next-level quantity.
                    rows.add(new ProductionRow(imagePath, title, nextLevel, right, true));
                } else {
                    long alreadyPossessed = rewardMap.get(key);
                    String imagePath = ImagePaths.rowImagePath(item);
                    String title = item.mName;
                    // Shows only the increase. For example, at level 2 with material 7 producing
                    // 10 at level 2 and 15 at level 3, the row reads "+ 5"; a material listed only
                    // at level 3 with quantity 4 reads "+ 4".
                    String right = String.format("+ %d", tierReward.produced_ac_material_quantity - alreadyPossessed);
                    rows.add(new ProductionRow(imagePath, title, nextLevel, right, false));
                }
            }
        }

        // An ArrayList is Serializable, so this call uses the Serializable overload of putExtra.
        intent.putExtra("building_upgrade_reward_items", rows);
        startActivityForResult(intent, 1337);
    }

    /**
     * The tab fragments read the material quantities when their views are built, so the current
     * tab's fragment is detached and attached again to show new quantities.
     */
    public void refreshMaterials() {
        Fragment current = getSupportFragmentManager().findFragmentByTag(getCurrentTabTag());
        if (current != null) {
            // commitAllowingStateLoss lets the refresh run after the activity state has been
            // saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
        }
    }

    public void showFloatingTexts(long spentAmount, String spentName, long gainedAmount, String gainedName) {
        FloatingTextsView floatingView = (FloatingTextsView) findViewById(ResourceIds.getId("floating_textview"));
        floatingView.setVisibility(View.VISIBLE);
        // Uses the size from the last measure pass; if the view has never been measured, both
        // values are 0 and the texts start at its top-left corner.
        int centerX = floatingView.getMeasuredWidth() / 2;
        int centerY = floatingView.getMeasuredHeight() / 2;
        List<String> texts = new ArrayList<>();
        // Entries in texts and colors are paired by index. For example, spending 50 of one
        // material and gaining 1 of another gives "-50 <name>" in red and "+1 <name>" in green.
        texts.add(CommonUtils.newStringBuilder("-").append(String.valueOf(spentAmount)).append(" ").append(spentName).toString());
        texts.add("+" + String.valueOf(gainedAmount) + " " + gainedName);
        List<Integer> colors = new ArrayList<>();
        // red
        colors.add(Integer.valueOf(-65536));
        // green
        colors.add(Integer.valueOf(-16711936));
        floatingView.addTexts(texts, colors, centerX, centerY, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * Starts this activity with only the map id extra, which onCreate reads.
     */
    public static void start(Context context, int mapId) {
        Intent intent = new Intent(context, MaterialBuildingActivity.class);
        intent.putExtra(MAP_ID, mapId);
        context.startActivity(intent);
    }

    /**
     * A static class holding only a weak context reference, so a late command reply does nothing
     * once the context has been collected.
     */
    public static class WeakContextCommandProtocol implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public WeakContextCommandProtocol(WeakReference<Context> context) {
            contextRef = context;
        }

        @Override
        public void onCommandError(CommandResponse response, String accessCode, String statusCode) {
            // The wait dialog is closed even when the context is gone, so it is never left open by
            // an error.
            WaitDialog.close();

            Context context = contextRef.get();

            if (context != null) {
                MaterialBuildingClickListener3 listener =
                    new MaterialBuildingClickListener3(this);
                HashMap<String, String> returnMap = null;
                // A null response leaves returnMap null, which leads to the generic error dialog
                // further down.
                if (response == null) {
                    getClass().getSimpleName();
                } else {
                    // mReturnValue must be a map of strings here, or this cast fails when the map
                    // is read.
                    returnMap = (HashMap<String, String>) response.mReturnValue;
                }
                if (returnMap != null) {
                    String reason = returnMap.get("reason");
                    // Only the reasons NOT_EXIST_ALLIANCE_CITY and NOT_IN_GUILD get their own
                    // message, with MaterialBuildingClickListener3 on the dialog. Every other
                    // reason gets the generic error built from the status and access codes.
                    if ("NOT_EXIST_ALLIANCE_CITY".equals(reason)) {
                        ErrorDialogs.showDialog(context.getResources().getString(
                            ResourceIds.getString("ac_material_no_city")), context, listener);
                    } else if ("NOT_IN_GUILD".equals(reason)) {
                        ErrorDialogs.showDialog(context.getResources().getString(
                            ResourceIds.getString("ac_material_no_guild")), context, listener);
                    } else {
                        ErrorDialogs.showError(statusCode, accessCode, context);
                    }
                } else {
                    ErrorDialogs.showError(statusCode, accessCode, context);
                }
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            Context context = contextRef.get();

            // Does nothing unless the weak reference still holds a MaterialBuildingActivity.
            if (context instanceof MaterialBuildingActivity) {
                MaterialBuildingActivity activity = (MaterialBuildingActivity) context;
                Map<String, Object> building = (Map<String, Object>) response.mReturnValue;

                // Jackson converts the "building_info" value into the typed model. A missing value
                // gives null, which takes the error branch below.
                activity.materialBuilding = RPGPlusApplication.getObjectMapper().convertValue(
                    building.get("building_info"), new MaterialBuildingTypeReference(this));

                if (activity.materialBuilding == null) {
                    getClass().getSimpleName();
                    String errorMsg = "Map ID ".concat(String.valueOf(
                        activity.mapId)).concat(" is not a material building");
                    CloseClickListener listener =
                        new CloseClickListener(this);
                    // Shows the no-material-building dialog with a CloseClickListener.
                    ErrorDialogs.showDialog(context.getResources().getString(ResourceIds.getString(
                        "ac_material_error_no_material_building")), context, listener);
                } else {
                    int buildingId = activity.materialBuilding.acBuildingId;
                    int buildingLevel = activity.materialBuilding.buildingLevel;
                    AllianceCityInfo allianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;
                    // Copies the fresh level and resources into the shared city info, so other
                    // observers of allianceCityInfo see them as well.
                    allianceCityInfo.updateBuildingLevel(buildingId, buildingLevel);
                    allianceCityInfo.updateAcResources(activity.materialBuilding.acResources);

                    // Takes the first running upgrade for this map id. If none is found,
                    // guildUpgradeBuilding keeps its earlier value, null at first, and setupHeader
                    // shows the upgrade button.
                    for (AcGuildUpgradeBuilding upgradeBuilding : allianceCityInfo.upgradeBuildings) {
                        if (upgradeBuilding.ac_map_id == activity.mapId) {
                            activity.setGuildUpgradeBuilding(upgradeBuilding);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The parent method runs first, so materialBuilding and guildUpgradeBuilding are set before
     * the load task starts.
     */
    public class BuildingCommandHandler extends WeakContextCommandProtocol {
        /** The activity whose fields the load task fills. */
        public final MaterialBuildingActivity activity = MaterialBuildingActivity.this;

        public BuildingCommandHandler(WeakReference<Context> contextRef) {
            super(contextRef);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            super.onCommandSuccess(response);
            // requireNonNull throws if the application has no database agent, before the task is
            // created.
            new MaterialBuildingLoadTask(this,
                        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(MaterialBuildingActivity.this);
        }
    }

    /**
     * Handles the guild command that leads to the header and tabs. Only GuildCommandProtocol's
     * constructor receives the activity directly; this class's own callbacks get it through a weak
     * reference.
     */
    public class MaterialGuildCommandProtocol extends GuildCommandProtocol {
        public final WeakReference<MaterialBuildingActivity> activityRef;

        public MaterialGuildCommandProtocol(MaterialBuildingActivity activity) {
            super(activity, null);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // NOT_IN_GUILD is the only error type this protocol reports as retryable.
            return Arrays.asList(new FactionErrorType[]{FactionErrorType.NOT_IN_GUILD});
        }

        @Override
        public void onCommandError(CommandResponse response, String accessCode, String statusCode) {
            WaitDialog.close();

            MaterialBuildingActivity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                String errorCode;
                if (response != null) {
                    Map<String, String> returnMap =
                        (Map<String, String>) response.mReturnValue;
                    // The error code is the reply's "reason"; a null response falls back to
                    // "GENERIC_ERROR".
                    errorCode = returnMap.get("reason");
                } else {
                    errorCode = "GENERIC_ERROR";
                }

                FactionErrorType errorType = parseErrorCode(errorCode);
                // An error code that parseErrorCode maps to null shows no dialog at all, and only
                // the wait dialog is closed.
                if (errorType != null) {
                    // The type with ordinal 17 gets the not-in-faction message with a
                    // MaterialBuildingCloseListener. Every other type gets a generic dialog whose
                    // OK button uses a DismissAndFinishListener.
                    if (errorType.ordinal() == 17) {
                        WaitDialog.close();
                        ErrorDialogs.showDialog(MaterialBuildingActivity.this.getResources().getString(
                            ResourceIds.getString("profile_not_in_faction")), activity,
                            new MaterialBuildingCloseListener(this));
                    } else {
                        SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(new ContextThemeWrapper(activity, ResourceIds.getStyle("Theme_Translucent_Alert")));
                        DismissAndFinishListener listener =
                            new DismissAndFinishListener(this);
                        builder.setTitle(ResourceIds.getString("faction_error_title_generic_error"));
                        builder.setMessage(ResourceIds.getString("faction_error_generic_error"));
                        builder.setPositiveButton(ResourceIds.getString("ok"), listener);

                        builder.show();
                    }
                }
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            Map<String, Object> returnMap = (Map<String, Object>) response.mReturnValue;
            // Jackson converts the "guild" value into GuildDetails. The ranks are then computed
            // before the members are scanned.
            GuildDetails guildDetails = RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("guild"),
                GuildDetails.class);
            guildDetails.updateMemberRanks();

            // The loop has no break, so if several members had the current player's id, the last
            // one would win.
            for (Object member : guildDetails.mGuildMembers.toArray()) {
                GuildMember guildMember = (GuildMember) member;
                if (guildMember.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    playerMember = guildMember;
                }
            }
            // The guild resources and details are stored globally even when the activity is gone.
            // Only the UI steps below depend on it being alive.
            GuildResourceRegistry.instance.setResources(guildDetails.mResourceList);
            GameDataManager.INSTANCE.setGuildDetails(guildDetails);

            MaterialBuildingActivity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                WaitDialog.close();
                // The header is built before the tabs; setupHeader needs acBuilding and
                // materialBuilding to be set already.
                MaterialBuildingActivity.this.setupHeader();
                MaterialBuildingActivity.this.createTabs();
            }
        }
    }

    /**
     * Holds one production slot as start time, level, duration and quantity, in constructor order;
     * produceSlots uses it as its value type.
     */
    public static class ProductionSlot {
        public long startTime;
        public int level;
        public long duration;
        public int quantity;

        public ProductionSlot(long time, int l, long d, int q) {
            startTime = time;
            level = l;
            duration = d;
            quantity = q;
        }
    }
}
