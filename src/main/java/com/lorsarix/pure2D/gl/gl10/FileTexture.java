/*
 * Holds a file path and a bitmap config for a texture. load only records them, reload replays the
 * same pair, and the cache key combines the path with the config's ordinal.
 */
package com.lorsarix.pure2D.gl.gl10;

import android.graphics.Bitmap;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture stored in a file
 */
public class FileTexture extends Texture {
    private String mFilePath;
    private Bitmap.Config mConfig;

    public FileTexture(final GL10 gl, final String filePath, final Bitmap.Config config) {
        super(gl);

        // This only stores the arguments and reads nothing from the file.
        load(filePath, config);
    }

    public void load(final String filePath, final Bitmap.Config config) {
        mFilePath = filePath;
        mConfig = config;
    }

    @Override
    public void reload() {
        load(mFilePath, mConfig);
    }

    @Override
    public String getCacheKey() {
        // The same file loaded with two different configs gets two different keys.
        return mFilePath + "_" + mConfig.ordinal();
    }
}
