/*
 * Collects image-loading statistics on a dedicated background HandlerThread. Callers send messages
 * to a StatsHandler, which updates counters and running averages on that thread. snapshot copies
 * these values, together with the cache's current and maximum size, into a StatsSnapshot stamped
 * with the current time. Message codes are 0 for a cache hit, 1 for a miss, 2 for a download size,
 * 3 for an original bitmap size and 4 for a load time; any other code is passed on in an
 * UnhandledStatsTask.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

public class PicassoStats {
    public final Cache cache;
    public final HandlerThread statsThread;
    public final Handler handler;

    public long cacheHits;
    public long cacheMisses;
    public long totalLoadTime;
    public long totalDownloadSize;
    public long totalOriginalBitmapSize;
    public int downloadCount;
    public int originalBitmapCount;
    public int loadCount;
    public long averageLoadTime;
    public long averageDownloadSize;
    public long averageOriginalBitmapSize;

    public PicassoStats(Cache cache) {
        this.cache = cache;
        this.statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
        this.statsThread.start();
        Logger2.prepareLooper(this.statsThread.getLooper());
        this.handler = new StatsHandler(this.statsThread.getLooper(), this);
    }

    /**
     * Averages are stored instead of computed here, so the snapshot reports them as of the last
     * handled message.
     */
    public StatsSnapshot snapshot() {
        return new StatsSnapshot(this.cache.maxSize(), this.cache.size(), this.cacheHits, this.cacheMisses, this.totalLoadTime, this.totalDownloadSize, this.totalOriginalBitmapSize, this.averageLoadTime, this.averageDownloadSize, this.averageOriginalBitmapSize, this.loadCount, this.downloadCount, this.originalBitmapCount, System.currentTimeMillis());
    }

    /**
     * The bitmap's byte size travels in arg1, so what must be 2 or 3 for the size to be recorded;
     * the size is measured on the caller's thread before posting.
     */
    public final void dispatchBitmap(Bitmap bitmap, int what) {
        int workSize = Logger2.getBitmapBytes(bitmap);
        this.handler.sendMessage(this.handler.obtainMessage(what, workSize, 0));
    }

    static class StatsHandler extends Handler {
        public final PicassoStats stats;

        public StatsHandler(Looper looper, PicassoStats stats) {
            super(looper);
            this.stats = stats;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    stats.cacheHits++;
                    break;
                case 1:
                    stats.cacheMisses++;
                    break;
                case 2:
                    long bitmapSize;
                    bitmapSize = msg.arg1;
                    stats.downloadCount = stats.downloadCount + 1;
                    stats.totalDownloadSize += bitmapSize;
                    // This is integer division: downloads of 100 and 151 bytes give a total of 251
                    // and an average of 125.
                    stats.averageDownloadSize = stats.totalDownloadSize / stats.downloadCount;
                    break;
                case 3:
                    bitmapSize = msg.arg1;
                    stats.originalBitmapCount = stats.originalBitmapCount + 1;
                    stats.totalOriginalBitmapSize += bitmapSize;
                    stats.averageOriginalBitmapSize = stats.totalOriginalBitmapSize / stats.originalBitmapCount;
                    break;
                case 4:
                    // Load time arrives boxed in obj, not in arg1; a code 4 message carrying any
                    // other obj type fails the cast.
                    long loadTime = (Long) msg.obj;
                    stats.loadCount = stats.loadCount + 1;
                    stats.totalLoadTime += loadTime;
                    stats.averageLoadTime = stats.totalLoadTime / stats.loadCount;
                    break;
                default:
                    Picasso.a.post(new UnhandledStatsTask(this, msg));
            }
        }
    }
}
