/*
 * Loads the named area from the database, then decides how to travel. A PVE trip to an unknown
 * area shows a server error dialog and stops. When the requested map type is already the current
 * view state, the travel flag is cleared and the camera centered, and some types finish through
 * the callback without reloading. Every other case shows the travel progress view, queues an
 * ExitRequest whose MapWorkDoneCallback wraps this task, and redraws the map.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TravelToAreaTask extends DatabaseAgent.DatabaseTask {
    public final MapViewActivity activity;
    public final String areaName;
    public final MapConstants.MapType travelType;
    public final WorkDoneCallback callback;
    public Area area;

    public TravelToAreaTask(MapViewActivity activity, DatabaseAgent agent, String areaName, MapConstants.MapType travelType, WorkDoneCallback callback) {
        agent.super();
        this.activity = activity;
        this.areaName = areaName;
        this.travelType = travelType;
        this.callback = callback;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The area may be null. Only the PVE check below treats null as an error, and other types
        // continue without an area.
        this.area = RPGPlusApplication.database.getArea(databaseAdapter, this.areaName);
    }

    @Override
    public void onPostExecute() {
        if (this.travelType == MapConstants.MapType.PVE && this.area == null) {
            ServerLogger.logError(MapViewActivity.TAG, "Attempting to travel to unknown area '" + this.areaName + "'");
            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Theme_Translucent_Alert)).create();
            dialog.setTitle(this.activity.getResources().getString(R.string.error_title));
            dialog.setMessage(this.activity.getResources().getString(R.string.error_server));
            dialog.show();
            // Ends the travel before returning (flag cleared, popup away, input back on), so
            // nothing is left set after the error.
            MapViewActivity.dismissProgress(this.activity);
            // callback is not invoked on this path.
            return;
        }
        AreaSessionManager sessionManager = AreaSessionManager.instance;
        if (this.travelType == sessionManager.viewState.state) {
            // These two steps run before the switch, so they still apply when a non-matching
            // target falls through to a full travel.
            MapViewActivity.setTravelInProgress(this.activity, false);
            sessionManager.centerCamera();
            // Already on this map type: finish without reloading when the target is the one shown
            switch (this.travelType.ordinal()) {
                // Branches go by ordinal number, so reordering the MapType constants changes which
                // type gets which check. Ordinal 1 always finishes, 2 compares the session area
                // name, and 3 and 4 compare areaName with the rival or neighbor player id.
                case 1:
                    if (this.callback != null) {
                        this.callback.onWorkDone();
                    }
                    return;
                case 2:
                    if (sessionManager.area != null && sessionManager.area.mName.equals(this.areaName)) {
                        AreaSessionManager.instance.centerCamera();
                        if (this.callback != null) {
                            this.callback.onWorkDone();
                        }
                        return;
                    }
                    break;
                case 3:
                    // Here areaName carries a player id, and any missing link in the rival chain
                    // counts as no match, so the trip goes on to a full travel.
                    if (!(sessionManager.rival == null || sessionManager.rival.mRival == null || !sessionManager.rival.mRival.mPlayerID.equals(this.areaName))) {
                        if (this.callback != null) {
                            this.callback.onWorkDone();
                        }
                        return;
                    }
                    break;
                case 4:
                    if (!(sessionManager.neighbor == null || sessionManager.neighbor.mNeighbor == null || !sessionManager.neighbor.mNeighbor.mPlayerID.equals(this.areaName))) {
                        if (this.callback != null) {
                            this.callback.onWorkDone();
                        }
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached on a map-type change, on an unmatched target, or on an ordinal without its own
        // case. callback is not called here; the MapWorkDoneCallback receives this task, which
        // holds it.
        MapViewActivity.getTravelProgressView(this.activity).setVisibility(View.VISIBLE);
        GameServices.getNetworkManager().runOnUiThread(new ExitRequest(this.activity, new MapWorkDoneCallback(this)));
        this.activity.redrawMap();
    }
}
