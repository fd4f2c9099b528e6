package jp.talveren.rpgplus.common.callbacks;

/**
 * Told once a piece of asynchronous work has finished, and whether it succeeded.
 */
public interface WorkDoneWithResultCallback {
    void onWorkDone(boolean result);
}
