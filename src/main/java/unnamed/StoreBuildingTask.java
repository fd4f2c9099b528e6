/*
 * Database task for the store building screen. Off the main thread it loads the building's name
 * into the activity's cityKey and sets the building list from loadUpgradeItems. On completion it
 * sets the title, builds tabs, refreshes the title bar and upgrade button, and closes the wait
 * dialog. cityKey is written in doInBackground and read in onPostExecute.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.uilib.text.CustomTextView;

public class StoreBuildingTask extends DatabaseAgent.DatabaseTask {
    public final StoreBuildingActivity activity;

    public StoreBuildingTask(StoreBuildingActivity activity, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        this.activity.cityKey = RPGPlusApplication.database.getAcBuildingName(adapter, this.activity.storeBuilding.acBuildingId);
        StoreBuildingActivity.setBuildingList(this.activity, StoreBuildingActivity.loadUpgradeItems(this.activity, adapter));
    }

    @Override
    public void onPostExecute() {
        // The title resource gets the uppercased building name and its level as format arguments,
        // e.g. "store" at level 3 gives STORE and 3.
        String titleString = this.activity.getResources().getString(ResourceIds.getString("resource_building_title"), new Object[]{this.activity.cityKey.toUpperCase(), Integer.valueOf(this.activity.storeBuilding.buildingLevel)});
        CustomTextView titleTextView = (CustomTextView) this.activity.findViewById(ResourceIds.getId("title_textview"));
        titleTextView.setText(titleString);
        this.activity.createTabs();
        StoreBuildingActivity.refreshTitleBar(this.activity);
        StoreBuildingActivity.updateUpgradeButton(this.activity);
        // The wait dialog closes only after the screen has been filled.
        WaitDialog.close();
    }
}
