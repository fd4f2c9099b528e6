/*
 * Database task that finds the name of a guild upgrade building, adds its level to that name and
 * passes the result to CantUpgradeDialog.setupSpeedUp.
 */
package unnamed;

import android.content.Context;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;

public class GuildBuildingNameTask extends jp.talveren.databasesdk.DatabaseAgent.DatabaseTask {
    public final CantUpgradeDialog dialog;
    public final AcGuildUpgradeBuilding building;
    public String buildingName = null;
    public final Context context;

    public GuildBuildingNameTask(CantUpgradeDialog dialog, DatabaseAgent agent, AcGuildUpgradeBuilding building, Context context) {
        agent.super();
        this.dialog = dialog;
        this.building = building;
        this.context = context;
    }

    @Override
    public void doInBackground(jp.talveren.databasesdk.DatabaseAdapter adapter) {
        if (building == null) {
            return;
        }
        for (AcBuilding b : RPGPlusApplication.database.getAcBuildings(adapter)) {
            if (building.ac_building_id == b.id) {
                // Example: a building named Forge with ac_building_level 3 gives "Forge Lv3"; the
                // search stops at the first building whose id matches.
                buildingName = b.name + " Lv" + building.ac_building_level;
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        // setupSpeedUp is called even when building was null or no id matched, and in that case it
        // receives a null name.
        dialog.setupSpeedUp(context, building, buildingName);
    }

}
