/*
 * Shows the screen for constructing or upgrading an alliance city building of one map and tier,
 * split into a store tab and a build tab. launch passes the map id and tier as extras, and
 * onCreate reads them. Only when both are set does it show a wait dialog and run a
 * BuildingConstructionTask. The nested ConstructionCommandProtocol stores the guild details and
 * this player's member entry, then sends the get_alliance_city_info command. That command's
 * callback stores the city info, picks the upgrade building for this map, fills availableUpgrades
 * and finally calls createTabs. buildRequirements turns an upgrade's costs into requirement
 * entries keyed by the REQ_ constants, each set against the guild's money, city resources or
 * building levels.
 */
package jp.talveren.rpgplus.common.alliancecity.construction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.model.json.AcGuildBuilding;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.common.model.json.AcResources;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.BuildingConstructionTask;
import unnamed.ConstructBuildingFragment;
import unnamed.BuildingConstructionFragment;
import unnamed.UpgradeRequirement;
import unnamed.GuildResourceRegistry;
import unnamed.NumberFormatter;
import unnamed.RewardEntry;
import unnamed.FactionErrorType;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.ErrorDialogs;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;
import unnamed.WaitDialog;

/**
 * Activity holding the store and build tabs for constructing or upgrading an alliance city building.
 */
public class BuildingConstructionActivity extends TabFragmentActivity {

    /**
     * List of building upgrades
     */
    public List<AcBuildingUpgrade> upgrades;

    /**
     * List of Buildings
     */
    public List<AcBuilding> buildings;

    /**
     * List of resources
     */
    public List<AcResource> acResourceList;

    /**
     * Building upgrades that can still be constructed
     */
    public List<AcBuildingUpgrade> availableUpgrades = new ArrayList<AcBuildingUpgrade>();

    /**
     * Descriptors keyed by building id
     */
    public HashMap<Integer, RewardEntry> upgradeDescriptors = new HashMap<Integer, RewardEntry>();

    /**
     * Items of the alliance city resources, keyed by resource number
     */
    public HashMap<Integer, Item> itemsById = new HashMap<Integer, Item>();

    /**
     * Map id from the map_id extra, or -1 when the extra is absent, in which case onCreate loads
     * nothing. It is compared with ac_map_id to find this map's upgrade building.
     */
    public int mapId;
    /**
     * Tier from the tier extra, or 0 when absent. It is formatted into the header title and used
     * to keep only upgrades whose building has this tier.
     */
    public int tier;

    /**
     * Selected building upgrade
     */
    public AcBuildingUpgrade upgrade;

    /**
     * Upgrade building on this map, if any
     */
    public AcGuildUpgradeBuilding upgradeBuilding;

    /**
     * Set in onCommandSuccess to the guild member whose player id equals the current player's. If
     * no member matches, it keeps its previous value.
     */
    public GuildMember playerMember;
    /**
     * Keys of the map returned by buildRequirements, where an entry exists only when the upgrade
     * really asks for that cost. Resource keys 4 to 8 match city resources 1 to 5 and itemsById
     * keys 1 to 5.
     */
    public static final int REQ_SOFT_CURRENCY = 0;
    public static final int REQ_BUILDING1 = 1;
    public static final int REQ_BUILDING2 = 2;
    public static final int REQ_BUILDING3 = 3;
    public static final int REQ_RESOURCE1 = 4;
    public static final int REQ_RESOURCE2 = 5;
    public static final int REQ_RESOURCE3 = 6;
    public static final int REQ_RESOURCE4 = 7;
    public static final int REQ_RESOURCE5 = 8;

    /**
     * Starts this activity.
     * 
     * @param mapId Current active mapId
     * @param tier Selected tier
     */
    public static void launch(Context context, int mapId, int tier) {
        Intent intent = new Intent(context, BuildingConstructionActivity.class);
        // These extra keys must match the ones onCreate reads, or the defaults of -1 and 0 apply
        // and nothing is loaded.
        intent.putExtra("map_id", mapId);
        intent.putExtra("tier", tier);
        context.startActivity(intent);
    }

    /**
     * Close button press action.
     */
    @SuppressWarnings("unused")
    public void closeButtonOnClick(View view) {
        finish();
    }

    /**
     * Adds the tabs; their order depends on whether an upgrade building exists.
     */
    public void createTabs() {
        // With no upgrade building on this map the store tab is added first. When one exists the
        // build tab is added first.
        if (upgradeBuilding == null) {
            addTab("ac_building_construction_store_tab_label", ResourceIds.getDrawable("tabstore_left"), BuildingConstructionFragment.class);
            addTab("ac_building_construction_build_tab_label", ResourceIds.getDrawable("tabstore_center"), ConstructBuildingFragment.class);
        } else {
            addTab("ac_building_construction_build_tab_label", ResourceIds.getDrawable("tabstore_center"), ConstructBuildingFragment.class);
            addTab("ac_building_construction_store_tab_label", ResourceIds.getDrawable("tabstore_left"), BuildingConstructionFragment.class);
        }

    }

    /**
     * Sets up the header with the tier title and the guild's money.
     */
    public void refreshHeader() {
        CustomTextView titleTV = ((CustomTextView) findViewById(ResourceIds.getId("title_textview")));
        // The tier number is formatted into the title string, so that string resource must take
        // one argument.
        String titleText = getResources().getString(ResourceIds.getString("ac_building_construction_title"), tier);
        titleTV.setText(titleText);

        String subtitleText = getResources().getString(ResourceIds.getString("ac_building_construction_subtitle"));
        ((CustomTextView) findViewById(ResourceIds.getId("subtitle_textview"))).setText(subtitleText);
        View closeButton = findViewById(ResourceIds.getId("close_button"));
        closeButton.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        // Money stays 0 if the guild has no resource with id money. This loop does not break, so
        // the last matching entry wins.
        long money = 0;

        // Guild details must already be stored in GameDataManager when this runs.
        for (GuildResources res : GameDataManager.INSTANCE.getGuildDetails().mResourceList) {
            if ("money".equals(res.mId)) {
                money = res.mResourceAmount;
            }
        }
        // The header shows the cash row and hides the build time, while refreshBuildingInfo does
        // the opposite.
        findViewById(ResourceIds.getId("build_time")).setVisibility(View.GONE);
        TextView moneyView = (TextView) findViewById(ResourceIds.getId("cash_textview"));
        moneyView.setText(NumberFormatter.formatNumber(money));
        findViewById(ResourceIds.getId("cash_title_ll")).setVisibility(View.VISIBLE);
    }

    /**
     * Set up the root building info whether constructing building or upgrading
     */
    public void refreshBuildingInfo() {
        // Both ids stay 0 when there is neither an upgrade building nor a selected upgrade.
        int buildingId = 0;
        int acBuildingId = 0;

        // An upgrade building on this map takes precedence over the selected upgrade for the
        // displayed ids.
        if (upgradeBuilding != null) {
            buildingId = upgradeBuilding.building_id;
            acBuildingId = upgradeBuilding.ac_building_id;
        } else if (upgrade != null) {
            buildingId = upgrade.building_id;
            acBuildingId = upgrade.ac_building_id;
        }
        CustomTextView titleTV = ((CustomTextView) findViewById(ResourceIds.getId("title_textview")));
        // The subtitle shows the description of the first building whose id matches. If none
        // matches, the subtitle keeps its earlier text.
        for (AcBuilding b : buildings) {
            if (b.id == acBuildingId) {
                ((CustomTextView) findViewById(ResourceIds.getId("subtitle_textview"))).setText(b.description);
                break;
            }
        }
        // Descriptors are looked up by building_id, not ac_building_id. When none is found, the
        // title keeps the text set before.
        RewardEntry alliancePart = upgradeDescriptors.get(buildingId);
        if (alliancePart == null) {
            String tag = BuildingConstructionActivity.class.getSimpleName();
            String msg = "AcBuildingUpgrade with building id " + buildingId + " returned null";
        } else {
            titleTV.setText(alliancePart.getName());
        }
        // Hide the cash display
        findViewById(ResourceIds.getId("cash_title_ll")).setVisibility(View.GONE);
        CustomTextView buildTV = ((CustomTextView) findViewById(ResourceIds.getId("build_time")));
        // Build time is shown only when no upgrade building exists, formatted from the selected
        // upgrade's seconds_to_upgrade.
        if (upgradeBuilding != null) {
            buildTV.setVisibility(View.GONE);
        } else {
            buildTV.setText(getString(ResourceIds.getString("ac_building_construction_build_time"), NumberFormatter.formatDuration(upgrade.seconds_to_upgrade)));
            buildTV.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Closes the activity when a result code of 300 is returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any activity started for a result that returns 300
        // closes this one. That includes the speed-up screen started with request code 1337.
        switch (resultCode) {
            case 300:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the refresh methods.
        setContentView(ResourceIds.getLayout("ac_building_construction"));

        Intent i = getIntent();
        // Missing extras give -1 and 0, which fail the check below and leave the screen without
        // data or tabs.
        mapId = i.getIntExtra("map_id", -1);
        tier = i.getIntExtra("tier", 0);

        // Only load the data when both extras are present
        if (mapId != -1 && tier != 0) {
            // The wait dialog is closed by the command error handlers and by the city info
            // callback below.
            WaitDialog.show(this);
            // requireNonNull throws NullPointerException at once if the application has no
            // database agent, rather than handing null to the task. The activity is passed both to
            // the constructor and to execute.
            new BuildingConstructionTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
        }

    }

    /**
     * Builds a tab indicator from the string resource named by id, and that id also serves as the
     * tab's tag. A label that resolves to an empty string still gets a tab, but it is made
     * INVISIBLE, so it keeps its space in the tab row.
     */
    public void addTab(String id, int drawableId, Class<? extends Fragment> fragment) {
        String tabLabel = getString(ResourceIds.getString(id));
        View tabView = PlaybackStateCompatApi21.createTabIndicator(this, tabLabel, drawableId);
        if (tabLabel.isEmpty()) {
            tabView.setVisibility(View.INVISIBLE);
        }
        addTab(tabView, id, fragment);
    }

    /**
     * Starts the speed up activity for the given tab.
     */
    public void startSpeedUp(SpeedUpItem speedUpItem, String tabTag) {
        // The item and the tab tag are packed into the intent. The reply comes back through
        // onActivityResult, which reacts only to result code 300.
        Intent intent = BuildingSpeedUpActivity.createIntent(this, speedUpItem, tabTag);
        startActivityForResult(intent, 1337);
    }

    /**
     * Each UpgradeRequirement holds an id, the amount the guild has and the amount needed. Money
     * is taken from the first guild resource with id money, or 0 if there is none. Example: an
     * upgrade needing 500 money and 20 of resource 2, with the guild holding 300 money and 12 of
     * that resource, gives {0: (0, 300, 500), 5: (item id of resource 2, 12, 20)}.
     */
    public HashMap<Integer, UpgradeRequirement> buildRequirements(AcBuildingUpgrade upgrade) {
        HashMap<Integer, UpgradeRequirement> ret = new HashMap<Integer, UpgradeRequirement>();
        long money = 0;
        for (GuildResources res : GameDataManager.INSTANCE.getGuildDetails().mResourceList) {
            if ("money".equals(res.mId)) {
                money = res.mResourceAmount;
                break;
            }
        }
        if (upgrade.required_soft_currency_quantity != 0) {
            ret.put(REQ_SOFT_CURRENCY, new UpgradeRequirement(0, money, upgrade.required_soft_currency_quantity));
        }

        // Reads the cached city info, so setAllianceCityInfo must have run before this method is
        // called.
        AllianceCityInfo info = GameDataManager.INSTANCE.allianceCityInfo;
        AcResources playerResources = info.acResources;

        // A required resource needs its item under the matching key in itemsById, otherwise get
        // returns null and reading mId throws.
        if (upgrade.required_ac_resource1_quantity != 0) {
            ret.put(REQ_RESOURCE1, new UpgradeRequirement(itemsById.get(1).mId, playerResources.ac_resource1, upgrade.required_ac_resource1_quantity));
        }
        if (upgrade.required_ac_resource2_quantity != 0) {
            ret.put(REQ_RESOURCE2, new UpgradeRequirement(itemsById.get(2).mId, playerResources.ac_resource2, upgrade.required_ac_resource2_quantity));
        }
        if (upgrade.required_ac_resource3_quantity != 0) {
            ret.put(REQ_RESOURCE3, new UpgradeRequirement(itemsById.get(3).mId, playerResources.ac_resource3, upgrade.required_ac_resource3_quantity));
        }
        if (upgrade.required_ac_resource4_quantity != 0) {
            ret.put(REQ_RESOURCE4, new UpgradeRequirement(itemsById.get(4).mId, playerResources.ac_resource4, upgrade.required_ac_resource4_quantity));
        }
        if (upgrade.required_ac_resource5_quantity != 0) {
            ret.put(REQ_RESOURCE5, new UpgradeRequirement(itemsById.get(5).mId, playerResources.ac_resource5, upgrade.required_ac_resource5_quantity));
        }

        // For each required building type, the highest level among the guild's buildings of that
        // type is kept, or 0 if it owns none. Example: two buildings of the type at levels 2 and 4
        // give 4.
        int ac_building_level1 = 0;
        int ac_building_level2 = 0;
        int ac_building_level3 = 0;

        for (AcGuildBuilding b : info.buildings) {
            if (b.ac_building_id == upgrade.required_ac_building_id1) {
                if (ac_building_level1 < b.level) {
                    ac_building_level1 = b.level;
                }
            }
            if (b.ac_building_id == upgrade.required_ac_building_id2) {
                if (ac_building_level2 < b.level) {
                    ac_building_level2 = b.level;
                }
            }
            if (b.ac_building_id == upgrade.required_ac_building_id3) {
                if (ac_building_level3 < b.level) {
                    ac_building_level3 = b.level;
                }
            }
        }

        // A required building id of 0 means no requirement, so no entry is added even if some
        // building matched id 0 above.
        if (upgrade.required_ac_building_id1 != 0) {
            ret.put(REQ_BUILDING1,
                    new UpgradeRequirement(upgrade.required_ac_building_id1, ac_building_level1, upgrade.required_ac_building_level1));
        }
        if (upgrade.required_ac_building_id2 != 0) {
            ret.put(REQ_BUILDING2,
                    new UpgradeRequirement(upgrade.required_ac_building_id2, ac_building_level2, upgrade.required_ac_building_level2));
        }
        if (upgrade.required_ac_building_id3 != 0) {
            ret.put(REQ_BUILDING3,
                    new UpgradeRequirement(upgrade.required_ac_building_id3, ac_building_level3, upgrade.required_ac_building_level3));
        }
        return ret;
    }

    /**
     * Command protocol that loads the guild details and then the alliance city info
     */
    public class ConstructionCommandProtocol extends GuildCommandProtocol {

        /**
         * Weak reference to the activity
         */
        public final WeakReference<BuildingConstructionActivity> activityRef;

        /**
         * Passes null as the second argument to the GuildCommandProtocol constructor. The weak
         * reference lets the callbacks check whether the activity still exists without holding it
         * in memory.
         */
        public ConstructionCommandProtocol(BuildingConstructionActivity activity) {
            super(activity, null);
            activityRef = new WeakReference<BuildingConstructionActivity>(activity);
        }

        /**
         * Reports a failed guild details request with a dialog, but only while the activity still
         * exists and is not finishing.
         */
        @Override
        public void onCommandError(CommandResponse resp, String method, String detail) {
            // The wait dialog is closed before the activity check, so it goes away even when no
            // dialog is shown.
            WaitDialog.close();
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // With a response, the reason is read from its return value, which must be a map.
                // With no response, GENERIC_ERROR is used. If parseErrorCode returns null, nothing
                // is shown.
                String reason = resp != null ? (String) ((Map<?, ?>) resp.mReturnValue).get("reason") : "GENERIC_ERROR";
                FactionErrorType faction = parseErrorCode(reason);
                if (faction != null) {
                    // Every error type whose ordinal is not 17 gets the same generic error dialog,
                    // while ordinal 17 shows the not-in-faction message instead.
                    if (faction.ordinal() != 17) {
                        ContextThemeWrapper context = new ContextThemeWrapper(activity, ResourceIds.getStyle("Theme_Translucent_Alert"));

                        SafeAlertDialogBuilder errorDialog = new SafeAlertDialogBuilder(context);
                        DismissListener dismissListener = new DismissListener();
                        errorDialog.setTitle(ResourceIds.getString("faction_error_title_generic_error"));
                        errorDialog.setMessage(ResourceIds.getString("faction_error_generic_error"));
                        errorDialog.setPositiveButton(ResourceIds.getString("ok"), dismissListener);
                        errorDialog.show();
                    } else {
                        WaitDialog.close();
                        ErrorDialogs.showDialog(BuildingConstructionActivity.this.getResources().getString(ResourceIds.getString("profile_not_in_faction")),
                                activity, null);
                    }
                }
            }
        }

        /**
         * Stores the guild details and then requests the alliance city info.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The return value must be a map holding the guild under the key guild. The
            // application's object mapper converts that entry into GuildDetails.
            Map<String, Object> oResponse = (Map<String, Object>) response.mReturnValue;

            // Parse the guild details from the API response
            GuildDetails pGuildDetails = RPGPlusApplication.getObjectMapper().convertValue(oResponse.get("guild"), GuildDetails.class);

            // Ensure the guild member ranks are properly established
            pGuildDetails.updateMemberRanks();

            // Find the guild member that represents this player among the alliance details
            for (GuildMember member : pGuildDetails.mGuildMembers) {
                // There is no break, so if several members match, the last one is kept. The player
                // state must already be loaded for this comparison.
                if (member.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    playerMember = member;
                }
            }

            // Store the guild resources and details
            GuildResourceRegistry.instance.setResources(pGuildDetails.mResourceList);
            // Stored before the next command is sent, because refreshHeader and buildRequirements
            // later read the guild details from GameDataManager.
            GameDataManager.INSTANCE.setGuildDetails(pGuildDetails);

            // Load the alliance city info next
            new Command(activityRef, "get_alliance_city_info", "alliancecity.alliancecity", null, true, null, new ConstructionInfoCallback());
        }

        /**
         * Handles the get_alliance_city_info reply. On error it closes the wait dialog and shows
         * the no-city message against whatever activity the weak reference still holds, which may
         * be null.
         */
        private class ConstructionInfoCallback implements CommandProtocol {

            @Override
            public void onCommandError(CommandResponse resp, String method, String detail) {
                WaitDialog.close();
                ErrorDialogs.showDialog(BuildingConstructionActivity.this.getResources().getString(ResourceIds.getString("ac_material_no_city")),
                        activityRef.get(), null);
            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
                // The return value is cast directly to AcInfoResult and stored before anything
                // reads allianceCityInfo.
                AcInfoResult result = (AcInfoResult) response.mReturnValue;
                // Store the alliance city info from the API response
                GameDataManager.INSTANCE.setAllianceCityInfo(result.allianceCityInfo);
                // The first upgrade building whose map id equals mapId is chosen. If none matches,
                // upgradeBuilding stays null and createTabs adds the store tab first.
                for (AcGuildUpgradeBuilding upgrade : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
                    if (upgrade.ac_map_id == mapId) {
                        BuildingConstructionActivity.this.upgradeBuilding = upgrade;
                        break;
                    }
                }
                // Collect the first-level upgrades of this tier that can still be built
                for (AcBuildingUpgrade upgrade : upgrades) {
                    // max becomes the maxOwnable of the upgrade's building when that building has
                    // this tier. An upgrade whose building is missing from buildings keeps max 0
                    // with matchesTier still true, so max > current never holds and it is not
                    // added. upgrades and buildings must be non-null by the time this loop runs.
                    if (upgrade.building_level != 1) continue;
                    int max = 0;
                    boolean matchesTier = true;
                    for (AcBuilding building : buildings) {
                        if (upgrade.ac_building_id == building.id) {
                            if (building.tier == tier) {
                                max = building.maxOwnable;
                            } else {
                                matchesTier = false;
                            }
                            break;
                        }
                    }
                    if (!matchesTier) continue;
                    // current counts finished buildings and upgrade buildings of the same type
                    // together. Example: maxOwnable 3 with two built and one in upgradeBuildings
                    // gives current 3, so the upgrade is left out. With only the two built,
                    // current is 2 and it is added.
                    int current = 0;
                    for (AcGuildBuilding current_building : result.allianceCityInfo.buildings) {
                        if (current_building.ac_building_id == upgrade.ac_building_id) {
                            current++;
                        }
                    }
                    for (AcGuildUpgradeBuilding current_building : result.allianceCityInfo.upgradeBuildings) {
                        if (current_building.ac_building_id == upgrade.ac_building_id) {
                            current++;
                        }
                    }

                    if (max > current) {
                        BuildingConstructionActivity.this.availableUpgrades.add(upgrade);
                    }

                }
                // Tabs are created only while the activity still exists and is not finishing.
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    WaitDialog.close();
                    createTabs();
                }
            }
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // NOT_IN_GUILD is the only error type returned as retryable.
            return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
        }

    }
}
