package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.area.AreaModel;

public class MapRefreshRunnable implements Runnable {

    public final MapViewActivity activity;

    public MapRefreshRunnable(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final AreaModel areaModel = GameHolder.instance.area;
        // Once the area exists and its view is ready, setup is finished and nothing is rescheduled.
        if (areaModel != null && areaModel.mAreaView.isReady()) {
            final MapViewActivity activity = this.activity;
            // Java evaluates the arguments left to right, so observers are registered before HUD
            // callbacks are removed and the energy timer is scheduled.
            MapViewActivity.finishSetup(activity, MapViewActivity.registerObservers(activity), MapViewActivity.removeHudCallbacks(this.activity), MapViewActivity.scheduleEnergyTimer(this.activity));
            return;
        }
        // Until the area is ready, the map refresh is posted to run in 250 ms.
        this.activity.getHandler().postDelayed(MapViewActivity.refreshMapView(this.activity), 250L);
    }
}
