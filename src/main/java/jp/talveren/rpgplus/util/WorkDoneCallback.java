package jp.talveren.rpgplus.util;

/**
 * The work-done callback under the name the animation code imports it by.
 */
public interface WorkDoneCallback extends jp.talveren.rpgplus.common.callbacks.WorkDoneCallback {
}
