/*
 * Shows what a guild building upgrade needs and starts its construction on the server.
 * onCreateView takes one of two paths based on the host BuildingConstructionActivity. With no
 * upgrade in progress, it lists the requirements and wires the build button to onClick. With one
 * in progress, it shows a running AcTimerView, the building image and a speed-up button. onClick
 * sends a construct_building command, and ConstructCommandProtocol then either shows a
 * reason-specific error or stores the returned upgrades, reports the player's new construction to
 * AreaSessionManager and finishes the activity. The timer follows the fragment lifecycle, and
 * upgradeObserver is registered from onStart until onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Fragment that displays all of requirements to upgrade a building, and also lets the user build it if all requirements are met.
 */
public class ConstructBuildingFragment extends Fragment implements View.OnClickListener {

    /**
     * Server callback for construct_building; it reaches the host activity through a weak
     * reference, so a collected activity is skipped instead of being used.
     */
    class ConstructCommandProtocol implements CommandProtocol {
        public final WeakReference<Context> activityRef;

        public ConstructCommandProtocol(WeakReference<Context> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onCommandError(CommandResponse aResponse, String aErrorStringId,
                                   String aLocalizedTitle) {

            // The wait dialog opened in onClick is closed first, even when the context is already
            // gone.
            WaitDialog.close();
            Context context = activityRef.get();
            if (context != null) {
                // Each known server reason maps to its own message; a missing return map or any
                // other reason falls back to the generic error built from the given title and
                // string id.
                HashMap returnVal = (HashMap) aResponse.mReturnValue;
                if (returnVal != null) {
                    String reason = (String) returnVal.get("reason");
                    if ("NOT_ENOUGH_GUILD_RESOURCE".equals(reason)) {
                        ErrorDialogs.showDialog(
                                getResources().getString(ResourceIds.getString("ac_building_construction_error_not_enough_resources")),
                                context, null);
                    } else if ("NOT_IN_GUILD".equals(reason)) {
                        ErrorDialogs.showDialog(
                                getResources().getString(ResourceIds.getString("ac_building_construction_error_not_in_guild")),
                                context, null);
                    } else if ("CANT_CONSTRUCT".equals(reason)) {
                        ErrorDialogs.showDialog(
                                getResources().getString(ResourceIds.getString("ac_building_construction_cant_construct")),
                                context, null);
                    } else {
                        ErrorDialogs.showError(aLocalizedTitle, aErrorStringId, context);
                    }
                } else {
                    ErrorDialogs.showError(aLocalizedTitle, aErrorStringId, context);
                }

            }
        }

        @Override
        public void onCommandSuccess(CommandResponse aResponse) {
            // Closes the wait dialog first; if the activity has been collected, the response is
            // dropped without updating game data.
            WaitDialog.close();

            BuildingConstructionActivity activity = (BuildingConstructionActivity) activityRef.get();
            if (activity == null) {
                return;
            }

            // The return value is read as a map whose upgrade_buildings entry converts into the
            // guild's list of upgrades in progress.
            Map returnVal = (Map) aResponse.mReturnValue;
            ArrayList<AcGuildUpgradeBuilding> upgrades = RPGPlusApplication.getObjectMapper().
                    convertValue(returnVal.get("upgrade_buildings"),
                            new AcGuildUpgradeBuildingListReference(this));

            // Update the list of buildings that are being upgraded in the GameDataManager.
            GameDataManager.INSTANCE.allianceCityInfo.updateUpgradeBuildings(upgrades);

            // With the upgrades that came back, find the one that was just started by the player
            // and update that building with the new info.
            for (AcGuildUpgradeBuilding up : upgrades) {
                // player_id is turned into a string to compare with the stored player ID, so only
                // the current player's upgrade is handled and those of other guild members are
                // skipped.
                if (String.valueOf(up.player_id).
                        equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    // find the AcBuilding object that this upgrade is for so we can get
                    // the building name
                    String buildingName = "";
                    // The name stays empty when no AcBuilding in the activity has this
                    // ac_building_id.
                    for (AcBuilding b : activity.buildings) {
                        if (b.id == up.ac_building_id) {
                            buildingName = b.name;
                            break;
                        }
                    }
                    // upgradeDescriptors is keyed by building_id, not ac_building_id; the entry
                    // supplies the building passed to beginConstructing2.
                    RewardEntry rewardEntry = activity.upgradeDescriptors.get(up.building_id);
                    // tell the AreaSessionManager that this building is under construction.
                    AreaSessionManager.instance.beginConstructing2(up.ac_map_id, buildingName,
                            rewardEntry.building, up.ac_building_id);
                    // Stops at the first upgrade of this player, so at most one construction is
                    // reported before the activity finishes.
                    break;
                }
            }
            // finally close this activity
            activity.finish();
        }
    }

    public ListView listView;
    public BuildingRequirementAdapter requirementAdapter;
    public AcBuilding building;
    /**
     * The upgrade in progress, set in onCreateView from the activity or in onClick from game data;
     * a non-null value blocks a new construction.
     */
    public AcGuildUpgradeBuilding upgradeBuilding;
    /**
     * Requirement key and status pairs shown by requirementAdapter; filled only in onCreateView,
     * and only when no upgrade is running.
     */
    public List<Pair<Integer, UpgradeRequirement>> requirementEntries =
            new ArrayList<>();
    /**
     * Set when a listed requirement has current below required; onClick then returns without doing
     * anything.
     */
    public boolean hasUnmetRequirement = false;

    /**
     * Assigned only when an upgrade is in progress, which is why the lifecycle methods check for
     * null.
     */
    public AcTimerView timerView;

    public static AcGuildUpgradeBuilding getUpgradeBuilding(ConstructBuildingFragment fragment) {
        return fragment.upgradeBuilding;
    }

    public static AcTimerView getTimerView(ConstructBuildingFragment fragment) {
        return fragment.timerView;
    }

    /**
     * Observer built around this fragment; it is added in onStart and deleted in onDestroy.
     */
    public final Observer
            upgradeObserver = new ProductionObserver2(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Extra guard; onCreateView attaches this listener only when every checked requirement is
        // met.
        if (hasUnmetRequirement) {
            return;
        }
        // check if a building is already under construction.
        for (AcGuildUpgradeBuilding up : GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings) {
            // Each pass overwrites upgradeBuilding, so any entry in the guild's upgrade list
            // leaves it non-null; a value set earlier in onCreateView also remains when the list
            // is empty.
            upgradeBuilding = up;
        }

        if (upgradeBuilding != null) {
            // Only one construction may run at a time: a CantUpgradeDialog with the CONSTRUCTION
            // reason is shown and no command is sent.
            new CantUpgradeDialog(getActivity(), CantUpgradeDialog.CantUpgradeReason.CONSTRUCTION).show();
            return;
        }

        BuildingConstructionActivity activity = (BuildingConstructionActivity) getActivity();
        // Either ConstructCommandProtocol callback closes this wait dialog.
        WaitDialog.show(activity);

        // One weak reference is shared by the command and its protocol.
        WeakReference<Context> self = new WeakReference<Context>(activity);

        // Asks the server to construct the activity's selected upgrade, identified by its
        // ac_building_id, on the activity's map.
        new Command(self, "construct_building", "alliancecity.alliancecity",
                Command.makeParams(activity.upgrade.ac_building_id, activity.mapId),
                new ConstructCommandProtocol(self));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.getLayout("ac_building_construction_build"), container, false);

        listView = (ListView) view.findViewById(ResourceIds.getId("listview"));

        BuildingConstructionActivity act = (BuildingConstructionActivity) getActivity();

        // Runs before act.upgradeBuilding, act.upgrade and the building lists are read below.
        act.refreshBuildingInfo();

        final TextView metascore = (CustomTextView) view.findViewById(ResourceIds.getId("metascore"));
        final TextView errorTextView = (CustomTextView) view.findViewById(ResourceIds.getId("error_message"));

        final TextView build_button = (StyleableButton) view.findViewById(ResourceIds.getId("build_button"));
        final AcGuildUpgradeBuilding upgradingBuilding = act.upgradeBuilding;

        // A null upgradeBuilding on the activity means nothing is under construction, so the
        // requirements path is taken.
        if (upgradingBuilding == null) {
            // no upgrade is in progress
            metascore.setText(getString(ResourceIds.getString("ac_building_construction_build_metascore"), act.upgrade.metascore));
            // Entries are added in the map's iteration order, and the loop stops at the first one
            // whose current value is below required. The list therefore ends with that unmet
            // entry: a 3 of 5 entry ends the loop even if more entries follow.
            for (Map.Entry<Integer, UpgradeRequirement> entry : act.buildRequirements(act.upgrade).entrySet()) {
                requirementEntries.add(new Pair<>(entry.getKey(), entry.getValue()));
                if (entry.getValue().current < entry.getValue().required) {
                    hasUnmetRequirement = true;
                    break;
                }
            }

            requirementAdapter = new BuildingRequirementAdapter(this, requirementEntries);
            listView.setAdapter(requirementAdapter);


            // With an unmet requirement, the build button is removed and no click listener is ever
            // attached.
            if (hasUnmetRequirement) {
                build_button.setVisibility(View.GONE);
                errorTextView.setText(getResources().
                        getString(ResourceIds.getString("ac_building_construction_error_unmet_requirement")));
                errorTextView.setVisibility(View.VISIBLE);

            } else {
                // attach listener to the button only if the requirements have been met
                build_button.setOnClickListener(this);
            }
        } else {
            // there's a current upgrade
            this.upgradeBuilding = upgradingBuilding;
            // show the upgrade timer
            timerView = (AcTimerView) view.findViewById(ResourceIds.getId("timer"));
            // The timer runs from start_date using the initial and remaining seconds, and
            // BuildingTimeUpListener handles the moment it runs out.
            timerView.setVisibility(View.VISIBLE);
            timerView.setStartDate(upgradeBuilding.start_date);
            timerView.setInitSecondsToComplete(upgradeBuilding.initial_seconds_to_upgrade);
            timerView.setSecondsToComplete(upgradeBuilding.seconds_to_upgrade);
            timerView.setOnTimeUpListener(new BuildingTimeUpListener(this, act));
            timerView.startTimer();

            // In this branch the metascore comes from the running upgrade, not from act.upgrade as
            // in the other branch.
            metascore.setText(getString(ResourceIds.getString("ac_building_construction_build_metascore"), act.upgradeBuilding.metascore));
            // hide the build button and the requirements listview
            build_button.setOnClickListener(null);
            build_button.setVisibility(View.GONE);
            // INVISIBLE hides the requirement list but keeps its layout space, unlike GONE on the
            // button.
            listView.setVisibility(View.INVISIBLE);

            // find the AcBuilding object we're currently upgrading
            for (AcBuilding b : act.buildings) {
                // building stays null if no AcBuilding matches the upgrade's ac_building_id.
                if (b.id == upgradeBuilding.ac_building_id) {
                    building = b;
                    break;
                }
            }

            // show the image of this building
            RewardEntry rewardEntry = act.upgradeDescriptors.get(upgradeBuilding.building_id);
            // The icon comes from the upgrade descriptor keyed by building_id.
            RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_imageview"));
            imageView.loadImage(rewardEntry.getIconPath());
            imageView.setVisibility(View.VISIBLE);

            // show the textview
            TextView uc = (CustomTextView) view.findViewById(ResourceIds.getId("under_construction"));
            uc.setVisibility(View.VISIBLE);

            // show the speed up button and register a click handler
            TextView speedUpButton = (StyleableButton) view.findViewById(ResourceIds.getId("speed_up_button"));
            speedUpButton.setVisibility(View.VISIBLE);
            // Speed-up is offered only on this branch, while a construction is in progress.
            speedUpButton.setOnClickListener(new ConstructionSpeedUpClickListener(this, act));
        }

        // disable build button if the player doesn't have enough rank
        GuildMember member = ((BuildingConstructionActivity) getActivity()).playerMember;
        // Only officers, leaders and co-leaders may build; any other rank loses the build button
        // and its listener on both paths.
        if (member.mRankId != GuildMember.GuildRank.RANK_OFFICER.getRankId()
                && member.mRankId != GuildMember.GuildRank.RANK_LEADER.getRankId()
                && member.mRankId != GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
            errorTextView.setText(getResources().
                    getString(ResourceIds.getString("ac_building_construction_error_rank_not_sufficient")));
            errorTextView.setVisibility(View.VISIBLE);
            build_button.setOnClickListener(null);
            build_button.setVisibility(View.GONE);

            // While a construction runs, the rank message is hidden again because the build button
            // is already gone on that path.
            if (upgradeBuilding != null) {
                errorTextView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onStart.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(upgradeObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            // Pairs with startTimer in onResume.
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
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(upgradeObserver);
    }

    @Override
    public void onStop() {
        // Stops the timer before the superclass handling, matching onPause.
        if (timerView != null) {
            timerView.stopTimer();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
