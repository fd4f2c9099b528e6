/*
 * Builds the asset network pool at construction. It reads ASSET_NETWORK_THREADS, has
 * ConfigKey.requireValue check it against Integer, and uses the unboxed value as the thread count.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the fixed thread pool for asset network work, sized by ASSET_NETWORK_THREADS.
 */
public class AssetExecutorHolder {
    public final ExecutorService executor;
    public final AssetDescriptorFetcher owner;

    public AssetExecutorHolder(AssetDescriptorFetcher fetcher) {
        ConfigKey key = ConfigKey.ASSET_NETWORK_THREADS;
        Object value = key.value;
        ConfigKey.requireValue(key.name(), Integer.class, value);
        int intValue = (Integer) value;
        this.owner = fetcher;
        // newFixedThreadPool rejects a count of zero or less with IllegalArgumentException.
        this.executor = Executors.newFixedThreadPool(intValue);
    }
}
