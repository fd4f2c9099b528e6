package jp.talveren.rpgplus.common.callbacks;

/**
 * Told whether an asset task (load or store) for a path succeeded.
 */
public interface TaskObserver {
    void onSucceeded(String path);

    void onFailed(String path);
}
