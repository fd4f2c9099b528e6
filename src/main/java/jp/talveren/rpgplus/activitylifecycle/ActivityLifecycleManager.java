package jp.talveren.rpgplus.activitylifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is responsible for managing zero or more {@link ActivityLifecycleHandler}
 * instances. Users of this class can call
 * {@link ActivityLifecycleManager#onPause(android.content.Context)} and
 * {@link ActivityLifecycleManager#onResume(android.content.Context)} to inform the
 * this class of the corresponding lifecycle events at-large. These events are then
 * dispatched to the appropriate {@link ActivityLifecycleHandler}s.
 */
public class ActivityLifecycleManager {
    /**
     * Created eagerly when the class loads, so every caller shares one fixed set of handlers.
     */
    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    /**
     * The collection of {@link ActivityLifecycleHandler}s associated
     * with this {@link ActivityLifecycleManager}.
     */
    private final Collection<ActivityLifecycleHandler> handlers;

    private ActivityLifecycleManager() {
        this.handlers = new ArrayList<ActivityLifecycleHandler>();
        // This is the only place handlers are added, and nothing removes them, so every pause and
        // resume reaches exactly this set.
        this.handlers.add(new KingOfTheHillActivityLifecycleHandler());
    }

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    /**
     * Handlers run in the order they were added. A handler that throws stops the remaining
     * handlers from getting the event.
     */
    public void onPause(Context context) {
        for (ActivityLifecycleHandler handler : this.handlers) {
            handler.onPause(context);
        }
    }

    public void onResume(Context context) {
        for (ActivityLifecycleHandler handler : this.handlers) {
            handler.onResume(context);
        }
    }
}
