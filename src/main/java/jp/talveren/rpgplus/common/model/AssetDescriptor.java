package jp.talveren.rpgplus.common.model;

/**
 * Where an asset is kept on the device: packaged in the APK assets, or stored in the cache.
 */
public class AssetDescriptor {

    public enum Device {
        ASSETS, CACHE
    }

    /** The asset's key, e.g. "sqlite/<version>/RpgPlusProvider.db". */
    public final String key;
    public final Device device;
    /** The path within the APK assets (ASSETS) or on the file system (CACHE). */
    public final String devicePath;

    public AssetDescriptor(String key, Device device, String devicePath) {
        this.key = key;
        this.device = device;
        this.devicePath = devicePath;
    }

    @Override
    public String toString() {
        return key + " (" + device + ": " + devicePath + ")";
    }
}
