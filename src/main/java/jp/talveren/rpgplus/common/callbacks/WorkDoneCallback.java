package jp.talveren.rpgplus.common.callbacks;

/**
 * Told once a piece of asynchronous work has finished.
 */
public interface WorkDoneCallback {
    void onWorkDone();
}
