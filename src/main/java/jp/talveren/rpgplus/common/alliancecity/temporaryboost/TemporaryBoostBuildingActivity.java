/*
 * Shows one alliance city temporary boost building in a tabbed screen. It fetches the building's
 * state from the server, copies parts of it into the shared alliance city info, and shows either
 * an upgrade button or an upgrade countdown. onCreate reads the map id from the launching intent
 * and calls loadBuildingInfo, which shows a wait dialog and sends a "get_building_info" command
 * whose reply arrives in the inner CommandHandler. On success the handler stores the parsed
 * building, updates GameDataManager's alliance city info, then runs a load task with the database
 * agent. When an active boost times out, onTimeup reloads everything after tearing the UI down.
 */
package jp.talveren.rpgplus.common.alliancecity.temporaryboost;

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
import jp.talveren.rpgplus.common.model.json.AcBaseBuilding;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AcTemporaryBoostBuilding;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.ActiveBoostFragment;
import unnamed.ActivityFinishClickListener;
import unnamed.AcTemporaryBoostTypeReference;
import unnamed.BuildingDetailFragment;
import unnamed.BuildingUpgradeClickListener;
import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.ItemUtils;
import unnamed.ProductionRow;
import unnamed.ResourceIds;
import unnamed.TemporaryBoostSpeedUpClickListener;
import unnamed.TabColorChangeListener;
import unnamed.TemporaryBoostFragment;
import unnamed.TemporaryBoostLoadTask2;
import unnamed.TemporaryBoostObserver;
import unnamed.TemporaryBoostTimeUpListener2;
import unnamed.WaitDialog;

/**
 * Implements ActiveBoostTimeupListener so that an expiring active boost calls onTimeup, which
 * fetches the building again.
 */
public class TemporaryBoostBuildingActivity extends TabFragmentActivity implements TemporaryBoostActiveAdapter.ActiveBoostTimeupListener {
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";
    /**
     * Each tab tag is also the string resource name of that tab's title, because addTab passes the
     * same key to both uses.
     */
    public static final String ACTIVE_TAB = "ac_temporary_boost_tab_active";
    public static final String COMBAT_TAB = "ac_temporary_boost_tab_combat";
    public static final String EVENT_TAB = "ac_temporary_boost_tab_event";
    public static final String CITY_TAB = "ac_temporary_boost_tab_city";
    public static final String DETAIL_TAB = "ac_temporary_boost_tab_detail";
    /**
     * The handler reaches the activity only through a WeakReference. onDestroy clears that
     * reference, so a reply that arrives later finds no context and shows nothing.
     */
    public CommandHandler commandHandler = new CommandHandler(new WeakReference<>(this));
    public AcTemporaryBoostBuilding building;
    /**
     * Starts as plain member rank. onCreate replaces it only if the local player appears in the
     * guild member list, and isOfficerOrHigher reads it.
     */
    public int memberRank = GuildMember.GuildRank.RANK_MEMBER.getRankId();
    public String allianceName;
    public int mapId;
    public HashMap<String, ArrayList<AcTemporaryBoostType>> boostTypesByCategory;
    /**
     * Keyed by building level. buildBoostRows reads the entries for the current level and the next
     * level.
     */
    public HashMap<Integer, ArrayList<AcTemporaryBoostType>> boostTypesByLevel;
    public HashMap<Integer, AcTemporaryBoostType> boostTypesById;
    public HashMap<Integer, Long> remainingTimeById;
    public HashMap<Integer, Item> itemsById;
    public HashMap<Integer, BonusGroup> bonusGroupsById;

    /**
     * Assigned only in updateView and null before that, which is why onPause, onResume and onStop
     * check it before touching the timer.
     */
    public AcTimerView timerView;
    public final View.OnClickListener upgradeClickListener = new BuildingUpgradeClickListener(this);
    public final Observer cityObserver = new TemporaryBoostObserver(this);

    /**
     * Static bridges that let helper classes reach private-state logic through an activity
     * instance.
     */
    public static ArrayList getBoostRows(TemporaryBoostBuildingActivity activity) {
        return activity.buildBoostRows();
    }

    public static AcGuildUpgradeBuilding getUpgradeBuilding(TemporaryBoostBuildingActivity activity) {
        return activity.findUpgradeBuilding();
    }

    public static AcTimerView getTimerView(TemporaryBoostBuildingActivity activity) {
        return activity.timerView;
    }

    /**
     * Builds five tabs: active boosts, three TemporaryBoostFragment tabs that differ only by their
     * "boost_type" argument (Combat, Event, AC), and building details. Each tab gets a fresh
     * Bundle so arguments are never shared.
     */
    public void createTabs() {
        addTab(ACTIVE_TAB, "tabstore_left", ActiveBoostFragment.class, new Bundle());

        Bundle args = new Bundle();
        args.putString("boost_type", "Combat");
        addTab(COMBAT_TAB, "tabstore_center", TemporaryBoostFragment.class, args);

        args = new Bundle();
        args.putString("boost_type", "Event");
        addTab(EVENT_TAB, "tabstore_center", TemporaryBoostFragment.class, args);

        args = new Bundle();
        args.putString("boost_type", "AC");
        addTab(CITY_TAB, "tabstore_center", TemporaryBoostFragment.class, args);

        addTab(DETAIL_TAB, "tabstore_right", BuildingDetailFragment.class, new Bundle());

        TabColorChangeListener tabListener = new TabColorChangeListener(this);
        tabListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        tabListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");

        setOnTabChangeListener(tabListener);
        // Applies the selected and unselected colours to the current tab right away, instead of
        // waiting for the first tab change.
        tabListener.onTabChanged(getCurrentTabTag());
    }

    /**
     * Lists what the next level offers, keyed by base_cache_key. A boost missing at the current
     * level gets a row flagged true, and one already offered gets a row flagged false. The amount
     * shown is bonus amount times reward quantity: for example, mBonusAmount 5 and
     * reward_item_quantity 3 produce "+ 15%".
     */
    public final ArrayList<ProductionRow> buildBoostRows() {
        ArrayList<ProductionRow> rows = new ArrayList<ProductionRow>();

        Map<String, Integer> currentBuffsMap = new HashMap<String, Integer>();
        Map<String, Integer> currentQuantityMap = new HashMap<String, Integer>();
        ArrayList<AcTemporaryBoostType> currentBuffs = boostTypesByLevel.get(building.buildingLevel);
        for (AcTemporaryBoostType boost : currentBuffs) {
            currentBuffsMap.put(boost.base_cache_key, boost.reward_item_id);
            currentQuantityMap.put(boost.base_cache_key, boost.reward_item_quantity);
        }

        int nextLevel = building.buildingLevel + 1;
        // At max level no rows are built. For example, level 10 with maxLevel 10 gives nextLevel
        // 11, so an empty list is returned.
        if (nextLevel > building.maxLevel) {
            return rows;
        }

        ArrayList<AcTemporaryBoostType> unbuiltBuffs = boostTypesByLevel.get(nextLevel);
        for (AcTemporaryBoostType boost : unbuiltBuffs) {
            if (!currentBuffsMap.containsKey(boost.base_cache_key)) {
                BonusGroup bonus = bonusGroupsById.get(boost.reward_item_id);
                String name = boost.name;
                String amount = String.format("+ %d%%", bonus.mBonusAmount * boost.reward_item_quantity);
                rows.add(new ProductionRow(ImagePaths.rowImagePath(itemsById.get(boost.reward_item_id)), name, nextLevel, amount, true));
            } else {
                BonusGroup bonus = bonusGroupsById.get(boost.reward_item_id);
                int current = boost.reward_item_quantity;
                String name = boost.name;
                String amount = String.format("+ %d%%", bonus.mBonusAmount * current);

                rows.add(new ProductionRow(ImagePaths.rowImagePath(itemsById.get(boost.reward_item_id)), name, nextLevel, amount, false));
            }
        }
        return rows;
    }

    /**
     * Returns the first upgrade entry whose ac_building_id equals this building's acBuildingId. It
     * returns null if no building has loaded yet or if no entry matches.
     */
    public final AcGuildUpgradeBuilding findUpgradeBuilding() {
        if (building == null) {
            return null;
        }

        AllianceCityInfo acInfo = GameDataManager.INSTANCE.allianceCityInfo;
        for (AcGuildUpgradeBuilding upBuild : acInfo.upgradeBuildings) {
            if (upBuild.ac_building_id == building.acBuildingId) {
                return upBuild;
            }
        }

        return null;
    }

    /**
     * Refreshes the title from the alliance name and level, then chooses between the upgrade
     * button and the upgrade timer depending on whether an upgrade is still running.
     */
    public void updateView() {
        CustomTextView textView = (CustomTextView) this.findViewById(ResourceIds.getId("title_textview"));
        textView.setText(getResources().getString(ResourceIds.getString("ac_temporary_boost_building_title"), allianceName, building.buildingLevel));

        final View upgradeButton = findViewById(ResourceIds.getId("upgrade_button"));
        timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));

        final AcGuildUpgradeBuilding upgradeBuilding = findUpgradeBuilding();
        // With no running upgrade (no entry found, or time_left zero or below), the button is
        // shown and the timer is hidden.
        if (upgradeBuilding == null || upgradeBuilding.time_left <= 0) {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(upgradeClickListener);
            timerView.setVisibility(View.GONE);
            // At or above max level the button stays visible but is disabled.
            if (building.buildingLevel >= building.maxLevel) {
                ItemUtils.setEnabledState(upgradeButton, false);
            }
        } else {
            upgradeButton.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
            // The timer gets its start date, initial duration and remaining seconds before
            // startTimer. Time-up goes to TemporaryBoostTimeUpListener2 and a tap goes to the
            // speed-up click listener.
            timerView.setStartDate(upgradeBuilding.getStartDate());
            timerView.setInitSecondsToComplete(upgradeBuilding.getInitialSecondsToComplete());
            timerView.setSecondsToComplete(upgradeBuilding.getSecondsToComplete());
            timerView.setOnTimeUpListener(new TemporaryBoostTimeUpListener2(this, upgradeBuilding));
            timerView.setOnClickListener(new TemporaryBoostSpeedUpClickListener(this, upgradeBuilding));
            timerView.startTimer();
        }
    }

    /**
     * True only for officer, leader and co-leader rank ids. Every other rank, including the
     * default member rank, gives false.
     */
    public boolean isOfficerOrHigher() {
        return memberRank == GuildMember.GuildRank.RANK_OFFICER.getRankId()
                || memberRank == GuildMember.GuildRank.RANK_LEADER.getRankId()
                || memberRank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 200 and 300 both close this screen. Any other result code, including the
        // one from the speed-up screen's default path, leaves it open.
        if (resultCode == 200) {
            finish();
        }
        if (resultCode == 300) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("ac_building_main_window"));
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        // Load server data
        mapId = getIntent().getIntExtra("map_id", -1);
        // A map id of -1 means the extra was absent, and then no building info is requested.
        if (mapId != -1) {
            loadBuildingInfo(mapId, false);
        }
        // Compares each guild member's id with the local player's id and stops at the first match.
        // If there is no match, memberRank keeps its default.
        for (GuildMember member : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
            String myId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
            if (member.mPlayerID.equals(myId)) {
                memberRank = member.mRankId;
                break;
            }
        }

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onStart.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(cityObserver);
        // Clearing the weak reference makes any later command callback see a null context.
        this.commandHandler.contextRef.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops in both onPause and onStop, and onResume restarts it.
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
    public void onStart() {
        super.onStart();
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(cityObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onTimeup() {
        // Passes reload true, so the old tabs and layout are discarded before the new data
        // arrives.
        loadBuildingInfo(mapId, true);
    }

    /**
     * The "map_id" extra set here is the one onCreate reads.
     */
    public static void launch(final Context c, final int mapId) {
        final Intent intent = new Intent(c, TemporaryBoostBuildingActivity.class);
        intent.putExtra("map_id", mapId);

        c.startActivity(intent);
    }

    /**
     * Start a getBuildingInfo call, optionally reloading the UI.
     *
     * @param mapId  - map ID of the building
     * @param reload - if true, tear down and rebuild UI elements
     */
    public void loadBuildingInfo(final int mapId, final boolean reload) {
        // On reload the tab views are removed and the layout is inflated again. The close button
        // is then rebound, because the new layout brings new view instances.
        if (reload) {
            tabHost.removeAllViews();
            setContentView(ResourceIds.getLayout("ac_building_main_window"));
            findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
        }

        // Both CommandHandler callbacks close this dialog, so it stays up until the server
        // answers.
        WaitDialog.show(this);
        // The command carries the map id as its parameters and reports back to commandHandler.
        new Command(
                new WeakReference<Context>(this), "get_building_info", "alliancecity.alliancecity",
                Command.makeParams(mapId), commandHandler);
    }

    /**
     * Adds a tab whose title and background are looked up by resource name.
     */
    public void addTab(String titleKey, String backgroundKey, Class<? extends Fragment> frag, Bundle args) {
        // titleKey supplies both the tab title text and the tab tag, and backgroundKey names the
        // tab's drawable.
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, this.getString(ResourceIds.getString(titleKey)), ResourceIds.getDrawable(backgroundKey)), titleKey, frag, args);
    }

    /**
     * Opens the speed-up screen for the given upgrade with request code 1337. onActivityResult
     * checks only the result code, not this request code.
     */
    public static void startBuildingSpeedUp(TemporaryBoostBuildingActivity activity, AcGuildUpgradeBuilding upgradeBuilding) {
        Intent intent = BuildingSpeedUpActivity.createIntent(activity, upgradeBuilding, activity.allianceName);

        activity.startActivityForResult(intent, 1337);
    }

    /**
     * Receives the reply to get_building_info. It always closes the wait dialog first, then acts
     * only if the context is still available.
     */
    public class CommandHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        /** The activity this handler belongs to (its enclosing instance). */
        public final TemporaryBoostBuildingActivity activity = TemporaryBoostBuildingActivity.this;

        /**
         * Despite the parameter name, this is the weak context reference that the callbacks read.
         */
        public CommandHandler(WeakReference<Context> activity) {
            contextRef = activity;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorDescription, String errorCode) {
            WaitDialog.close();
            Context c = contextRef.get();
            // A cleared reference yields null, which fails this instanceof check, so no dialog is
            // shown.
            if (!(c instanceof Activity)) {
                return;
            }
            Activity a = (Activity) c;
            // The two known reason strings get a message dialog that shares one click listener.
            // Any other reason, or a reply with no return value, falls back to the generic error
            // built from the code and description.
            if (response != null && response.mReturnValue != null) {
                String reason = (String) ((Map<String, Object>) response.mReturnValue).get("reason");
                ActivityFinishClickListener onClickListener = new ActivityFinishClickListener(this);
                if ("NOT_EXIST_ALLIANCE_CITY".equals(reason)) {
                    String message = a.getResources().getString(ResourceIds.getString("ac_material_no_city"));
                    ErrorDialogs.showDialog(message, a, onClickListener);
                } else if ("NOT_IN_GUILD".equals(reason)) {
                    String message = a.getResources().getString(ResourceIds.getString("profile_not_in_faction"));
                    ErrorDialogs.showDialog(message, a, onClickListener);
                } else {
                    ErrorDialogs.showError(errorCode, errorDescription, a);
                }
            } else {
                ErrorDialogs.showError(errorCode, errorDescription, a);
            }

        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            Context c = contextRef.get();
            if (c != null) {
                // The reply's "building_info" entry is converted by the application's object
                // mapper into the building model. The mapped building's level, resources and
                // current boost are then written into the shared alliance city info.
                Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
                building = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("building_info"), new AcTemporaryBoostTypeReference(this));
                AcBaseBuilding b = building;
                int acId = b.acBuildingId;
                int buildingLevel = b.buildingLevel;

                AllianceCityInfo acInfo = GameDataManager.INSTANCE.allianceCityInfo;
                acInfo.updateBuildingLevel(acId, buildingLevel);
                acInfo.updateAcResources(building.acResources);
                acInfo.updateTemporaryBoostActives(building.currentBoost);

                // requireNonNull throws a NullPointerException if no database agent is available.
                // Otherwise the task runs with the context read again from the weak reference.
                new TemporaryBoostLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(contextRef.get());
            }
        }
    }
}
