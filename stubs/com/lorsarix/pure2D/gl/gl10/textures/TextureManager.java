// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10.textures;

import android.content.res.Resources;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.ArrayList;
import java.util.HashMap;

/** Creates a scene's textures and keeps them (by cache key where they have one) so they can be reloaded. */
public class TextureManager {
    protected final Scene scene;
    protected final Resources resources;
    protected final ArrayList<Texture> mTextures = new ArrayList<Texture>();
    protected final HashMap<String, Texture> mCache = new HashMap<String, Texture>();

    public TextureManager(final Scene scene, final Resources resources) {
        this.scene = scene;
        this.resources = resources;
    }

    protected GLState getGLState() {
        return scene == null ? null : scene.getGLState();
    }

    public DrawableTexture createDrawableTexture(final int resId, final TextureOptions options) {
        final String key = "drawable:" + resId;
        final Texture cached = mCache.get(key);
        if (cached instanceof DrawableTexture) {
            return (DrawableTexture) cached;
        }
        final DrawableTexture texture = new DrawableTexture(getGLState(), resources, resId, options);
        addTexture(texture);
        return texture;
    }

    public void addTexture(final Texture texture) {
        if (texture == null || mTextures.contains(texture)) {
            return;
        }
        mTextures.add(texture);
        final String key = texture.getCacheKey();
        if (key != null) {
            mCache.put(key, texture);
        }
    }

    public boolean removeTexture(final Texture texture) {
        if (texture == null) {
            return false;
        }
        final String key = texture.getCacheKey();
        if (key != null && mCache.get(key) == texture) {
            mCache.remove(key);
        }
        return mTextures.remove(texture);
    }

    /** Uploads every texture again, after the GL context was recreated. */
    public void reloadAllTextures(final GLState glState) {
        for (Texture texture : new ArrayList<Texture>(mTextures)) {
            if (glState != null) {
                texture.mGLState = glState;
                texture.mGL = glState.getGL();
            }
            texture.reload();
        }
    }

    public void removeAllTextures() {
        for (Texture texture : new ArrayList<Texture>(mTextures)) {
            texture.release();
        }
        mTextures.clear();
        mCache.clear();
    }

}
