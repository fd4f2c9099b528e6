/*
 * Builds the rows of the upgrade details list for one store building. doInBackground gets the
 * slots-by-level map from the fragment. It then scans every alliance building upgrade, and for
 * each one whose ac_building_id matches the building's acBuildingId it adds a TimestampedRecord of
 * level, slot text and metascore. onPostExecute wraps those records in a MaterialDetailsAdapter
 * and sets it on the fragment's list view.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;

/** Loads the upgrade levels of a store building into the details list.
 */
public class LoadUpgradesTask extends DatabaseAgent.DatabaseTask {

    public final BuildingDetailsFragment2 fragment;
    public final AcStoreBuilding building;
    public final Context context;
    /**
     * Filled only in doInBackground and read in onPostExecute. The rows keep the order in which
     * the database returns the upgrades.
     */
    public final List<TimestampedRecord> upgrades = new ArrayList<TimestampedRecord>();

    public LoadUpgradesTask(BuildingDetailsFragment2 fragment, final DatabaseAgent appDb, AcStoreBuilding selectedBuilding, Context context) {
        appDb.super();
        this.fragment = fragment;
        building = selectedBuilding;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // The fragment builds this map once per run, and every matching upgrade's slot text is
        // taken from it.
        HashMap map = BuildingDetailsFragment2.getSlotsByLevel(this.fragment, db);
        // get all upgrades for that building
        List<AcBuildingUpgrade> upgradesDB = RPGPlusApplication.database.getAcBuildingUpgrades(db);
        for (AcBuildingUpgrade upgrade : upgradesDB) {
            if (building.acBuildingId == upgrade.ac_building_id) {
                this.upgrades.add(new TimestampedRecord(upgrade.building_level, BuildingDetailsFragment2.getSlotText(this.fragment, upgrade, map), upgrade.metascore));
            }
        }
    }

    @Override
    public void onPostExecute() {

        // The adapter is built with the context passed to the constructor, not with a context
        // fetched from the fragment.
        MaterialDetailsAdapter adapter = new MaterialDetailsAdapter(context, upgrades);
        BuildingDetailsFragment2.getListView(this.fragment).setAdapter(adapter);

    }
}
