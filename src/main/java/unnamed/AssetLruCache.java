package unnamed;

import android.support.v4.util.LruCache;

import jp.talveren.assetloader.cache.Cache;

public class AssetLruCache extends LruCache<String, Object> {
    public final Cache assetCache;

    /**
     * @param assetCache Asset cache used to measure entry sizes
     * @param maxSizeBytes Maximum total size of the entries in the cache.
     */
    public AssetLruCache(Cache assetCache, int maxSizeBytes) {
        super(maxSizeBytes);
        this.assetCache = assetCache;
    }

    @Override
    public int sizeOf(String url, Object resource) {
        // Sizes must use the same unit as maxSizeBytes and must not change while the entry is
        // cached.
        return assetCache.getSizeOf(resource);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
        // Drawables that are evicted or replaced are marked as not displayed. Other values are
        // left as they are.
        if (oldValue instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) oldValue).setDisplayed(false);
        }
    }
}
