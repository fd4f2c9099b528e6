/*
 * Click listener for one research node that either reports the maximum level or opens
 * ResearchTreeUpgradeActivity. It holds the fragment, the next upgrade (null at the maximum
 * level), the research and the guild's research state. On a click it packs these into the intent
 * together with the fragment's map id, building level, reward nodes for the upgrade, the
 * building's materials and both research maps. It then starts the activity with request code 1337.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeUpgradeActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;

/**
 * Open the ResearchTreeUpgradeActivity for research upgrades
 */
public class ResearchUpgradeClickListener2 implements View.OnClickListener {
    private final ResearchTreeFragment panel;
    private final AcResearchUpgrade upgrade;
    private final AcResearch research;
    private final AcGuildResearch guildResearch;

    public ResearchUpgradeClickListener2(ResearchTreeFragment panel, AcResearchUpgrade upgrade, AcResearch research, AcGuildResearch guildResearch) {
        this.panel = panel;
        this.upgrade = upgrade;
        this.research = research;
        this.guildResearch = guildResearch;
    }

    @Override
    public void onClick(View v) {
        // No next upgrade means the research is already at max level.
        if (upgrade == null) {
            new ConditionalDialogBuilder(ResearchTreeFragment.getFragmentContext(panel)).setMessageResId(ResourceIds.getString("ac_research_error_max_level_reached")).showDialog();
            return;
        }
        // Build the intent
        Intent intent = new Intent();
        intent.setClass(panel.getActivity(), ResearchTreeUpgradeActivity.class);
        intent.putExtra("map_id", ResearchTreeFragment.getAcMapId(panel));
        intent.putExtra("building_level", ResearchTreeFragment.getBuildingLevel(panel));
        intent.putExtra("next_upgrade", upgrade);
        intent.putExtra("ac_research", research);
        intent.putExtra("building_upgrade_reward_items", ResearchTreeFragment.getUpgradeNodes(panel, upgrade));
        // The cast requires the fragment to be hosted by a ResearchBuildingActivity.
        intent.putExtra("ac_materials", ((ResearchBuildingActivity) panel.getActivity()).researchBuilding.acMaterials);
        intent.putExtra("research_id_to_level", ResearchTreeFragment.getResearchData(panel).researchLevels);
        intent.putExtra("id_to_research", ResearchTreeFragment.getResearchData(panel).researchById);
        intent.putExtra("max_level", guildResearch.maxLevel);
        // Started from the fragment, so the result returns to the fragment's onActivityResult with
        // request code 1337.
        panel.startActivityForResult(intent, 1337, null);
    }
}
