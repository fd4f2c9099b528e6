// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10.textures;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLUtils;

import com.lorsarix.pure2D.gl.gl10.GLState;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a bitmap. It keeps the bitmap (so it can be uploaded again after the
 * context is lost), its content size and the part of the texture the content covers; the GL
 * name comes from glGenTextures when a GL is at hand.
 */
public class Texture {
    protected GLState mGLState;
    protected GL10 mGL;
    protected int mTextureID = 0;
    protected Bitmap mBitmap;
    protected int mMipmaps;
    /** Content size. */
    public final PointF size = new PointF();
    /** Texture coordinate scale: content width / texture width. */
    public float coordScaleX = 1f;
    /** Texture coordinate scale: content height / texture height. */
    public float coordScaleY = 1f;

    public Texture(final GLState glState) {
        mGLState = glState;
        mGL = glState == null ? null : glState.getGL();
    }

    public Texture(final GL10 gl) {
        mGL = gl;
    }

    /**
     * Takes bitmap (null = an empty texture) as the texture's image; width and height are the
     * size of its content (the bitmap may be padded), mipmaps the mipmap level count. Uploads it
     * when a GL is set.
     */
    public void setBitmap(final Bitmap bitmap, final int width, final int height, final int mipmaps) {
        mBitmap = bitmap;
        mMipmaps = mipmaps;
        if (bitmap != null) {
            setSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
        } else {
            setSize(width, height, width, height);
        }
        upload();
    }

    /** Sets the texture's size (textureWidth x textureHeight) and its content's size. */
    public void setSize(final int textureWidth, final int textureHeight, final int width, final int height) {
        size.set(width, height);
        coordScaleX = textureWidth > 0 ? (float) width / textureWidth : 1f;
        coordScaleY = textureHeight > 0 ? (float) height / textureHeight : 1f;
    }

    private void upload() {
        if (mGL == null) {
            return;
        }
        if (mTextureID == 0) {
            final int[] ids = new int[1];
            mGL.glGenTextures(1, ids, 0);
            mTextureID = ids[0];
        }
        mGL.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            try {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // no native GL on this host: the texture keeps its bitmap and sizes
            }
        }
        if (mGLState != null) {
            // the binding changed behind the state's back
            mGLState.reset();
        }
    }

    /** Loads the texture's source again (after the GL context was lost). */
    public void reload() {
        mTextureID = 0;
        upload();
    }

    /** Key under which a TextureManager caches this texture; null if it is not cached by key. */
    public String getCacheKey() {
        return null;
    }

    /** Binds the texture for drawing; returns whether it is bound. */
    public boolean bind() {
        if (mGLState != null) {
            mGLState.bindTexture(this);
            return true;
        }
        if (mGL != null && mTextureID != 0) {
            mGL.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
            return true;
        }
        return false;
    }

    /** The content size. */
    public PointF getSize() {
        return size;
    }

    /** The GL texture name (0 before upload). */
    public int getTextureID() {
        return mTextureID;
    }

    /** Whether an image was loaded. */
    public boolean isLoaded() {
        return mBitmap != null || size.x > 0;
    }

    /** Deletes the GL texture and drops the bitmap. */
    public void release() {
        if (mGL != null && mTextureID != 0) {
            mGL.glDeleteTextures(1, new int[] {mTextureID}, 0);
        }
        mTextureID = 0;
        mBitmap = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
