/*
 * Decodes a texture's bitmap from an Android resource id; the constructor stores the id, then
 * decodes and marks the texture ready.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.model.graphics.Texture;

/**
 * Texture backed by a resource.
 */
public class ResourceBitmapTexture extends Texture {
    public final int resourceId;

    public ResourceBitmapTexture(String path, int resourceId) {
        super(path);
        // The id is assigned before createBitmap because the decode reads it.
        this.resourceId = resourceId;

        // Decode the bitmap immediately.
        createBitmap(true);
        markReady();
    }

    @Override
    public void createBitmap(boolean markReady) {
        Resources r = RPGPlusApplication.getContext().getResources();
        bitmap = BitmapFactory.decodeResource(r, resourceId, GameServices.sApkDefaultOptions);

        updateSize();
    }
}
