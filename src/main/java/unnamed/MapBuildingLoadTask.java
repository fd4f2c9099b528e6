/*
 * Resolves a row by ID and table name on the database thread. A Building or Prop row gets a
 * placement callback, and that callback's pending edit becomes the overlay. onPostExecute then
 * switches the map controller to hood layout with the overlay and the callback as arguments.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * Loads a building or prop row and hands it to the map's hood layout controller.
 */
public class MapBuildingLoadTask extends DatabaseAgent.DatabaseTask {

    public final MapViewActivity activity;

    public BuildingPlacementCallback mapItem = null;

    public MapSelectionOverlay resultItem;

    public final int rowId;

    public final String tableName;

    public MapBuildingLoadTask(MapViewActivity activity, DatabaseAgent agent, int rowId, String tableName) {
        agent.super();
        // resultItem starts null, so a lookup that matches no building or prop leaves nothing to
        // transition with.
        resultItem = null;
        this.activity = activity;
        this.rowId = rowId;
        this.tableName = tableName;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Any other row type, or no row, leaves both mapItem and resultItem null.
        DatabaseRow row = GameRowHelper.getRowByType(adapter, rowId, tableName);
        if (row instanceof Building) {
            mapItem = new BuildingPlacementCallback((Building) row, activity);
        }
        else if (row instanceof Prop) {
            mapItem = new BuildingPlacementCallback((Prop) row, activity);
        }
        if (mapItem != null) {
            resultItem = mapItem.pendingEdit;
        }
    }

    @Override
    public void onPostExecute() {
        // A row that is not found gives no overlay, and the layout controller needs one.
        if (resultItem != null) {
            // The arguments go in this order: overlay first, then callback.
            activity.mapView.controller.transitionTo(MapViewController.ControllerId.HoodLayout, new Object[] { resultItem, mapItem });
        }
    }
}
