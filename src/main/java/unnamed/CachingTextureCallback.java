/*
 * Wraps another texture callback: when a texture loads, the manager drops the path from its
 * textures map, keeps the texture as a weak reference under that path and registers it with
 * addTexture.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class CachingTextureCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final RPGPlusTextureManager manager;
    public final RPGPlusTextureManager.TextureLoadedCallback callback;

    public CachingTextureCallback( RPGPlusTextureManager manager, RPGPlusTextureManager.TextureLoadedCallback callback ) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onTextureLoaded( String path, AssetTexture texture ) {
        String tag = RPGPlusTextureManager.TAG;
        String message = "Texture loaded for " + path;
        manager.textures.remove(path);
        manager.weakTextures.put(path, new WeakReference<AssetTexture>(texture));
        manager.addTexture(texture);
        // The wrapped callback runs last, after the manager's maps already hold the texture.
        callback.onTextureLoaded(path, texture);
    }

}
