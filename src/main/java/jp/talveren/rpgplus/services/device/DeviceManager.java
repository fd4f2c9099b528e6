/*
 * Owns the device accelerometer and a sound manager, creating each in the constructor and again on
 * demand if that first attempt failed, since creation failures are caught and leave the field
 * null. Every public method null-checks its field first. Methods that start work (activating,
 * adding a listener, playing) retry creation. Methods that only stop or query work do nothing or
 * return false. The sound manager's class is picked at runtime by name from configuration and
 * built by reflection.
 */
package jp.talveren.rpgplus.services.device;

import android.content.Context;

import java.lang.reflect.Constructor;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.config.Config;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;

public class DeviceManager {
    
    private Accelerometer accelerometer;
    private SoundManager<SoundKey> soundManager;
    
    public DeviceManager() {
        this.initAccelerometer();
        this.initSoundManager();
    }
    
    private void initAccelerometer() {
        try {
            this.accelerometer = new Accelerometer(RPGPlusApplication.getContext());
        } catch (Exception e) {}
    }
    
    private void initSoundManager() {
        try {
            // The configured name must resolve to a SoundManager class with a public constructor
            // taking a Context; any failure is caught below and soundManager stays null until a
            // later play retries.
            Class<?> musicPlayerClass = Class.forName(Config.GAME_SOUNDS.getString());
            Constructor<?> musicPlayerConstructor = musicPlayerClass.getConstructor(Context.class);
            this.soundManager = (SoundManager<SoundKey>) musicPlayerConstructor.newInstance(RPGPlusApplication.getContext());
        } catch (Exception e) {}
    }

    public void deactivateAccelerometer() {
        if (this.accelerometer != null) {
            this.accelerometer.deactivate();
        }
    }
    
    public void activateAccelerometer() {
        // Lazy retry: if construction failed earlier, try again before activating, and skip
        // silently if it fails once more.
        if (this.accelerometer == null) {
            this.initAccelerometer();
        }
        if (this.accelerometer != null) {
            this.accelerometer.activate();
        }
    }
    
    public void addListenerAccelerometer(ShakeListener shakeListener) {
        if (this.accelerometer == null) {
            this.initAccelerometer();
        }
        if (this.accelerometer != null) {
            this.accelerometer.addListener(shakeListener);
        }
    }
    
    public void removeListenerAccelerometer(ShakeListener shakeListener) {
        if (this.accelerometer != null) {
            this.accelerometer.removeListener(shakeListener);
        }
    }
    
    public void play(SoundKey soundKey) {
        if (this.soundManager == null) {
            this.initSoundManager();
        }
        if (this.soundManager != null) {
            this.soundManager.play(soundKey);
        }
    }
    
    /**
     * Plays a sound identified by its raw key string.
     */
    public void play(String soundKey) {
        // Same lazy retry as play(SoundKey); the raw string goes to the sound manager's string
        // overload.
        if (this.soundManager == null) {
            this.initSoundManager();
        }
        if (this.soundManager != null) {
            this.soundManager.play(soundKey);
        }
    }
    
    public void setEffectsEnabled(boolean effectsEnabled) {
        if (this.soundManager != null) {
            this.soundManager.setEffectsEnabled(effectsEnabled);
        }
    }
    
    public boolean areEffectsEnabled() {
        // Reports false when no sound manager could be created, so callers need no null check.
        return this.soundManager != null && this.soundManager.areEffectsEnabled();
    }
    
}
