package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

/**
 * Switches between the hood map and the PVE map. It loads the area name first, then chooses the
 * target from the current map type.
 */
public class AreaChangeTask extends DatabaseAgent.DatabaseTask {

    public final MapViewClickListener controller;
    public final AreaSessionManager gameState;
    public String areaName;

    public AreaChangeTask(MapViewClickListener controller, DatabaseAgent dbAgent, AreaSessionManager gameState) {
        dbAgent.super();
        this.controller = controller;
        this.gameState = gameState;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Stored here for use in onPostExecute.
        areaName = controller.mapActivity.loadAreaName(databaseAdapter);
    }

    @Override
    public void onPostExecute() {
        MapConstants.MapType mapType = gameState.viewState.state;

        // From the hood, loads PVE with the area name. From any other type, returns to the hood,
        // which takes no area name. Either travel ends in the activity's onTravelComplete, which
        // names the move-area button's next target.
        if (mapType == MapConstants.MapType.HOOD) {
            controller.mapActivity.travel(MapConstants.MapType.PVE, areaName, null);
        } else {
            // Keeping track of which map we clicked in to
            if (mapType == MapConstants.MapType.PVE) {
                // Only when leaving PVE is lastVisitedArea recorded, using the current area's
                // name.
                GameServices.getUpdateManager().edit().putString("lastVisitedArea", gameState.area.mName).commit();
            }

            // Load the hood map
            controller.mapActivity.travel(MapConstants.MapType.HOOD, null, null);
        }
    }
}
