package jp.talveren.rpgplus.model.graphics;

import android.graphics.BitmapFactory;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.graphics.Texture;

/**
 * Store graphics that ship with the APK in a texture
 */
public class ApkTexture extends Texture {
    // The resource id of the drawable to load
    private final int resourceId;

    /**
     * resourceId must be assigned before createBitmap reads it. Loading synchronously then
     * flagging ready makes the texture usable as soon as it is constructed.
     */
    public ApkTexture(String key, int resourceId) {
        super(key);

        this.resourceId = resourceId;

        createBitmap(true);
        flagAsReady();
    }

    @Override
    protected void createBitmap(boolean synchronousTextures) {
        // Load the bitmap from the APK resources
        mBitmap = BitmapFactory.decodeResource(RPGPlusApplication.getContext().getResources(), resourceId, Game.sApkDefaultOptions);

        ensureBitmapIsProperSize();
    }
}
