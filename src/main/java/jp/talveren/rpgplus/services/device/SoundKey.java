package jp.talveren.rpgplus.services.device;

/**
 * An abstract class used to identify a sound for use by clients. This allows for type-safe keys to be used at runtime.
 * 
 */
public abstract class SoundKey {
    /**
     * Returns the resource key for this sound
     * 
     * @return the resource key for this sound
     */
    public abstract int getResourceKey();
}
