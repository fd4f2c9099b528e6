/*
 * Runnable that applies the given object to the map activity when it is a SpeedUpItem and
 * refreshes the speed-up icon in every case. The observer argument is not kept.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class SpeedUpRunnable implements Runnable {

    public final MapViewActivity activity;
    public final Object speedUpObject;

    public SpeedUpRunnable(MapViewObserver observer, Object speedUpObject, MapViewActivity activity) {
        this.speedUpObject = speedUpObject;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (speedUpObject instanceof SpeedUpItem) {
            activity.applySpeedUpItem((SpeedUpItem) speedUpObject);
        }
        activity.updateAcSpeedUpIcon();
    }
}
