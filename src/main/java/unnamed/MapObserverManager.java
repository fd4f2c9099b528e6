/*
 * Attaches three observers to shared game data so the map screen receives changes. The map
 * activity is held only through a weak reference. unregisterObservers detaches exactly the
 * observers that registerObservers attached, so the two calls belong together as a pair.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Registers onto various observers in order to allow the map view to receive changes.
 */
public class MapObserverManager {
    public final WeakReference<MapViewActivity> activityRef;
    public final Observer playerObserver;
    public final Observer queueObserver;
    public final Observer guildObserver;

    public MapObserverManager(MapViewActivity mapViewActivity) {
        playerObserver = new MapViewObserver(this);
        queueObserver = new ActivityObserver(this);
        guildObserver = new MapViewObserver2(this);
        activityRef = new WeakReference<>(mapViewActivity);
    }

    public void registerObservers() {
        final GameDataManager gameDataManager = GameDataManager.INSTANCE;
        gameDataManager.allianceCityInfo.addObserver(playerObserver);
        gameDataManager.guildDetailsManager.addObserver(queueObserver);
        // The web shop reward observable can be null, so its observer is attached only when it
        // exists; unregistering applies the same check.
        Observable webShopReward = gameDataManager.webShopReward;
        if (webShopReward != null)
            webShopReward.addObserver(guildObserver);
    }

    public void unregisterObservers() {
        final GameDataManager gameDataManager = GameDataManager.INSTANCE;
        gameDataManager.allianceCityInfo.deleteObserver(playerObserver);
        gameDataManager.guildDetailsManager.deleteObserver(queueObserver);
        Observable webShopReward = gameDataManager.webShopReward;
        if (webShopReward != null)
            webShopReward.deleteObserver(guildObserver);
    }
}
