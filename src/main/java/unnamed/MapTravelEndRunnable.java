/*
 * Reports a loaded area to the loader's listener, then records how long map travel took, using the
 * static start and stop times on MapMenuActivity.
 */
package unnamed;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

public class MapTravelEndRunnable implements Runnable {
    public final AreaScene area;
    public final AreaLoader2 owner;


    // Constructor
    public MapTravelEndRunnable(AreaLoader2 owner, AreaScene area) {
        this.owner = owner;
        this.area = area;
    }

    @Override
    public void run() {
        // Stop counting on map travel end.
        AreaLoadListener oneWayCallback = this.owner.loadListener;
        oneWayCallback.onAreaLoadSuccess(this.area);
        // Time Entries
        MapMenuActivity.mapStopTime = BaseRequest.currentTimeSeconds();
        // A zero start means no travel was being timed, and the stop time is then left set. Both
        // are reset after a measurement so each start is recorded once. Example: start 100 and
        // stop 103 record 3.
        if (MapMenuActivity.mapStartTime != 0) {
            Long mapTravelEndTime = MapMenuActivity.mapStopTime - MapMenuActivity.mapStartTime;
            MapMenuActivity.mapStopTime = 0L;
            MapMenuActivity.mapStartTime = 0L;
            String message = "Map travalling end:- " + mapTravelEndTime;
            PerformanceMetrics.recordMapLoadTime(mapTravelEndTime);
        }
    }

}
