/*
 * Loads one alliance city monument building by map id and shows it as a two-tab window. onCreate
 * sends a get_building_info command. BuildingInfoProtocol then stores the parsed building, pushes
 * its level and resources into GameDataManager, scales the next upgrade's metascore by the
 * player's bonus and starts MonumentUpgradeLoader. GuildErrorProtocol handles a guild details
 * response by recording the player's own GuildMember, then binds the header views and builds the
 * tabs, so bindViews and createTabs depend on monumentBuilding already being set. The upgrade
 * button opens MonumentBuildingUpgradeActivity, and a result code of 200 from it closes this
 * screen too.
 */
package jp.talveren.rpgplus.common.alliancecity.monument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.model.json.AcMonumentBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.WaitDialog;
import unnamed.TimestampedRecord;
import unnamed.TabColorChangeListener;
import unnamed.ItemUtils;
import unnamed.BonusCalculator;
import unnamed.MonumentClickListener;
import unnamed.MonumentInfoClickListener;
import unnamed.MonumentUpgradeLoader;
import unnamed.GuildResourceRegistry;
import unnamed.AcMonumentBuildingTypeReference;
import unnamed.MonumentBonusFragment;
import unnamed.MonumentBuildingFragment;
import unnamed.FactionErrorType;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.ErrorDialogs;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;

/**
 * Shows an alliance city monument building with its main and detail tabs.
 */

public class MonumentBuildingActivity extends TabFragmentActivity {

    /**
     * Both tab keys serve as string resource names for the tab labels and as the tab tags passed
     * to the base class.
     */
    public static final String DETAIL_TAB = "ac_monument_detail_tab_label";
    public static final String MAIN_TAB = "ac_monument_main_tab_label";

    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";
    /**
     * Compared against the result code, not the request code, in onActivityResult;
     * MonumentBuildingUpgradeActivity sets 200 after a successful upgrade.
     */
    public static final int REQUEST_BACK_MAP = 200;

    /**
     * Held in a field so onDestroy can clear its context reference; as an inner class it writes
     * this activity's fields directly.
     */
    public BuildingInfoProtocol commandProtocol = new BuildingInfoProtocol(new WeakReference<Context>(this));

    /**
     * Stays null until get_building_info succeeds; bindViews and openUpgradeScreen dereference it,
     * so they only work after that callback.
     */
    public AcMonumentBuilding monumentBuilding = null;
    public String buildingName;
    public int mapId;
    /**
     * The current player's entry from the guild details, set by GuildErrorProtocol;
     * openUpgradeScreen forwards its rank id.
     */
    public GuildMember playerMember;

    /**
     * Created empty here and passed as the monument_detail_list extra to the upgrade screen.
     */
    public ArrayList<TimestampedRecord> detailList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("ac_building_main_window"));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        Intent intent = getIntent();
        // A missing map_id yields -1, in which case no request is sent and nothing is loaded.
        mapId = intent.getIntExtra("map_id", -1);

        if (mapId != -1) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(mapId);

            // Both BuildingInfoProtocol callbacks close this dialog again.
            WaitDialog.show(this);
            new Command(new WeakReference<Context>(this), "get_building_info", "alliancecity.alliancecity", params, commandProtocol);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After clearing, a late response still closes the wait dialog but skips everything else,
        // because both callbacks check contextRef.get() for null.
        this.commandProtocol.contextRef.clear();
    }

    /**
     * Adds the main tab first and the detail tab second. It then calls the listener directly once
     * so the initially selected tab is coloured without waiting for a tab change.
     */
    public void createTabs() {
        addTab(MAIN_TAB, "tabstore_left", MonumentBuildingFragment.class);
        addTab(DETAIL_TAB, "tabstore_right", MonumentBonusFragment.class);

        TabColorChangeListener tabColorChangeListener = new TabColorChangeListener(this);
        tabColorChangeListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        tabColorChangeListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(tabColorChangeListener);
        tabColorChangeListener.onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code 1337 is not examined; any child result of 200, such as a finished
        // upgrade, closes this screen.
        if (resultCode == REQUEST_BACK_MAP) {
            finish();
        }
    }

    /**
     * Static entry point that forwards a click to openUpgradeScreen.
     */
    public static void onUpgradeClick(MonumentBuildingActivity activity, View v) {
        activity.openUpgradeScreen(v);
    }

    public void bindViews() {
        ((AcTimerView) findViewById(ResourceIds.getId("timer"))).setVisibility(View.GONE);

        // The timer is hidden and the upgrade and info buttons are made visible here, once
        // building data has arrived.
        View upgradeButtonWidget = findViewById(ResourceIds.getId("upgrade_button"));
        upgradeButtonWidget.setVisibility(View.VISIBLE);
        upgradeButtonWidget.setOnClickListener(new MonumentClickListener(this));
        // At the cap the button stays visible but is disabled. For example, level 10 with maxLevel
        // 10 disables it, while level 9 leaves its state untouched.
        if (monumentBuilding.buildingLevel >= monumentBuilding.maxLevel) {
            ItemUtils.setEnabledState(upgradeButtonWidget, false);
        }

        // update title
        CustomTextView titleWidget = (CustomTextView) findViewById(ResourceIds.getId("title_textview"));
        // The title string resource is formatted with the building name and its current level.
        titleWidget.setText(getResources().getString(ResourceIds.getString("ac_monument_building_title"),
                buildingName, monumentBuilding.buildingLevel));

        View infoButtonWidget = findViewById(ResourceIds.getId("info_button"));
        infoButtonWidget.setVisibility(View.VISIBLE);
        infoButtonWidget.setOnClickListener(new MonumentInfoClickListener(this));
    }

    public class BuildingInfoProtocol implements CommandProtocol {

        public final WeakReference<Context> contextRef;

        public BuildingInfoProtocol(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();

            if (contextRef.get() != null) {
                // The response body is a map, and only its building_info entry is used, converted
                // with the application's object mapper.
                Map<String, Object> densityValues = (Map<String, Object>) commandResponse.mReturnValue;

                monumentBuilding = RPGPlusApplication.getObjectMapper().convertValue(densityValues.get("building_info"), new AcMonumentBuildingTypeReference(this));

                int acBuildingId = monumentBuilding.acBuildingId;
                int level = monumentBuilding.buildingLevel;
                // Keeps the shared alliance city state in step with the freshly fetched level and
                // resources before anything is drawn.
                GameDataManager.INSTANCE.allianceCityInfo.updateBuildingLevel(acBuildingId, level);
                GameDataManager.INSTANCE.allianceCityInfo.updateAcResources(monumentBuilding.acResources);

                BonusCalculator calc = GameDataManager.INSTANCE.playerState.attackEffects;
                AcMonumentBuilding.NextUpgrade upgrade = monumentBuilding.monumentNextUpgrade;
                // With no next upgrade there is nothing to scale. Otherwise the metascore is
                // replaced in place by the bonus-adjusted value, rounded down: if the calculator
                // turns 100 into 112.8, 112 is stored, and that is the value the upgrade screen
                // later displays.
                if (upgrade != null) {
                    int metascore = upgrade.metascore;
                    upgrade.metascore = (int) Math.floor(calc.applyBonusForType("ac_monument_metascore_gain_up", (double) metascore));
                }

                // load guild details;

                loadGuildDetails(contextRef);
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String commandName, String detail) {
            WaitDialog.close();

            if (contextRef.get() != null) {
                ErrorDialogs.showError(detail, commandName, contextRef.get());
            }
        }
    }

    /**
     * Starts MonumentUpgradeLoader with this activity and the application's database agent;
     * requireNonNull throws if the agent is null.
     */
    public void loadGuildDetails(WeakReference<Context> contextRef) {
        MonumentUpgradeLoader monumentUpgradeLoader = new MonumentUpgradeLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        monumentUpgradeLoader.execute(contextRef.get());
    }

    /**
     * Bundles the building, name, detail list and rank into extras, because the upgrade screen
     * reads them instead of fetching the building again. Requires playerMember and
     * monumentBuilding to be set.
     */
    public final void openUpgradeScreen(View v) {
        Intent intent = new Intent();
        intent.putExtra("map_id", mapId);
        intent.putExtra("building_data", monumentBuilding);
        intent.putExtra("building_name", buildingName);
        intent.putExtra("monument_detail_list", detailList);
        intent.putExtra("guild_member_rank", playerMember.mRankId);

        intent.setClass(this, MonumentBuildingUpgradeActivity.class);

        startActivityForResult(intent, 1337);
    }

    /**
     * Protocol that is called when guild details are received
     */
    public class GuildErrorProtocol extends GuildCommandProtocol {
        /**
         * Weak so a pending request does not keep a closed activity alive; the error path checks
         * it before showing dialogs.
         */
        public final WeakReference<MonumentBuildingActivity> activityRef;

        public GuildErrorProtocol(MonumentBuildingActivity activity) {
            super(activity, null);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // Reported to the base GuildCommandProtocol as the single retryable error type.
            return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Set the guild details
            Map<String, Object> data = (Map<String, Object>) response.mReturnValue;

            // The guild entry is converted to GuildDetails, and its member ranks are refreshed
            // before the members are scanned.
            GuildDetails details = RPGPlusApplication.getObjectMapper().convertValue(data.get("guild"), GuildDetails.class);
            details.updateMemberRanks();

            // save player member
            for (GuildMember m : details.mGuildMembers) {
                // Matches on the current player's id. The loop does not stop at a match, so with
                // duplicate ids the last one wins; with no match, playerMember keeps its previous
                // value.
                if (m.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    playerMember = m;
                }
            }

            // Guild resources and details are published to shared singletons before the views are
            // built.
            GuildResourceRegistry.instance.setResources(details.mResourceList);
            GameDataManager.INSTANCE.setGuildDetails(details);

            WaitDialog.close();
            // bindViews runs before createTabs, and both rely on monumentBuilding from the earlier
            // building info response.
            bindViews();
            createTabs();
        }

        @Override
        public void onCommandError(CommandResponse response, String commandName, String detail) {
            WaitDialog.close();
            MonumentBuildingActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Without a response the code falls back to GENERIC_ERROR; otherwise the reason
                // entry of the returned map is parsed. If parseErrorCode returns null, no dialog
                // is shown.
                String errorStr = "GENERIC_ERROR";
                if (response != null) {
                    Map<String, String> strMap = (Map<String, String>) response.mReturnValue;
                    errorStr = strMap.get("reason");
                }
                FactionErrorType errorType = parseErrorCode(errorStr);
                if (errorType != null) {
                    switch (errorType) {
                        // Not being in a guild gets its own message; every other parsed type falls
                        // through to the generic alert with an OK button.
                        case NOT_IN_GUILD:
                            WaitDialog.close();
                            Resources res = MonumentBuildingActivity.this.getResources();
                            String msg = res.getString(ResourceIds.getString("profile_not_in_faction"));
                            ErrorDialogs.showDialog(msg, activity, null);
                            break;
                        default:
                            SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(new ContextThemeWrapper(activity,
                                    ResourceIds.getStyle("Theme_Translucent_Alert")));
                            DismissListener dismissListener = new DismissListener();
                            builder.setTitle(ResourceIds.getString("faction_error_title_generic_error"));
                            builder.setMessage(ResourceIds.getString("faction_error_generic_error"));
                            builder.setPositiveButton(ResourceIds.getString("ok"), dismissListener);
                            builder.show();
                    }
                }
            }
        }
    }

    public void addTab(String tabNameLabel, String drawable, Class<? extends Fragment> clazz) {
        // The label key is looked up as a string resource for the display text, while the raw key
        // is kept as the tab tag.
        String tabName = getString(ResourceIds.getString(tabNameLabel));
        addTab(PlaybackStateCompatApi21.createTabIndicator(this, tabName, ResourceIds.getDrawable(drawable)), tabNameLabel, clazz);
    }

    /**
     * Passes only map_id, so onCreate sends the building info request itself.
     */
    public static void launch(Context context, int mapId) {
        Intent intent = new Intent(context, MonumentBuildingActivity.class);
        intent.putExtra("map_id", mapId);
        context.startActivity(intent);
    }
}
