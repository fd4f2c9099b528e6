/*
 * Shows what the next upgrade of an alliance city building needs and gives, and lets ranked guild
 * members start it. onCreate reads the building, upgrade and reward list from the intent extras
 * and lowers the upgrade's costs and duration through the player's bonus calculator. It then fills
 * the text views, and if the same building is already being upgraded it shows a countdown instead
 * of the duration. It checks the player's guild rank and builds two tabs, one for requirements and
 * one for rewards. requestUpgrade sends the upgrade command, and CommandCallback stores the
 * returned upgrade list, begins the area upgrade, sets the result and closes the screen.
 */
package jp.talveren.rpgplus.common.alliancecity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

import unnamed.WaitDialog;
import unnamed.TabColorChangeListener;
import unnamed.BonusCalculator;
import unnamed.NumberFormatter;
import unnamed.BuildingUpgradeTimeUpListener;
import unnamed.UpgradeClickListener2;
import unnamed.GuildUpgradeBuildingListType;
import unnamed.UpgradeListFragment;
import unnamed.ResourceIds;
import unnamed.BuildingUpgradeRewardsFragment;
import unnamed.ErrorDialogs;
import unnamed.ProductionRow;
import unnamed.CloseButtonListener;
import unnamed.CantUpgradeDialog;
import unnamed.AreaSessionManager;
import unnamed.GameDataManager;

/**
 * Activity that displays alliance building upgrades.
 */
public class BuildingUpgradeActivity extends TabFragmentActivity {
    /**
     * Resource names for error strings. showError resolves them through ResourceIds.getString.
     */
    public static final String NOT_MEET_RANK = "ac_building_upgrade_error_not_meet_rank";
    public static final String NOT_MEET_REQUIREMENT = "ac_building_upgrade_error_not_meet_requirement";

    /**
     * Result code set after a successful upgrade request.
     */
    public static final int REQUEST_BACK_MAP = 200;

    /**
     * This is -1 when the "map_id" extra is missing. It is the only parameter of the upgrade
     * command and is matched against getAcMapId in the response.
     */
    public int mapId;
    /**
     * After onCreate this holds the bonus-adjusted costs and seconds, and that adjusted object is
     * what each tab fragment receives.
     */
    public AcBuildingUpgrade nextUpgrade;
    public ArrayList<ProductionRow> rewardItems;
    /**
     * Null until onCreate assigns it, so the lifecycle methods check for null before using it.
     */
    public AcTimerView timer;
    /**
     * Stays at the member rank unless onCreate finds the current player in the guild member list.
     */
    public int userRank;


    public BuildingUpgradeActivity() {

        super();
        userRank = GuildMember.GuildRank.RANK_MEMBER.getRankId();

        // The field is final, so it is created here. It keeps only a weak reference to this
        // activity, which it uses as the Context for error dialogs.
        mCommandCallback = new CommandCallback(this);
    }

    public static AcTimerView getTimer(BuildingUpgradeActivity activity) {
        return activity.timer;
    }

    /**
     * Delegates straight to requestUpgrade, so the in-progress check there still applies.
     */
    public static void startUpgrade(BuildingUpgradeActivity activity) {
        activity.requestUpgrade();
    }

    /**
     * CommandCallback uses this to read the outer activity's map id.
     */
    public static int getMapId(BuildingUpgradeActivity buildingUpgradeActivity) {
        return buildingUpgradeActivity.mapId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle inBundle) {
        super.onCreate(inBundle);

        setContentView(ResourceIds.getLayout("ac_building_upgrade"));

        //------------------Parse arguments------------------------
        Intent intent = getIntent();
        mapId = intent.getIntExtra("map_id", -1);
        // A missing "next_upgrade" extra leaves this null, and the bonus steps below would then
        // fail.
        nextUpgrade = (AcBuildingUpgrade) intent.getSerializableExtra("next_upgrade");
        rewardItems = (ArrayList<ProductionRow>) intent.getSerializableExtra("building_upgrade_reward_items");

        // Apply any cost reduction bonuses.
        BonusCalculator bonusCalculator = GameDataManager.INSTANCE.playerState.attackEffects;

        // Math.ceil rounds any fractional bonus result up. For example, if applyBonusForType
        // returns 950.2 for a cost of 1000, the stored cost becomes 951. These changes must happen
        // before createTabs so that the tab arguments carry the reduced values.
        nextUpgrade.required_soft_currency_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_soft_currency_quantity));
        nextUpgrade.required_ac_resource1_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_ac_resource1_quantity));
        nextUpgrade.required_ac_resource2_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_ac_resource2_quantity));
        nextUpgrade.required_ac_resource3_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_ac_resource3_quantity));
        nextUpgrade.required_ac_resource4_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_ac_resource4_quantity));
        nextUpgrade.required_ac_resource5_quantity = (long)Math.ceil(bonusCalculator.applyBonusForType("ac_building_cost_down", nextUpgrade.required_ac_resource5_quantity));
        // Duration uses its own bonus type and is truncated to int after rounding up.
        nextUpgrade.seconds_to_upgrade = (int)Math.ceil(bonusCalculator.applyBonusForType("ac_building_timecost_down", nextUpgrade.seconds_to_upgrade));

        //-------------------Set up widgets------------------------
        TextView title = (TextView) findViewById(ResourceIds.getId("title_textview"));
        String name = intent.getStringExtra("building_name");

        // A missing "building_level" extra shows -1 in the title.
        int level = intent.getIntExtra("building_level", -1);
        title.setText(getString(ResourceIds.getString("ac_building_upgrade_title"), name, level));

        TextView description = (TextView) findViewById(ResourceIds.getId("upgrade_description"));
        description.setText(getString(ResourceIds.getString("ac_building_upgrade_upgrade_description"), nextUpgrade.metascore));

        TextView upgradeTime = (TextView) findViewById(ResourceIds.getId("upgrade_time"));
        // Shows the bonus-adjusted duration, not the raw one.
        upgradeTime.setText(getString(ResourceIds.getString("ac_building_upgrade_upgrade_time"),
                                      NumberFormatter.formatTime(nextUpgrade.seconds_to_upgrade)));

        // Search through the upgrades currently happening and if one is happening to this building,
        // display the timer instead of the seconds to upgrade.
        boolean upgradeInProgress = false;
        AcGuildUpgradeBuilding matchingUpgradeBuilding = null;
        // Only the first entry with the same ac_building_id is used. An entry with time_left of 0
        // still counts as a match but keeps the static duration visible.
        for (AcGuildUpgradeBuilding caUpgrade : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
            if (caUpgrade.ac_building_id == nextUpgrade.ac_building_id) {
                upgradeInProgress = (caUpgrade.time_left > 0);
                matchingUpgradeBuilding = caUpgrade;
                break;
            }
        }

        timer = (AcTimerView) findViewById(ResourceIds.getId("timer"));
        // matchingUpgradeBuilding is non-null here, because upgradeInProgress is only set true
        // together with it.
        if (upgradeInProgress) {
            // There is currently an upgrade in progress for this building, so display the timer in place of the seconds.
            timer.setStartDate(matchingUpgradeBuilding.getStartDate());
            timer.setInitSecondsToComplete(matchingUpgradeBuilding.getInitialSecondsToComplete());
            timer.setSecondsToComplete(matchingUpgradeBuilding.getSecondsToComplete());
            timer.setOnTimeUpListener(new BuildingUpgradeTimeUpListener(this));
            timer.startTimer();

            timer.setVisibility(View.VISIBLE);
            upgradeTime.setVisibility(View.INVISIBLE);
        } else {
            // There is no current upgrade for this building, so display the seconds for this upgrade.
            timer.setVisibility(View.INVISIBLE);
            upgradeTime.setVisibility(View.VISIBLE);
        }

        // Only officers, leaders and co-leaders may upgrade.
        for (GuildMember m : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
            // Matches members by player ID, and the member's mRankId replaces the default rank.
            if (m.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                userRank = m.mRankId;
                break;
            }
        }
        // Show the error.
        if (!((userRank == GuildMember.GuildRank.RANK_OFFICER.getRankId()) ||
                (userRank == GuildMember.GuildRank.RANK_LEADER.getRankId()) ||
                (userRank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()))) {
            showError(NOT_MEET_RANK);
        }

        // Set click listeners:
        View g = findViewById(ResourceIds.getId("upgrade_button"));
        g.setOnClickListener(new UpgradeClickListener2(this));

        g = findViewById(ResourceIds.getId("close_button"));
        g.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        // Runs last so the tabs capture the adjusted upgrade and the reward list.
        createTabs();
    }

    /**
     * The tab tag is the same key as its label text. onTabChanged is called once here so the
     * current tab gets its colour right away.
     */
    public void createTabs() {
        addTab("ac_building_upgrade_tab_require", "tabstore_left", UpgradeListFragment.class);
        addTab("ac_building_upgrade_tab_rewards", "tabstore_right", BuildingUpgradeRewardsFragment.class);
        TabColorChangeListener listener = new TabColorChangeListener(this);
        listener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        listener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(listener);
        listener.onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copied into a local and null-checked because onCreate may not have reached the timer
        // assignment.
        AcTimerView timer = this.timer;
        if (timer != null) {
            timer.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown that onPause or onStop stopped.
        AcTimerView timer = this.timer;
        if (timer != null) {
            timer.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AcTimerView timer = this.timer;
        if (timer != null) {
            timer.stopTimer();
        }
    }

    /**
     * Returns without change only for the member rank. Any other rank makes the button visible.
     */
    public void showUpgradeButton() {
        if (userRank == GuildMember.GuildRank.RANK_MEMBER.getRankId())
            return;
        StyleableButton g = (StyleableButton) findViewById(ResourceIds.getId("upgrade_button"));
        g.setVisibility(View.VISIBLE);
    }

    public final void addTab(String tabText, String tabDrawable, Class<? extends Fragment> fragmentClass) {
        // Each tab gets a fresh bundle with the same two objects that onCreate read.
        Bundle args = new Bundle();
        args.putSerializable("next_upgrade", nextUpgrade);
        args.putSerializable("building_upgrade_reward_items", rewardItems);
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(tabText)), ResourceIds.getDrawable(tabDrawable)),
                tabText, fragmentClass, args);
    }

    public void closeButtonOnClick(View unused) {
        finish(); // Close the window.
    }

    /**
     * Make sure no upgrades are in progress. If not, send the upgrade command.
     */
    public final void requestUpgrade() {
        List<AcGuildUpgradeBuilding> upgrades = GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings;
        // Any listed upgrade anywhere in the alliance city blocks the request, not only one for
        // this building. A null or empty list lets it proceed.
        if (upgrades != null && upgrades.size() > 0) {
            // There are upgrades in progress, so display the can't upgrade dialog.
            new CantUpgradeDialog(this, CantUpgradeDialog.CantUpgradeReason.UPGRADE).show();
        } else {
            // Otherwise we're okay, so perform the upgrade.
            WaitDialog.show(this);
            new Command(new WeakReference<Activity>(this), "upgrade_building", "alliancecity.alliancecity",
                    Command.makeParams(Integer.valueOf(mapId)), mCommandCallback);
        }
    }

    /**
     * Being an inner class, the success path reaches the outer activity directly. The error path
     * goes through contextRef instead.
     */
    public class CommandCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public CommandCallback(Context context) {

            contextRef = new WeakReference<Context>(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // The response return value is expected to be a map containing "upgrade_buildings".
            Map<String, Object> retVal = (Map<String, Object>) response.mReturnValue;
            ArrayList<AcGuildUpgradeBuilding> upgradeBuildings = RPGPlusApplication.getObjectMapper()
                    .convertValue(retVal.get("upgrade_buildings"), new GuildUpgradeBuildingListType(this));
            // Replacing the cached list means a later requestUpgrade sees this new upgrade and
            // refuses.
            GameDataManager.INSTANCE.allianceCityInfo.updateUpgradeBuildings(upgradeBuildings);

            // Find out the new level...
            int level = 1;

            // For example, if an entry's getAcMapId equals mapId and its ac_building_level is 3,
            // then beginUpgrade2 gets (mapId, 3). With no matching entry, the level stays 1.
            for (AcGuildUpgradeBuilding m : upgradeBuildings) {
                if (getMapId(BuildingUpgradeActivity.this) == m.getAcMapId()) {
                    level = m.ac_building_level;
                    break;
                }
            }

            AreaSessionManager.instance.beginUpgrade2(getMapId(BuildingUpgradeActivity.this), level);

            Intent intent = new Intent();
            // Returns the code 200 with an empty intent to the caller.
            setResult(REQUEST_BACK_MAP, intent);
            finish();

        }

        @Override
        public void onCommandError(CommandResponse response, String i18nTitle, String i18nDescription) {
            WaitDialog.close();
            // contextRef.get() returns null once the activity has been garbage collected.
            ErrorDialogs.showError(i18nDescription, i18nTitle, contextRef.get());
        }
    } // end class CommandCallback

    public final CommandProtocol mCommandCallback;


    /**
     * Method that shows the error message and changes the Upgrade button to invisible.
     */
    public void showError(String error) {
        // The message is looked up by resource name, then the text view is made visible.
        StyleableButton v = (StyleableButton) findViewById(ResourceIds.getId("upgrade_button"));
        v.setVisibility(View.INVISIBLE);
        TextView errorMessage = (TextView) findViewById(ResourceIds.getId("error_message"));
        errorMessage.setText(ResourceIds.getString(error));
        errorMessage.setVisibility(View.VISIBLE);
    }

} // end class BuildingUpgradeActivity
