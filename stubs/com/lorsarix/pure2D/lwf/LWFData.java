// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.lwf;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The data of an LWF animation: the bytes read from its file, the names of the textures it
 * needs and, once loaded, those textures. The file's contents are kept, not interpreted, so the
 * texture name list stays empty.
 */
public class LWFData {
    private static int sNextId = 0;

    /** The manager that holds this data, where an outside manager set it (see setManager). */
    public Object manager;
    /** The data's id (-1 = the data is not valid). */
    public int dataId;
    private final byte[] mBytes;
    private int[] mGLTextureIds;
    private float[] mTextureScaleX;
    private float[] mTextureScaleY;
    private final ArrayList<String> mTextureNames = new ArrayList<String>();
    private Texture[] mTextures;
    private LWFManager mManager;
    private boolean mDisposed = false;

    public LWFData(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        mBytes = out.toByteArray();
        synchronized (LWFData.class) {
            dataId = mBytes.length == 0 ? -1 : sNextId++;
        }
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public int getTextureNum() {
        return mTextureNames.size();
    }

    public String getTextureName(final int index) {
        return mTextureNames.get(index);
    }

    /** The number of textures of the data with the given id. */
    public int getTextureNum(final int id) {
        return id == dataId ? getTextureNum() : 0;
    }

    /** Keeps the GL texture names and coordinate scales of the data with the given id. */
    public void setGLTexture(final int id, final int[] glIds, final float[] scaleX, final float[] scaleY) {
        if (id == dataId) {
            mGLTextureIds = glIds;
            mTextureScaleX = scaleX;
            mTextureScaleY = scaleY;
        }
    }

    public void setTextures(final Texture[] textures) {
        mTextures = textures;
    }

    public Texture[] getTextures() {
        return mTextures;
    }

    public void setLWFManager(final LWFManager manager) {
        mManager = manager;
    }

    public LWFManager getLWFManager() {
        return mManager;
    }

    /** Sets the manager that holds this data (an LWFManager or a manager of the caller's own). */
    public void setManager(final Object manager) {
        this.manager = manager;
        if (manager instanceof LWFManager) {
            mManager = (LWFManager) manager;
        }
    }

    /** Drops the textures and leaves the manager. */
    public void dispose() {
        if (mDisposed) {
            return;
        }
        mDisposed = true;
        mTextures = null;
        mGLTextureIds = null;
        manager = null;
        if (mManager != null) {
            final LWFManager manager = mManager;
            mManager = null;
            manager.removeLWFData(this);
        }
    }
}
