/*
 * Texture whose bitmap comes from the asset service. Synchronous loading fetches the bitmap at
 * once and calls the consumer callbacks itself. Asynchronous loading registers this texture as the
 * consumer and lets the service call back later. Either path ends in onAssetLoaded, which resizes
 * the bitmap and marks the texture ready, or in onAssetUnavailable.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.services.assets.AssetException;

/** A Texture which loads its bitmap through the asset service, synchronously or asynchronously. */
public class AssetTexture extends Texture implements AssetConsumer<Bitmap> {

    protected AssetTexture(String filename, boolean loadSync) {
        super(filename);
        // createBitmap runs from the constructor, so a synchronous load finishes before
        // construction returns.
        createBitmap(loadSync);
    }

    @Override
    protected void createBitmap(boolean loadSync) {
        if (loadSync) {
            try {
                Bitmap bm = Game.assets().getBitmap(mKey, Game.sGlDefaultOptions);
                onAssetLoaded(mKey, bm);
            } catch (AssetException x) {
                onAssetUnavailable(mKey);
            }
        } else {
            Game.assets().retrieveBitmap(mKey, this, Game.sGlDefaultOptions);
        }
    }
    
    @Override
    public void onAssetLoaded(String asset, Bitmap bitmap) {
        mBitmap = bitmap;
        ensureBitmapIsProperSize();
        flagAsReady();
    }

    @Override
    public void onAssetUnavailable(String asset) {
        // On failure no bitmap is set and the texture is not flagged ready. Threads waiting on
        // this texture's monitor are still woken.
        synchronized (this) {
            notifyAll();
        }
    }

    
}
