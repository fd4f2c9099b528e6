/*
 * Shows a loaded asset in the held ImageView; the asset must be a Bitmap, and an unavailable asset
 * leaves the view unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;

public final class ImageViewAssetConsumer implements AssetConsumer {

    /**
     * ImageView for asset
     */
    public final ImageView imageView;

    public ImageViewAssetConsumer(final ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAssetLoaded(String path, Object asset) {
        Bitmap assetBitmap = (Bitmap) asset;
        imageView.setImageBitmap(assetBitmap);
    }

    @Override
    public void onAssetUnavailable(String path) {
    }
}
