package unnamed;

import android.graphics.drawable.BitmapDrawable;

/**
 * Adds drawable to cache.diskCache under key and value when run. All of these are fixed at
 * construction.
 */
public class CacheAddTask implements Runnable {
    public final ResizingDrawableParser cache;
    public final String key;
    public final Object value;
    public final BitmapDrawable drawable;

    public CacheAddTask(ResizingDrawableParser cache, String key, Object value, BitmapDrawable drawable) {
        this.cache = cache;
        this.key = key;
        this.value = value;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ResizingDrawableParser cache = this.cache;
        cache.diskCache.addToCache(key, value, drawable);
    }
}
