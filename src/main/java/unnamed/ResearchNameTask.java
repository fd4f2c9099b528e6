/*
 * A database task that looks up the active research's name in doInBackground. Then, in
 * onPostExecute, it hands the context, the active research and that name to the dialog's
 * setupSpeedUp.
 */
package unnamed;

import android.content.Context;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.data.databaserow.AcResearch;

public class ResearchNameTask extends DatabaseAgent.DatabaseTask {
    public final CantUpgradeDialog dialog;
    public final AcGuildResearchActive active;
    public final Context context;

    public String researchName = null;

    public ResearchNameTask(CantUpgradeDialog dialog, DatabaseAgent dynamicDatabaseAgent, AcGuildResearchActive active, Context context) {
        dynamicDatabaseAgent.super();
        this.dialog = dialog;
        this.active = active;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // With no active research, the lookup is skipped and researchName stays null.
        if (active == null) {
            return;
        }

        AcResearch acResearch = RPGPlusApplication.database.getAcResearch(databaseAdapter, active.researchId);
        researchName = acResearch.name;
    }

    @Override
    public void onPostExecute() {
        // Runs even when the lookup was skipped, so setupSpeedUp can get a null active research
        // and a null name.
        this.dialog.setupSpeedUp(context, active, researchName);
    }
}
