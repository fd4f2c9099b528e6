package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Forwards work completion to the map activity's onTravelComplete. The activity is held strongly.
 * Built with a TravelToAreaTask instead, it starts (or defers) that task's travel.
 */
public class MapWorkDoneCallback implements WorkDoneCallback {
    public final MapViewActivity activity;

    public final TravelToAreaTask task;

    public MapWorkDoneCallback(MapViewActivity activity) {
        this.activity = activity;
        this.task = null;
    }

    public MapWorkDoneCallback(TravelToAreaTask task) {
        this.activity = null;
        this.task = task;
    }

    @Override
    public void onWorkDone() {
        if (this.task != null) {
            onTravelWorkDone();
            return;
        }
        activity.onTravelComplete();
    }

    private void onTravelWorkDone() {
        // Without a shown area, travel starts at once.
        AreaScene areaModel = GameHolder.instance.map;
        if (areaModel == null) {
            MapViewActivity.startTravel(this.task.activity, this.task.travelType, this.task.areaName, this.task.callback);
            return;
        }
        // While the shown area still has loot items in flight, the travel parameters are stored
        // on the activity and a map refresh is posted after 250 ms instead. Otherwise travel
        // starts directly.
        if (areaModel.mAreaView.hasPendingObjects()) {
            MapViewActivity.setTravelType(this.task.activity, this.task.travelType);
            MapViewActivity.setAreaName(this.task.activity, this.task.areaName);
            MapViewActivity.setCallback(this.task.activity, this.task.callback);
            this.task.activity.getHandler().postDelayed(MapViewActivity.refreshMapView(this.task.activity), 250L);
            return;
        }
        MapViewActivity.startTravel(this.task.activity, this.task.travelType, this.task.areaName, this.task.callback);
    }

}
