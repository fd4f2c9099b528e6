/*
 * Pairs a building or prop map object with a weak reference to the activity. It also builds a
 * RewardCollectHandler around this holder to act as the command callback; isBuilding records which
 * constructor was used.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ServerRequestHolder {
    public final MapObject request;
    public final boolean isBuilding;
    /**
     * Weak, so the holder does not keep a closed activity in memory.
     */
    public final WeakReference<Activity> activityRef;
    public final CommandProtocol protocol;

    public ServerRequestHolder(BuildingSprite building, Activity activity) {
        protocol = new RewardCollectHandler(this);
        request = building;
        isBuilding = true;
        activityRef = new WeakReference<>(activity);
    }

    public ServerRequestHolder(PropMapObject prop, Activity activity) {
        protocol = new RewardCollectHandler(this);
        request = prop;
        isBuilding = false;
        activityRef = new WeakReference<>(activity);
    }
}
