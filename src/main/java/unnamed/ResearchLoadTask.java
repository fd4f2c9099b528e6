/*
 * Fills the research upgrade activity's material map from the database, then decides what the
 * screen shows. doInBackground puts every AcMaterial row into the map returned by
 * getMaterialsById, keyed by id, so a repeated id keeps the last row. onPostExecute shows one of
 * two error keys or sets up the upgrade button, and it creates the tabs in every case.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeUpgradeActivity;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;

/**
 * Loads the alliance city materials, then checks whether the research upgrade may be started.
 */
public class ResearchLoadTask extends DatabaseAgent.DatabaseTask {
    public final ResearchTreeUpgradeActivity activity;

    public ResearchLoadTask(ResearchTreeUpgradeActivity activity, DatabaseAgent agent) {
        // A qualified superclass constructor call: DatabaseTask is an inner class of
        // DatabaseAgent, so each task is bound to the given agent.
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        for (AcMaterial material : RPGPlusApplication.database.getAcMaterials(adapter)) {
            ResearchTreeUpgradeActivity.getMaterialsById(activity).put(material.id, material);
        }
    }
    @Override
    public void onPostExecute() {
        // Only officers, co-leaders and leaders may start the upgrade
        if (ResearchTreeUpgradeActivity.getMemberRank(activity) != GuildMember.GuildRank.RANK_OFFICER.getRankId()
                && ResearchTreeUpgradeActivity.getMemberRank(activity) != GuildMember.GuildRank.RANK_LEADER.getRankId()
                && ResearchTreeUpgradeActivity.getMemberRank(activity) != GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
            activity.showError("ac_research_error_only_officers");
        } else if (!ResearchTreeUpgradeActivity.checkUpgradeRequirements(activity, ResearchTreeUpgradeActivity.getNextUpgrade(activity))) {
            activity.showError("ac_research_error_cannot_start");
        } else {
            activity.setupUpgradeButton();
        }
        activity.createTabs();
    }
}
