/*
 * Holds one process-wide list of lifecycle handlers. The list is created the first time
 * SingletonHolder.INSTANCE is read and starts with a KingOfTheHillActivityLifecycleHandler
 * followed by an ActivityLifecycleTracker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import jp.talveren.rpgplus.activitylifecycle.ActivityLifecycleHandler;
import jp.talveren.rpgplus.activitylifecycle.KingOfTheHillActivityLifecycleHandler;

/**
 * Stores a list of ActivityLifecycleHandlers.
 */
public class ActivityLifecycleRegistry {
    public static class SingletonHolder {
        public static final ActivityLifecycleRegistry INSTANCE = new ActivityLifecycleRegistry();
    }

    private ActivityLifecycleRegistry() {
        // mHandlerList is declared below, but its initializer runs before this body, so the list
        // already exists here.
        mHandlerList.add(new KingOfTheHillActivityLifecycleHandler());
        mHandlerList.add(new ActivityLifecycleTracker());
    }

    public final Collection<ActivityLifecycleHandler> mHandlerList = new ArrayList<ActivityLifecycleHandler>();
}
