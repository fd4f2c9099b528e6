package unnamed;

import java.util.concurrent.CountDownLatch;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;

/**
 * AssetConsumer that keeps track of information about the loaded asset, so it can be accessed in the calling thread.
 */
public class AssetFuture<T> implements AssetConsumer<T> {
    // Final so that this will not be null.
    public final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Fields are volatile and written before countDown, so a thread that waited on the latch sees
     * them.
     */
    public volatile T asset;
    public volatile String assetName;
    public volatile boolean loaded;

    @Override
    public void onAssetLoaded(String requestContext, T asset) {
        assetName = requestContext;
        this.asset = asset;
        loaded = true;
        latch.countDown();
    }

    @Override
    public void onAssetUnavailable(String requestContext) {
        assetName = requestContext;
        // The asset is not written on failure, so check loaded before reading it.
        loaded = false;
        latch.countDown();
    }
}
