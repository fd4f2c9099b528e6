package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local side of the asset store: the files on the device and the threads that read and
 * write them (ASSET_PHONE_THREADS).
 */
public class AssetStorage {
    public final AssetPreloader diskCache;
    public final ExecutorService executor;

    public AssetStorage(AssetPreloader diskCache) {
        this.diskCache = diskCache;
        ConfigKey key = ConfigKey.ASSET_PHONE_THREADS;
        ConfigKey.requireValue(key.name(), Integer.class, key.value);
        this.executor = Executors.newFixedThreadPool((Integer) key.value);
    }
}
