package jp.talveren.assetloader.cache;

import android.support.v4.util.LruCache;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.AssetCache;

import unnamed.AssetLruCache;
import unnamed.RecyclingBitmapDrawable;

public abstract class Cache<V> implements AssetCache<V> {

    static {
        Cache.class.getCanonicalName();
    }

    public final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Limit is one eighth of the heap in kilobytes, e.g. a 64 MB heap gives 65536 KB and a limit
     * of 8192.
     */
    public final int cacheSize = maxMemoryKb / 8;
    // AssetLruCache stores Object values; this cache only puts V values into it.
    @SuppressWarnings("unchecked")
    public LruCache<String, V> memoryCache = (LruCache<String, V>) (LruCache<String, ?>) new AssetLruCache(this, cacheSize);

    @Override
    public boolean isInCache(String id) {
        boolean result;
        result = getFromCache(id, null, null) != null;

        return result;
    }

    @Override
    public void clear() {
        // A target of -1 is below any possible size, so every entry is evicted.
        memoryCache.trimToSize(-1);
    }

    @Override
    public <CallbackParams> V getFromCache(String id, CallbackParams childParams, Task<String, Integer, V> caller) {
        V result;

        result = memoryCache.get(id);

        return result;
    }

    @Override
    public synchronized <CallbackParams> void addToCache(String id, CallbackParams childParams, V value) {
        // An id already cached keeps its first value, and the new value is not marked displayed. Synchronized, so two
        // loads of one id can't both put: the second would replace the first and recycle its bitmap while it is shown.
        if (getFromCache(id, childParams, null) == null) {
            if (value instanceof RecyclingBitmapDrawable) {
                ((RecyclingBitmapDrawable) value).setDisplayed(true);
            }

            memoryCache.put(id, value);
        }
    }

    @Override
    public void deleteInCache(String id) {
        memoryCache.remove(id);
    }

    public abstract int getSizeOf(V value);
}
