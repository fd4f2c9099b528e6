/*
 * Loads an area and its flag row from the game database in the task's background step, then hands
 * both to the session manager to load as a PvE area. The area row must be read before its flag,
 * because the flag lookup takes the loaded area. The caller's callback is not run here. It travels
 * inside an AreaLoadCallback built on the activity, together with the area controller id.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class AreaLoadTask extends DatabaseAgent.DatabaseTask {

    public final MapViewActivity activity;
    public final String areaId;
    public final AreaSessionManager sessionManager;
    public final WorkDoneCallback callback;
    public Area area;
    public AreaFlag areaFlag;
    public String currentAreaId;

    public AreaLoadTask(MapViewActivity activity1, DatabaseAgent databaseAgent, String areaId, AreaSessionManager sessionManager, WorkDoneCallback callback) {
        // Qualified superclass call: the task is an inner class of DatabaseAgent and is bound to
        // the given agent.
        databaseAgent.super();
        this.activity = activity1;
        this.areaId = areaId;
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        this.currentAreaId = this.areaId;
        this.area = RPGPlusApplication.database.getArea(adapter, this.currentAreaId);
        this.areaFlag = RPGPlusApplication.database.getAreaFlag(adapter, this.area);
    }

    @Override
    public void onPostExecute() {
        AreaSessionManager areaSessionManager = this.sessionManager;
        MapViewActivity.AreaLoadCallback areaLoadCallback = activity.new AreaLoadCallback(this.currentAreaId, MapViewController.ControllerId.Area, callback, null);
        areaSessionManager.loadPveArea(area, areaFlag, this.currentAreaId, areaLoadCallback);
    }
}
