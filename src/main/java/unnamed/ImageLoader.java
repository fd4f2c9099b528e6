package unnamed;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;
import jp.talveren.rpgplus.services.assets.AssetConsumer;

/**
 * Loads one sprite image an AnimationSkeleton needs for its profile picture and tells the
 * skeleton when the load has ended, whether or not a bitmap was obtained.
 */
public class ImageLoader implements AssetConsumer<Bitmap> {
    public final AnimationSkeleton skeleton;
    public final String url;
    /** The loaded image; null until loaded, if the load failed, or after recycle. */
    public Bitmap bitmap;

    public ImageLoader(AnimationSkeleton skeleton, String url) {
        this.skeleton = skeleton;
        this.url = url;
    }

    public void load() {
        Game.assets().retrieveBitmap(url, this);
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onAssetLoaded(String path, Bitmap asset) {
        bitmap = asset;
        AnimationSkeleton.notifyImageLoadComplete(skeleton);
    }

    @Override
    public void onAssetUnavailable(String path) {
        bitmap = null;
        AnimationSkeleton.notifyImageLoadComplete(skeleton);
    }
}
