package jp.talveren.rpgplus.common.callbacks;

import unnamed.GameServices;

/**
 * Told of the game's life: started, stopped, restarted, exited, and the start and end of travel
 * between areas.
 */
public interface GameLifecycle {
    void onRestart();

    void onStart();

    void onTravelStart();

    void onTravelEnd();

    void onStop();

    void onExit();

    /**
     * The process-wide dispatcher that forwards to every registered lifecycle.
     */
    static GameLifecycle getInstance() {
        return GameServices.lifecycleManager;
    }

    /**
     * The screen turned off: the game stops as when it leaves the foreground.
     */
    default void onScreenOff() {
        onStop();
    }

    /**
     * The user unlocked the screen: the stopped game restarts.
     */
    default void onScreenOn() {
        onRestart();
        onStart();
    }
}
