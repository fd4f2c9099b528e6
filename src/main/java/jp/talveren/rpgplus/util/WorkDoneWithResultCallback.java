package jp.talveren.rpgplus.util;

/**
 * The work-done-with-result callback under the name the animation code imports it by.
 */
public interface WorkDoneWithResultCallback extends jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback {
}
