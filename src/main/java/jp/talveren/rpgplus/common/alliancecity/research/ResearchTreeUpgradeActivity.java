/*
 * Dialog for starting the next level of one research. onCreate reads the upgrade, materials,
 * research, level maps and building level from intent extras, fills in the title, description and
 * duration text, finds the player's guild rank, and starts ResearchLoadTask. createTabs builds two
 * tabs, and addTab gives each of them the same bundle of these values. meetsRequirements checks
 * held materials, prerequisite research levels and building level; tryStartResearch sends
 * "start_research", and StartResearchProtocol returns result 400 and closes the dialog on success.
 */
package jp.talveren.rpgplus.common.alliancecity.research;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

import unnamed.CantUpgradeDialog;
import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.ProductionRow;
import unnamed.ResearchLoadTask;
import unnamed.ResearchUpgradeClickListener;
import unnamed.ResourceIds;
import unnamed.TabColorChangeListener;
import unnamed.WaitDialog;
import unnamed.ResearchUpgradeFragment;
import unnamed.BuildingUpgradeRewardFragment;

/**
 * Dialog that lets the user start a research
 */
public class ResearchTreeUpgradeActivity extends TabFragmentActivity {
    public static final String TAG = ResearchTreeUpgradeActivity.class.getSimpleName();

    /**
     * These are resource names for error texts; showError takes such a name and looks up its
     * string id.
     */
    public static final String NOT_MEET_REQUIREMENT = "ac_research_error_cannot_start";
    public static final String NOT_MEET_RANK = "ac_research_error_only_officers";
    public static final String NOT_MEET_RESEARCH_ACTIVE = "ac_research_error_already_active";

    public int mapId;
    public int buildingLevel;
    public AcResearchUpgrade nextUpgrade;
    public AcMaterials materials;
    /**
     * Stays at the member rank when the player is not found in the guild member list.
     */
    public int memberRank = GuildMember.GuildRank.RANK_MEMBER.getRankId();
    public AcResearch research;
    public HashMap<Integer, AcResearch> idToResearch;
    public HashMap<Integer, Integer> researchIdToLevel;
    /**
     * Starts empty; meetsRequirements looks every required material up here, so it must be filled
     * before that check runs.
     */
    public HashMap<Integer, AcMaterial> materialsById = new HashMap<>();
    public ArrayList<ProductionRow> upgradeRewardItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResourceIds.getLayout("ac_building_upgrade"));

        // get serialized params from intent
        Intent intent = getIntent();
        // Falls back to -1 for the map id and to 0 for building_level and max_level when the
        // extras are missing.
        mapId = intent.getIntExtra("map_id", -1);
        buildingLevel = intent.getIntExtra("building_level", 0);
        nextUpgrade = (AcResearchUpgrade) intent.getSerializableExtra("next_upgrade");
        upgradeRewardItems = (ArrayList<ProductionRow>) intent.getSerializableExtra("building_upgrade_reward_items");
        materials = (AcMaterials) intent.getSerializableExtra("ac_materials");
        research = (AcResearch) intent.getSerializableExtra("ac_research");
        researchIdToLevel = (HashMap) intent.getSerializableExtra("research_id_to_level");
        idToResearch = (HashMap) intent.getSerializableExtra("id_to_research");
        int maxLevel = intent.getIntExtra("max_level", 0);

        // set title label
        String titleString = this.getString(ResourceIds.getString("ac_research_upgrade_title"), research.name, nextUpgrade.level, maxLevel);
        TextView titleText = (TextView) this.findViewById(ResourceIds.getId("title_textview"));
        titleText.setText(titleString);

        // set upgrade description
        String metadataString = this.getString(ResourceIds.getString("ac_building_upgrade_upgrade_description"), nextUpgrade.metascore);
        TextView descriptionText = (TextView) findViewById(ResourceIds.getId("upgrade_description"));
        descriptionText.setText(metadataString);

        // set upgrade time
        TextView timeText = (TextView) this.findViewById(ResourceIds.getId("upgrade_time"));
        String timeString = this.getString(ResourceIds.getString("ac_building_upgrade_upgrade_time"),
                NumberFormatter.formatDuration(nextUpgrade.seconds_to_complete));
        timeText.setText(timeString);

        // The timer is hidden here, so the dialog shows only the formatted duration of the
        // upgrade.
        AcTimerView timer = (AcTimerView) this.findViewById(ResourceIds.getId("timer"));
        timer.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);

        // get the member rank
        for(GuildMember member : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
            if(member.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                memberRank = member.mRankId;
                break;
            }
        }

        findViewById(ResourceIds.getId("close_button")).setOnClickListener( new CloseButtonListener(new WeakReference<Activity>(this)));

        // requireNonNull throws at once if no database agent is available.
        new ResearchLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
    }

    /**
     * Both tabs get their arguments from addTab; the colour listener is called once by hand so the
     * initially selected tab is coloured.
     */
    public void createTabs() {
        this.addTab("ac_building_upgrade_tab_require", "tabstore_left", ResearchUpgradeFragment.class);
        this.addTab("ac_building_upgrade_tab_rewards", "tabstore_right", BuildingUpgradeRewardFragment.class);

        TabColorChangeListener colorChangeListener = new TabColorChangeListener(this);
        colorChangeListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        colorChangeListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        this.setOnTabChangeListener(colorChangeListener);
        colorChangeListener.onTabChanged(getCurrentTabTag());
    }

    /**
     * Shows the upgrade button and sets its OnClickListener.
     */
    public void setupUpgradeButton() {
        StyleableButton upgradeButton = (StyleableButton) this.findViewById(ResourceIds.getId("upgrade_button"));
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setOnClickListener(new ResearchUpgradeClickListener(this));
    }

    public void showError(String errorMessage) {
        // Hides the upgrade button, then resolves the given resource name to a string id and shows
        // that text.
        this.findViewById(ResourceIds.getId("upgrade_button")).setVisibility(View.INVISIBLE);
        TextView errorText = (TextView) this.findViewById(ResourceIds.getId("error_message"));
        errorText.setText(ResourceIds.getString(errorMessage));
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Try to start a research
     */
    public final void tryStartResearch() {

        // Ensures the alliance does not have an ongoing research.
        if (GameDataManager.INSTANCE.allianceCityInfo.researches.size() > 0) {
            CantUpgradeDialog dialog = new CantUpgradeDialog(this, CantUpgradeDialog.CantUpgradeReason.RESEARCH);
            dialog.show();
        } else {
            WaitDialog.show(this);

            // Sends the map id and the id of the next upgrade.
            new Command(new WeakReference<Context>(this),
                    "start_research", "alliancecity.alliancecity",
                    Command.makeParams(mapId, nextUpgrade.id),
                    new StartResearchProtocol(this));
        }
    }

    public final boolean meetsRequirements(AcResearchUpgrade nextUpgrade) {

        // check materials requirement for next upgrade
        List<Pair<Integer, Long>> requiredMaterials = Arrays.asList(new Pair<>(nextUpgrade.required_ac_material_id1, nextUpgrade.required_ac_material_quantity1),
                                                                         new Pair<>(nextUpgrade.required_ac_material_id2, nextUpgrade.required_ac_material_quantity2),
                                                                         new Pair<>(nextUpgrade.required_ac_material_id3, nextUpgrade.required_ac_material_quantity3),
                                                                         new Pair<>(nextUpgrade.required_ac_material_id4, nextUpgrade.required_ac_material_quantity4));
        for (Pair<Integer, Long> requiredMaterial : requiredMaterials) {
            int materialId = requiredMaterial.first;
            long materialQty = requiredMaterial.second;
            AcMaterial material = materialsById.get(materialId);
            long materialQtyHeld = materials.getQuantity(material.type_id, material.level);

            if (materialQtyHeld < materialQty) {
                return false;
            }
        }

        // check research requirements
        List<Pair<Integer, Integer>> requiredResearchs = Arrays.asList(new Pair<>(research.required_research1_id, research.required_research1_level),
                                                                                new Pair<>(research.required_research2_id, research.required_research2_level),
                                                                                new Pair<>(research.required_research3_id, research.required_research3_level));
        for (Pair<Integer, Integer> requiredResearch : requiredResearchs) {
            int researchId = requiredResearch.first;
            int requiredResearchLvl = requiredResearch.second;

            // A research id of 0 marks an unused prerequisite slot and is skipped; with required
            // level 3 and a held level of 2, the check returns false.
            if (researchId != 0) {
                int researchLvl = researchIdToLevel.get(researchId);

                if (researchLvl < requiredResearchLvl) {
                    return false;
                }

            }
        }

        // check building level requirement
        if(buildingLevel < nextUpgrade.required_building_level) {
            return false;
        }

        // Reached only when the material, research and building-level checks have all passed.
        return true;

    }

    /**
     * Helper method to add all of the tabs to this FragmentActivity
     * @param titleId Name of the resource id for the tab's title
     * @param iconId Name of the resource id for the tab's icon
     * @param clss the Fragment class of this tab
     */
    public final void addTab(String titleId, String iconId, Class<? extends Fragment> clss)  {
        // Every tab gets an identical bundle whose keys match the intent extras read in onCreate;
        // max_level is not included.
        Bundle args = new Bundle();

        args.putSerializable("next_upgrade", nextUpgrade);
        args.putSerializable("building_upgrade_reward_items", upgradeRewardItems);
        args.putSerializable("ac_materials", materials);
        args.putSerializable("ac_research", research);
        args.putSerializable("research_id_to_level", researchIdToLevel);
        args.putSerializable("id_to_research", idToResearch);
        args.putInt("building_level", buildingLevel);

        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(titleId)), ResourceIds.getDrawable(iconId)),
                titleId, clss, args);
    }

    public static boolean checkUpgradeRequirements(ResearchTreeUpgradeActivity activity, AcResearchUpgrade nextUpgrade){
        return activity.meetsRequirements(nextUpgrade);
    }

    /**
     * Inner class, so setResult and finish act on the enclosing activity.
     */
    private class StartResearchProtocol implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public StartResearchProtocol(Context context) {
            super();

            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // Result 400 equals REQUEST_REDIRECT, which makes ResearchBuildingActivity reload its
            // building info with rebuilt views.
            setResult(400, new Intent());
            finish();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorDescription) {
            WaitDialog.close();
            String tag = TAG;

            // Unlike the building screen's callback, this one passes the reference's current value
            // without checking it first.
            ErrorDialogs.showError(errorDescription, errorCode, contextRef.get());
        }
    }

    public static HashMap getMaterialsById(ResearchTreeUpgradeActivity activity) {
        return activity.materialsById;
    }

    public static int getMemberRank(ResearchTreeUpgradeActivity activity) {
        return activity.memberRank;
    }

    public static AcResearchUpgrade getNextUpgrade(ResearchTreeUpgradeActivity activity) {
        return activity.nextUpgrade;
    }

    /**
     * Entry point that runs tryStartResearch, including its ongoing-research check.
     */
    public static void startResearch(ResearchTreeUpgradeActivity activity) {
        activity.tryStartResearch();
    }
}
