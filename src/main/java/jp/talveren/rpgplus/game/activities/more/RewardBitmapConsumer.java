/*
 * Receives an item bitmap loaded for the reward and sets it on the dialog's reward image view.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.talveren.rpgplus.services.assets.AssetConsumer;

class RewardBitmapConsumer implements AssetConsumer {
    final AreaMasteryDialog dialog;
    final ImageView imageView;

    RewardBitmapConsumer(AreaMasteryDialog dialog, ImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onAssetLoaded(String path, Object bitmap) {
        // The loader passes an Object, which is cast to Bitmap here. Any other type would throw a
        // ClassCastException.
        showBitmap(path, (Bitmap) bitmap);
    }

    /**
     * Leaves the image view unchanged, so it keeps whatever the layout gave it.
     */
    @Override
    public void onAssetUnavailable(String path) {
        // nothing to do
    }

    public void showBitmap(String path, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
