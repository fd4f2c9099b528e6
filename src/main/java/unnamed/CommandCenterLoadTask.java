/*
 * A database task for the command center screen. doInBackground finds the alliance building named
 * by acBuildingId, the building row named by buildingId, and the upgrades for acBuildingId. It
 * stores the name, the upgrade seed and a map from level to metascore on the activity of the
 * callback. onPostExecute then reads those stored values back to build the title, refreshes the
 * upgrade timer and creates the tabs. It therefore depends on doInBackground having run first.
 */
package unnamed;

import android.content.res.Resources;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.uilib.text.CustomTextView;

/** Loads the command center's building name and upgrade data.
 */
public class CommandCenterLoadTask extends DatabaseAgent.DatabaseTask {

    public final CommandCenterActivity.CommandCallback parent;

    public final int acBuildingId;

    public final int buildingId;

    public CommandCenterLoadTask(CommandCenterActivity.CommandCallback parent, final DatabaseAgent appDb, final int acBuildingId, final int buildingId) {
        // A qualified superclass constructor call. DatabaseTask is an inner class of
        // DatabaseAgent, so it needs appDb as its enclosing instance.
        appDb.super();
        this.parent = parent;
        this.acBuildingId = acBuildingId;
        this.buildingId = buildingId;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // get building name
        List<AcBuilding> buildings = RPGPlusApplication.database.getAcBuildings(db);
        // A linear scan that stops at the first building with a matching id. If none matches, the
        // building name is not set here.
        AcBuilding ac_building = null;
        for (final AcBuilding building : buildings) {
            if (building.id == acBuildingId) {
                ac_building = building;
                break;
            }
        }

        if (ac_building != null)
            CommandCenterActivity.setBuildingName(this.parent.activity, ac_building.name);

        // The building row may be missing. In that case the upgrade seed keeps whatever value it
        // had before.
        Building building = RPGPlusApplication.database.getBuilding(db, buildingId);
        if (building != null)
            CommandCenterActivity.setUpgradeSeed(this.parent.activity, building.mBaseCacheKey);

        // get all upgrades for that building
        List<AcBuildingUpgrade> upgrades = RPGPlusApplication.database.getAcBuildingUpgrades(db);
        for (AcBuildingUpgrade upgrade : upgrades) {
            if (acBuildingId == upgrade.ac_building_id) {
                // The map is keyed by building_level. When two upgrades share a level, the later
                // one in the list replaces the earlier one. The map is not cleared here, so
                // entries from an earlier load stay unless they are overwritten.
                CommandCenterActivity.getUpgradeMap(this.parent.activity).put(upgrade.building_level, upgrade.metascore);
            }
        }
    }

    @Override
    public void onPostExecute() {
        // set text of title view
        CustomTextView title = (CustomTextView) parent.activity.findViewById(ResourceIds.getId("title_textview"));
        Resources res = parent.activity.getResources();
        // The title format string takes the building name and the command center's buildingLevel
        // as its two arguments.
        title.setText(res.getString(ResourceIds.getString("ac_command_center_title"),
                CommandCenterActivity.getBuildingName(parent.activity), CommandCenterActivity.getCommandCenter(parent.activity).buildingLevel));
        CommandCenterActivity.refreshUpgradeTimer(this.parent.activity);

        // Runs after the data is stored, so the tabs are built from the filled upgrade map.
        this.parent.activity.createTabs();
    }
}
