/*
 * Serves game assets by mapping each normalized path to one shared AssetQueue and handing that
 * queue to a load, parse or write task from AssetTask. Every request method except getFromCache
 * and getPathOnDevice first drops a single leading slash, so "/a.png" and "a.png" reach the same
 * queue. The non-blocking methods report through a TaskObserver or AssetConsumer, while getAsset,
 * downloadAsset, downloadAndUnpackZip, storeAssetNow and storeTextNow wait on a latch or waiter
 * before returning. Existence checks and deletes go straight to storage's disk cache rather than
 * to the queue cache, and onExit shuts down the executors and the descriptor fetcher.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.callbacks.AssetStore;
import jp.talveren.rpgplus.common.callbacks.TaskObserver;
import jp.talveren.rpgplus.common.communication.asset.Writeable;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.services.assets.impl.AssetTask;

public class AssetStoreImpl extends BaseScheduler implements AssetStore {

    /**
     * Holds at most 750 queues keyed by stripped path; getEntry is the only method here that adds
     * to it, and a path whose queue was evicted simply gets a fresh queue on its next request.
     */
    public final LruCache<String, AssetQueue> assetCache;
    // internal storage for implementation
    public final AssetStorage storage;
    public final AssetExecutorHolder downloader;
    public final ExecutionCtxt executor;
    public final AssetDescriptorFetcher diskStore;
    // specifies how to decode bitmaps
    public final BitmapFactory.Options decodeOptions;

    public AssetStoreImpl() {
        final Context context = RPGPlusApplication.context;
        assetCache = new LruCache<String, AssetQueue>(750);

        final Resources resources = context.getResources();
        final AssetPreloader preloader = new AssetPreloader(context);
        diskStore = new AssetDescriptorFetcher(preloader);
        // Falls back to a density of 1 when no Resources are available; this value becomes the
        // decode target density below.
        final int assetDensity = resources != null ? resources.getDisplayMetrics()
                .densityDpi : 1;
        storage = new AssetStorage(preloader);

        downloader = new AssetExecutorHolder(diskStore);
        executor = ExecutionCtxt.createDirect();

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDither = true;
        decodeOptions.inScaled = true;
        decodeOptions.inPurgeable = false;
        // With inScaled set, decoded bitmaps are scaled from the 160 dpi baseline to the device
        // density, so on a 320 dpi screen a 100-pixel-wide image decodes 200 pixels wide.
        decodeOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        decodeOptions.inTargetDensity = assetDensity;
    }

    @Override
    public void cancelRequest(final String path, final AssetConsumer consumer) {
        final String fixpath = stripLeadingSlash(path);
        // getEntry creates the queue if none exists, so cancelling for a path that was never
        // requested leaves an empty queue in the cache.
        final AssetQueue queue = getEntry(fixpath);
        queue.removeConsumer(consumer);
    }

    @Override
    public boolean contains(final String path) {
        final String fixpath = stripLeadingSlash(path);
        // Answers from storage's disk cache alone, not from assetCache.
        return storage.diskCache.get(fixpath) != null;
    }

    @Override
    public void delete(final String path) {
        storage.diskCache.delete(stripLeadingSlash(path));
    }

    /**
     * Blocks the calling thread until the zip is parsed and every listed asset has loaded. It does
     * nothing when the zip path is already on disk, and an interrupt ends the wait and throws
     * AssetException.
     */
    @Override
    public void downloadAndUnpackZip(final String path) throws AssetException {
        final String fixpath = stripLeadingSlash(path);
        final boolean contained = contains(fixpath);
        if (!contained) {
            final ZipAssetParser zipsSet = new ZipAssetParser(storage.diskCache);
            // disk read & block here until processing complete
            final Set<String> assets = (Set<String>) getAsset(fixpath, zipsSet);
            // The observer's count equals the number of paths the zip parser returned, and each
            // path is stripped before lookup so it joins the same queue a direct request for it
            // would use.
            final TaskLatchObserver observer = new TaskLatchObserver(assets.size());
            for (final String asset : assets) {
                new AssetTask.LoadTask(getEntry(stripLeadingSlash(asset)), observer, this, null);
            }
            try {
                observer.latch.await();
            }
            catch (final InterruptedException e) {
                // Re-setting the interrupt flag before throwing keeps the interruption visible to
                // callers further up.
                Thread.currentThread().interrupt();
                throw new AssetException("Thread interrupted while unpacking zip: " + fixpath, e);
            }
        }
    }

    @Override
    public boolean downloadAsset(final String path) {
        final AssetQueue queue = getEntry(stripLeadingSlash(path));
        final AssetLoadWaiter waiter = new AssetLoadWaiter();
        // Shares the per-path queue with any concurrent request; true means the waiter returned
        // without an AssetException, and such an exception is logged and turned into false rather
        // than thrown.
        new AssetTask.LoadTask(queue, waiter, this, null);
        try {
            waiter.awaitAsset();
            return true;
        }
        catch (final AssetException e) {
            ServerLogger.logException("AssetStoreImpl", "Asset download exception", e);
            return false;
        }
    }

    @Override
    public <T> T getAsset(final String path, final AssetParser<T> parser) throws AssetException {
        final String fixpath = stripLeadingSlash(path);
        final AssetQueue queue = getEntry(fixpath);
        // block here until complete.
        final AssetFuture<T> future = new AssetFuture<T>();
        new AssetTask.ParseTask<T>(queue, future, parser, this, this.executor);
        try {
            future.latch.await();
            // Release of the latch alone does not mean success; when loaded is false the caller
            // gets an AssetException naming the asset instead of a null result.
            if (!future.loaded) {
                throw new AssetException("Asset unavailable: " + future.assetName);
            }
            return future.asset;
        }
        catch (final InterruptedException e) {
            throw new AssetException(
                    new StringBuilder("Thread interrupted while waiting for asset: ").append(
                            future.assetName).toString(), e);
        }
    }

    @Override
    public Bitmap getBitmap(final String path, final BitmapFactory.Options options) throws AssetException {
        return (Bitmap) getAsset(path, new BitmapAssetParser(options));
    }

    @Override
    public <T> T getFromCache(final String path, final Class<T> type) {
        // Looks the path up as given, without stripping a leading slash, and returns null when no
        // queue exists for it.
        final AssetQueue queue = assetCache.get(path);
        return queue == null ? null : (T) queue.getCached(type);
    }

    @Override
    public String getPathOnDevice(final String filepath) {
        return storage.diskCache.getPathOnDevice(filepath);
    }

    @Override
    public void onExit() {
        storage.executor.shutdown();
        downloader.executor.shutdown();
        downloader.owner.shutdown();
        diskStore.shutdown();
    }

    @Override
    public void retrieve(final String path, final TaskObserver observer) {
        final AssetQueue queue = getEntry(stripLeadingSlash(path));
        new AssetTask.LoadTask(queue, observer, this, null);
    }

    @Override
    public <T> void retrieveAsset(final String path, final AssetParser<T> parser, final AssetConsumer<T> consumer) {
        final AssetQueue queue = getEntry(stripLeadingSlash(path));
        // Unlike getAsset, passes no execution context and does not wait; the consumer receives
        // the parsed result.
        new AssetTask.ParseTask<T>(queue, consumer, parser, this, null);
    }

    @Override
    public void retrieveBitmap(final String path, final AssetConsumer<Bitmap> consumer) {
        final String fixpath = stripLeadingSlash(path);
        // This overload always decodes with the shared decodeOptions built in the constructor; the
        // next one uses the caller's options.
        final BitmapAssetParser parser = new BitmapAssetParser(decodeOptions);
        retrieveAsset(fixpath, parser, consumer);
    }

    @Override
    public void retrieveBitmap(final String path, final AssetConsumer<Bitmap> consumer,
            final BitmapFactory.Options options) {
        final String fixpath = stripLeadingSlash(path);
        final BitmapAssetParser parser = new BitmapAssetParser(options);
        retrieveAsset(fixpath, parser, consumer);
    }

    public final void storeAsset(final String path, final Writeable input, final TaskObserver observer, final ExecutionCtxt context) {
        final AssetQueue queue = getEntry(stripLeadingSlash(path));
        new AssetTask.WriteTask(queue, observer, input, this, context);
    }

    @Override
    public void storeAssetNow(final String path, final Writeable input) throws AssetException {
        final AssetLoadWaiter observer = new AssetLoadWaiter();
        // Runs the write with the direct execution context and then blocks until the observer
        // reports, so an AssetException from the write reaches the caller; storeImage and
        // storeText pass a null context and return at once.
        storeAsset(path, input, observer, this.executor);
        observer.awaitAsset();
    }

    @Override
    public void storeImage(final String path, final Bitmap image, final TaskObserver observer) {
        final BitmapWriter bw = new BitmapWriter(image);
        storeAsset(path, bw, observer, null);
    }

    @Override
    public void storeText(final String path, final String text, final TaskObserver observer) {
        final StringWriteable bw = new StringWriteable(text);
        storeAsset(path, bw, observer, null);
    }

    @Override
    public void storeTextNow(final String path, final String text) throws AssetException {
        final StringWriteable bw = new StringWriteable(text);
        final AssetLoadWaiter observer = new AssetLoadWaiter();
        storeAsset(path, bw, observer, this.executor);
        observer.awaitAsset();
    }

    /**
     * Returns the one queue for a path, creating and caching it on first use; the unsynchronized
     * first lookup keeps the common hit path free of locking.
     */
    public final AssetQueue getEntry(final String filepath) {
        AssetQueue queue;
        queue = assetCache.get(filepath);
        if (queue == null) {
            // double-checked so that only one queue is created per path
            synchronized (assetCache) {
                queue = assetCache.get(filepath);
                if (queue == null) {
                    queue = new AssetQueue(filepath);
                    assetCache.put(filepath, queue);
                }
            }
        }
        return queue;
    }

    /**
     * Removes only one slash, so "//a" becomes "/a"; an empty path throws
     * StringIndexOutOfBoundsException from charAt.
     */
    public static String stripLeadingSlash(final String assetpath) {
        return assetpath.charAt(0) == '/' ? assetpath.substring(1) : assetpath;
    }
}
