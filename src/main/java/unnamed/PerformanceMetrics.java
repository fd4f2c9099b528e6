/*
 * Static store of load-time and frame-rate metrics in one shared map. Each recorder ignores values
 * that are not positive and overwrites the previous value under its key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PerformanceMetrics {
    public static final String TAG = "Zw";
    public static final int FPS_MSEC_INTERVAL = 10000;

    public static Map<String, Object> metrics = new HashMap<String, Object>();

    public static boolean enabled = false;

    public static void reset() {
    }

    public static void recordFirstLoadTime(float firstLoadTime) {
        if (firstLoadTime > 0.0f) {
            // The value is divided by 1000 before it is stored, so 2500 is stored as 2.5;
            // mapLoadTime below is stored undivided.
            metrics.put("firstLoadTime", (firstLoadTime / 1000.0f));
        }
    }

    public static void recordFps(float fps) {
        if (fps > 0.0f) {
            metrics.put("fps", fps);
        }
    }

    public static void recordSecondLoadTime(float secondLoadTime) {
        if (secondLoadTime > 0.0f) {
            metrics.put("secondLoadTime", (secondLoadTime / 1000.0f));
        }
    }

    public static void recordMapLoadTime(Long mapLoadTime) {
        // Unboxing the Long throws if the argument is null.
        if (mapLoadTime > 0L) {
            metrics.put("mapLoadTime", mapLoadTime);
        }
    }
}
