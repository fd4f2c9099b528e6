package jp.talveren.rpgplus.common;

/**
 * Generic callback interface.
 */
public interface Callback {

    /**
     * Takes no arguments and returns nothing, so the handler must get any data it needs from its
     * own scope.
     */
    void onCallback();

}
