package jp.talveren.rpgplus.common.callbacks;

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
}
