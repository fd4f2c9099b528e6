/*
 * Texture whose bitmap comes from the game's asset store, either fetched on the calling thread or
 * requested with this object as the consumer. Both paths end in onAssetLoaded, which stores the
 * bitmap, updates the size and marks the texture ready. A failed synchronous fetch goes to
 * onAssetUnavailable instead.
 */
package unnamed;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.game.model.graphics.Texture;

public class BitmapTexture2 extends Texture implements AssetConsumer<Bitmap> {

    public BitmapTexture2(String id,boolean synchronous) {
        super(id);
        // Called from the constructor, so with synchronous true the fetch is done before the
        // constructor returns.
        createBitmap( synchronous );
    }

    @Override
    public void onAssetLoaded(String key, Bitmap data) {
        CommonUtils.concatStringNoop("onAssetLoaded ", key);
        this.bitmap = data;
        updateSize();
        markReady();
    }

    @Override
    public void createBitmap(boolean synchronous) {
        if (synchronous) {
            try {
                String message = "createBitmap synchronously " + this.name;
                onAssetLoaded(this.name, GameServices.getAssetStore().getBitmap(name, GameServices.sGlDefaultOptions));
                String doneMessage = "createBitmap synchronously is done" + this.name;
            } catch (AssetException e) {
                onAssetUnavailable(this.name);
            }
        } else {
            CommonUtils.newStringBuilder("createBitmap asynchronously ").append(name).toString();
            // Returns without waiting; this object is passed as the AssetConsumer that receives
            // the result.
            GameServices.getAssetStore().retrieveBitmap(this.name, this, GameServices.sGlDefaultOptions);
        }
    }

    @Override
    public void onAssetUnavailable(String key) {
        CommonUtils.concatStringNoop("onAssetUnavailable ", key);
        synchronized (this) {
            this.notifyAll();
        }
    }
}
