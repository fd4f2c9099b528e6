package jp.talveren.rpgplus.loader;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Bitmaps are held through soft references, so the VM can reclaim them under memory pressure. The
 * whole map is also cleared on the low-memory callback.
 */
public class MemoryImageCache implements RPGPlusApplication.OnLowMemoryListener {
    private final HashMap<String, SoftReference<Bitmap>> cache;

    public MemoryImageCache(Context context) {
        cache = new HashMap<String, SoftReference<Bitmap>>();
        // Registers with the application, which then holds a reference to this cache.
        RPGPlusApplication.getCrimeCityApplication(context).registerOnLowMemoryListener(this);
    }

    /**
     * Retrieve a bitmap from the cache. If the bitmap was a soft reference that was evicted by the vm or is not in the cache it will return null.
     * 
     * @param assetPath path of the asset to get the image from.
     * @return a dereferenced bitmap from the soft reference, or null if the bitmap has been evicted or there is no bitmap cached for the given assetPath
     */
    public synchronized Bitmap get(String assetPath) {
        Bitmap b = null;
        SoftReference<Bitmap> ref = cache.get(assetPath);
        if (ref != null) {
            b = ref.get();
            if (b == null) { // The soft reference was cleared
                // Drops the stale entry so the map does not fill with cleared references.
                cache.remove(assetPath);
            }
        }
        return b;
    }

    /**
     * Add a bitmap to the cache.
     * 
     * @param assetPath the path of the asset.
     * @param bitmap the bitmap to cache.
     */
    public synchronized void put(String assetPath, Bitmap bitmap) {
        // Replaces any earlier entry for assetPath.
        cache.put(assetPath, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Remove all entries
     */
    public synchronized void flush() {
        cache.clear();
    }

    @Override
    public void onLowMemoryReceived() {
        // Goes through the synchronized flush, so it cannot interleave with get or put.
        flush();
    }

}
