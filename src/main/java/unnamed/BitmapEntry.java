/*
 * Mutable record for one keyed bitmap; the constructor sets only the key, leaving the counts, size
 * and dimensions at zero.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapEntry {
    public final String key;
    public volatile Bitmap bitmap;
    public int refCount;
    public int sizeBytes;
    /** pixel size of the loaded bitmap */
    public int width;
    public int height;

    public BitmapEntry(String key) {
        this.key = key;
        this.refCount = 0;
        this.sizeBytes = 0;
    }
}
