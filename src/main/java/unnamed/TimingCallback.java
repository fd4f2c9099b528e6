/*
 * Work-done callback that completes map travel, then records how long the map took to become ready
 * since game start, as a first or second load depending on whether login had started, and sends
 * the timing report when debug mode is off.
 */
package unnamed;

import android.os.SystemClock;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TimingCallback implements WorkDoneCallback {

    public final MapViewActivity activity;
    public final GameModelLoadTask owner;

    public TimingCallback(GameModelLoadTask owner, MapViewActivity kybClass) {
        this.owner = owner;
        this.activity = kybClass;
    }

    @Override
    public void onWorkDone() {
        this.activity.onTravelComplete();
        // Uses elapsedRealtime on both ends; for example a start of 10000 and a current value of
        // 14500 give 4500 ms.
        long timeToMapReady = SystemClock.elapsedRealtime() - MapStartupController.getGameStartTime(this.owner.controller);
        // The same measurement goes to the first-load metric when login has started and to the
        // second-load metric otherwise.
        if(MapStartupController.isLoginStarted(this.owner.controller)) {
            PerformanceMetrics.recordFirstLoadTime(timeToMapReady);
        } else {
            PerformanceMetrics.recordSecondLoadTime(timeToMapReady);
        }

        // The profiler report is logged to the server only when debug is disabled.
        if(!RPGPlusApplication.getServerConfig().debugEnabled) {
            String timingReport = TimingProfiler.getReport();
            ServerLogger.logInfo(TimingProfiler.TAG, timingReport);
        }
    }
}
