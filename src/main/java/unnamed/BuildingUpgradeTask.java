/*
 * Gathers upgrade scores for one building on the database thread, then fills the details list.
 * doInBackground stores each matching upgrade row's metascore in the fragment's level durations,
 * keyed by building level. onPostExecute builds detail rows from the building and the supplied
 * upgrade list and attaches them to the fragment's list view through a MaterialDetailsAdapter.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcResourceBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;

/**
 * Loads the building's upgrade scores on the database thread, then builds and shows the details list
 */
public class BuildingUpgradeTask extends DatabaseAgent.DatabaseTask {
    public final AcResourceBuilding building;
    public final List upgradeList;
    public final Context context;
    public final AcBuildingDetailsFragment fragment;

    public BuildingUpgradeTask(AcBuildingDetailsFragment acBuildingDetailsFragment, DatabaseAgent agent, AcResourceBuilding buildingToBuild, List upgrades, Context context) {
        // Qualified superclass call that ties this inner task class to the given agent.
        agent.super();
        fragment = acBuildingDetailsFragment;
        building = buildingToBuild;
        upgradeList = upgrades;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Every upgrade row is loaded and filtered in code. Rows whose ac_building_id differs from
        // this building's id are skipped, so only this building's levels are added.
        Iterator iterator = RPGPlusApplication.database.getAcBuildingUpgrades(databaseAdapter).iterator();

        while (iterator.hasNext()) {
            AcBuildingUpgrade upgrade = (AcBuildingUpgrade) iterator.next();
            if (upgrade.ac_building_id == building.acBuildingId)
                AcBuildingDetailsFragment.getLevelDurations(fragment).put(upgrade.building_level, upgrade.metascore);
        }

    }

    @Override
    public void onPostExecute() {
        List items = AcBuildingDetailsFragment.createDetailRows(fragment, building, upgradeList);
        MaterialDetailsAdapter adapter = new MaterialDetailsAdapter(context.getApplicationContext(), items);
        AcBuildingDetailsFragment.getDetailList(fragment).setAdapter(adapter);
    }

}
