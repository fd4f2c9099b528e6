package unnamed;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Runnable class for loading the bitmap of an AssetTexture.
 */
public class TextureLoadTask implements Runnable {
    /**
     * The AssetLoadTask class that called the constructor.
     */
    public final AssetTexture.AssetLoadTask loadingCallback;
    /**
     * The bounds of the texture that is being loaded.
     */
    public final int[] bounds;

    /**
     * Creates a new TextureLoadTask with the given loading callback and bounds.
     *
     * @param loadingCallback The AssetLoadTask containing the asset texture this TextureLoader is loading.
     * @param bounds          The bounds of the texture that is being loaded.
     */
    @SuppressWarnings("WeakerAccess")
    public TextureLoadTask(AssetTexture.AssetLoadTask loadingCallback, int[] bounds) {
        this.loadingCallback = loadingCallback;
        this.bounds = bounds;
    }

    /**
     * Loads the bitmap into the AssetTexture and notifies the waiting callbacks.
     */
    @Override
    public void run() {
        // bounds[0] and bounds[1] go to the texture upload; with no config there are no mipmaps.
        String tag = AssetTexture.TAG;
        CommonUtils.newStringBuilder("Found asset, now loading ").append(AssetTexture.getPath(this.loadingCallback.owner)).toString();
        // Send asset to the array buffer in bitmap format...
        this.loadingCallback.owner.setBitmap(this.loadingCallback.bitmap, this.bounds[0], this.bounds[1], AssetTexture.getConfig(this.loadingCallback.owner) != null ? AssetTexture.getConfig(this.loadingCallback.owner).mipmaps : 0);
        // The bitmap is recycled once loaded and must not be used after this; a missing or already
        // recycled bitmap is left alone.
        if (this.loadingCallback.bitmap != null && !this.loadingCallback.bitmap.isRecycled()) {
            this.loadingCallback.bitmap.recycle();
        }
        // Notify anyone that (may have) asked for the asset that it can be used now
        for (RPGPlusTextureManager.TextureLoadedCallback tlc : AssetTexture.getCallbacks(this.loadingCallback.owner)) {
            // Callbacks run only after the bitmap has been loaded.
            tlc.onTextureLoaded(AssetTexture.getPath(this.loadingCallback.owner), this.loadingCallback.owner);
        }
        // Cleared after notifying, so each callback fires once; one added later is not notified by
        // this run.
        AssetTexture.getCallbacks(this.loadingCallback.owner).clear();
    }
}
