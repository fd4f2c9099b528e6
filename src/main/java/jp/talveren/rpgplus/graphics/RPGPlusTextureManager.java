package jp.talveren.rpgplus.graphics;

import android.content.res.Resources;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.AssetTexture;
import unnamed.AssetConfig;
import unnamed.AnimationController;
import unnamed.BitmapTexture;
import unnamed.CachingTextureCallback;
import unnamed.CommonUtils;
import unnamed.GlRenderState;

public class RPGPlusTextureManager extends AnimationController {

    public static final String TAG = "RPGPlusTextureManager";

    public HashMap<String, AssetTexture> textures = new HashMap<String, AssetTexture>();
    /**
     * textures holds loads in progress, keyed by path. weakTextures holds loaded textures without
     * keeping them from being collected.
     */
    public HashMap<String, WeakReference<AssetTexture>> weakTextures = new HashMap<String, WeakReference<AssetTexture>>();

    public RPGPlusTextureManager(Scene scene, Resources res) {
        super(scene, res);
    }

    public void loadTexture(String path, AssetConfig config, TextureLoadedCallback callback) {
        String.format("createTexture(%s)", path);

        // Check if a cache entry already exists
        WeakReference<AssetTexture> weakTextureRef = weakTextures.get(path);
        // A reference cleared by the garbage collector counts as a cache miss.
        AssetTexture weakTexture = (weakTextureRef == null) ? null : weakTextureRef.get();

        // If not just load the texture
        if (weakTexture == null) {
            CommonUtils.concatStringNoop("Cache miss for ", path);

            // Check if we are already loading it
            AssetTexture pendingTexture = textures.get(path);
            // If we're not loading it, just load it
            if (pendingTexture == null) {
                AssetTexture texture = new AssetTexture(getGLState(), resources.getAssets(), path, config, this, new CachingTextureCallback(this, callback));
                textures.put(path, texture);
            } else {
                // If we're already loading it, add the current callback to it.
                pendingTexture.addCallback(callback);
            }
        } else {
            String hitMessage = "Cache hit for " + path;
            // On a hit, the callback runs before loadTexture returns.
            callback.onTextureLoaded(path, weakTexture);
        }
    }

    /** Loads a drawable resource into a texture of this manager's GL state and keeps it for reloads. */
    public BitmapTexture loadBitmap(int resId, AssetConfig config) {
        GLState state = getGLState();
        // Bitmap textures upload through a render state; a scene's plain GLState gets one on the same GL.
        GlRenderState renderState = state == null || state instanceof GlRenderState ? (GlRenderState) state
                : new GlRenderState(state.getGL(), state.getStage());
        BitmapTexture texture = new BitmapTexture(renderState, resources, resId, config);
        addTexture(texture);
        return texture;
    }

    public interface TextureLoadedCallback {
        void onTextureLoaded(String path, AssetTexture texture);
    }

}
