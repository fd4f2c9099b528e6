package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable is no longer being displayed or cached,
 * {@link android.graphics.Bitmap#recycle recycle()} will be called on this drawable's bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    /**
     * Shared between this drawable and every copy built from it, so all copies count displays
     * together.
     */
    public final BitmapRefCounter counter;

    // Copies made from another drawable share its counter, so the bitmap
    // is only recycled once no copy displays it any more.

    public class BitmapRefCounter {
        // The number of holders that currently display this bitmap.
        public volatile int refCount;

        public final synchronized void acquire() {
            refCount++;
        }

        public final synchronized void release() {
            refCount--;
        }

        /**
         * Runs after every acquire or release. It recycles only when the count is zero or below
         * and the bitmap is present and not yet recycled, so a repeated call never recycles twice.
         */
        public final synchronized void recycleIfUnused() {
            boolean hasValidBitmap = RecyclingBitmapDrawable.hasValidBitmap(RecyclingBitmapDrawable.this);

            // Recycle if no references exist
            if (refCount <= 0 && hasValidBitmap) {
                getBitmap().recycle();
            }
        }

        public BitmapRefCounter() {
            refCount = 0;
        }
    }

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.counter = new BitmapRefCounter();
    }

    /**
     * Wraps the same bitmap as rbd and shares its counter instead of starting a new one at zero.
     */
    public RecyclingBitmapDrawable(Resources bitmapResources, RecyclingBitmapDrawable rbd) {
        super(bitmapResources, rbd.getBitmap());
        this.counter = rbd.counter;
    }

    public static boolean hasValidBitmap(RecyclingBitmapDrawable rbd) {
        final Bitmap bitmap = rbd.getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * True adds one display and false removes one. The bitmap is recycled as soon as the count
     * reaches zero.
     */
    public void setDisplayed(boolean displayed) {
        if (displayed) {
            counter.acquire();
        } else {
            counter.release();
        }
        counter.recycleIfUnused();
    }
}
