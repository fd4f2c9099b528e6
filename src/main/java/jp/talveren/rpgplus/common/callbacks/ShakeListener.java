package jp.talveren.rpgplus.common.callbacks;

/**
 * Told when the device is shaken (see the accelerometer's shake detection).
 */
public interface ShakeListener {
    void onShake();
}
