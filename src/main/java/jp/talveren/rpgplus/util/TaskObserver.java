package jp.talveren.rpgplus.util;

/**
 * The asset task observer under the name the older asset code imports it by.
 */
public interface TaskObserver extends jp.talveren.rpgplus.common.callbacks.TaskObserver {
}
