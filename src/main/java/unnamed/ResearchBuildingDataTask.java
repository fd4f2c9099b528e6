/*
 * Runs through a DatabaseAgent in two steps. doInBackground uses the adapter to fill the
 * activity's research cache, building name and upgrade items. onPostExecute then reads those
 * fields to set the title, build the tabs, update the timer and upgrade button, and close the wait
 * dialog. The second step depends on the fields written in the first.
 */
package unnamed;

import android.content.res.Resources;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Loads the research building data in a worker thread
 * and shows it in the UI thread.
 */
public class ResearchBuildingDataTask extends DatabaseAgent.DatabaseTask {
    public final ResearchBuildingActivity activity;

    public ResearchBuildingDataTask(ResearchBuildingActivity resBuildingActivity,
                                    DatabaseAgent databaseAgent) {
        // The qualified super call binds this task to the given agent instance.
        databaseAgent.super();
        this.activity = resBuildingActivity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        activity.researchCache = new ResearchCache(adapter, activity.researchBuilding);
        activity.buildingName = RPGPlusApplication.database.getAcBuildingName(adapter, activity.researchBuilding.acBuildingId);
        // The computed upgrade items are stored on the activity for later use by
        // refreshUpgradeButton and the tabs.
        ResearchBuildingActivity.setUpgradeItems(activity,
                ResearchBuildingActivity.computeUpgradeItems(activity, adapter));
    }

    @Override
    public void onPostExecute() {
        Resources r = activity.getResources();
        // The title format takes the building name found in the background step, followed by the
        // building level.
        String mainTitle = r.getString(ResourceIds.getString("resource_building_title"),
                activity.buildingName,
                activity.researchBuilding.buildingLevel);
        ((CustomTextView) activity.findViewById(ResourceIds.getId("title_textview")))
                .setText(mainTitle);

        activity.createTabs();
        ResearchBuildingActivity.updateTitleAndTimer(activity);
        ResearchBuildingActivity.refreshUpgradeButton(activity);

        // The dialog is closed only after the title, tabs, timer and button are filled.
        WaitDialog.close();
    }
}
