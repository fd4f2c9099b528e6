/*
 * Holds one image path with its bitmap and size, loaded synchronously through the asset service
 * and released once uploaded.
 */
package jp.talveren.rpgplus.model.animation;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.assets.AssetException;

public class AtlasComponent {

    public final String mPath;
    public volatile Bitmap mBitmap;
    public int mWidth;
    public int mHeight;

    public AtlasComponent(String path) {
        mPath = path;
        mWidth = 0;
        mHeight = 0;
    }

    /**
     * Returns false on AssetException, and CDTextureAtlas then leaves the image out.
     */
    public boolean load() {
        boolean worked = true;
        try {
            mBitmap = Game.assets().getBitmap(mPath, Game.sGlDefaultOptions);
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        } catch (AssetException e) {
            worked = false;
        }

        return worked;
    }

    /**
     * Call only while a bitmap is held, as after a successful load.
     */
    public void clear() {
        mBitmap.recycle();
        mBitmap = null;
    }


}
