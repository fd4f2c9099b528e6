/*
 * GL textures are kept in a static map keyed by name; each constructor registers itself, and
 * getTexture() returns the cached entry or creates an asset, resource or text texture. Subclasses
 * supply pixels through createBitmap(). flagAsReady() then runs queued listeners and wakes threads
 * waiting on the texture. loadGLTexture() and onSurfaceCreated() upload through genTexture(),
 * which pads non-power-of-two bitmaps into a power-of-two texture and recycles non-text bitmaps
 * afterwards. unbindAllTextures() zeroes every GL name, so the next load generates a new texture.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.crimecity.util.SafeConcurrentHashMap;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class Texture {
    /**
     * Zero-filled buffer used to clear the texture regions not covered by the bitmap.
     */
    private static final IntBuffer sClear = IntBuffer.allocate(1024);

    /**
     * A value of 0 means no GL texture exists yet; glGenTextures writes the new name into slot 0.
     */
    public int[] mName = new int[1];
    private static Map<String, Texture> sTextureManager = new SafeConcurrentHashMap<String, Texture>();
    private LinkedList<TextureListener> mListeners;
    private static StringBuilder sStringBuilder = new StringBuilder();
    protected String mKey;
    protected volatile boolean mIsReady;
    public float mWidth = 0;
    public float mHeight = 0;
    public float mMaxWidth = 0;
    public float mMaxHeight = 0;
    protected Bitmap mBitmap = null;

    protected Texture(String key) {
        mKey = key;
        mName[0] = 0;
        mIsReady = false;
        // Registering under an existing key replaces the earlier texture in the map.
        sTextureManager.put(key, this);
    }

    /**
     * Listeners are taken out in the order they were added, so each runs once. notifyAll() then
     * wakes any thread waiting on this texture's monitor.
     */
    protected synchronized void flagAsReady() {
        mIsReady = true;
        if(mListeners != null) {
            while(mListeners.isEmpty() == false) {
                TextureListener listener = mListeners.remove();
                listener.onTextureReady(this);
            }
        }
        notifyAll();
    }

    /**
     * This method and flagAsReady() lock the same object. A listener therefore either runs at once
     * or is queued before readiness is flagged, and is never skipped.
     */
    public synchronized void notifyWhenReady(TextureListener listener) {
        if(mIsReady) {
            listener.onTextureReady(this);
        } else {
            if(mListeners == null) {
                mListeners = new LinkedList<TextureListener>();
            }
            mListeners.add(listener);
        }
    }

    protected void ensureBitmapIsProperSize() {
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();

        final int nextMaxWidth = IsoMath.roundUpNearestPowerOfTwo((int)mWidth);
        final int nextMaxHeight = IsoMath.roundUpNearestPowerOfTwo((int)mHeight);
        // For example, a 100x60 bitmap pads to 128x64, so the image covers 0.78125 of the width
        // and 0.9375 of the height.
        mMaxWidth = mWidth / nextMaxWidth;
        mMaxHeight = mHeight / nextMaxHeight;
    }

    public boolean loadGLTexture(GL10 gl) {
    	GL11 gl11 = null;
        if (gl instanceof GL11) {
            gl11 = (GL11) gl;
        }
        boolean ret = false;
        // Only a call that finds an existing GL name returns true. A call that generates the
        // texture still returns false.
        if (mName[0] != 0) {
            ret = true;
        } else {
            if(this instanceof TextTexture) {
                genTexture(gl, false);
            } else if(mBitmap != null) {
                genTexture(gl, false);
                // mBitmap is recycled at the end of the above call
            } else if(mIsReady && mBitmap == null) {
                // bitmap has been temporarily deallocated
                mIsReady = false;
                createBitmap(false);
            }
        }
        return ret;
    }

    /**
     * After the surface is recreated, text textures are always regenerated, but other textures
     * only if they still hold a bitmap.
     */
    public void onSurfaceCreated(GL10 gl) {
        if(this instanceof TextTexture) {
            genTexture(gl, true);
        } else if(mName[0] == 0 && mBitmap != null) {
            genTexture(gl, true);
        }
    }

    protected void genTexture(GL10 gl, boolean force) {
        // Create new texture.
        gl.glGenTextures(1, mName, 0);

        if (mName[0] != 0) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mName[0]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

            if(this instanceof TextTexture) {
                createBitmap(force);
                // Text is drawn into the shared sMassiveBitmap, which is erased after upload so
                // the next text texture starts blank.
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, TextTexture.sMassiveBitmap, 0);
                TextTexture.sMassiveBitmap.eraseColor(0);
            } else {
                if(this instanceof ApkTexture) {
                    // A resource texture builds its bitmap, blocking until done, and is flagged
                    // ready before the size checks below read its dimensions.
                    createBitmap(true);
                    flagAsReady();
                }
                /*
                 * Non-power-of-two bitmaps are uploaded into a power-of-two texture
                 */
                int nextMaxWidth = IsoMath.roundUpNearestPowerOfTwo((int)mWidth);
                int nextMaxHeight = IsoMath.roundUpNearestPowerOfTwo((int)mHeight);

                if(nextMaxWidth != mWidth || nextMaxHeight != mHeight) {
                    // Full power-of-two storage is allocated with no data, the 32-pixel blocks
                    // outside the bitmap are zeroed, and then the bitmap is copied in at the
                    // origin.
                    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, nextMaxWidth, nextMaxHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                    // 32 * 32 = 1024 pixels, matching the ints in sClear, so one cleared block
                    // fits the buffer.
                    final int RECT_SIZE = 32;

                    final int W = mBitmap.getWidth();
                    final int H = mBitmap.getHeight();

                    for(int i = 0; i < nextMaxHeight; i+= RECT_SIZE) {
                        int h = RECT_SIZE;
                        boolean hInTexture = true;
                        if((nextMaxHeight-i) < RECT_SIZE) {
                            h = nextMaxHeight-i;
                        }
                        // A block row counts as inside only if it ends before the bitmap height.
                        // With H = 60, the row at 0 is kept and the row at 32 is cleared, since 64
                        // is not below 60. Cleared parts the bitmap reaches are overwritten by the
                        // copy below.
                        if(!(i < H) || !((i + RECT_SIZE) < H)) {
                            hInTexture = false;
                        }
                        for(int j = 0; j < nextMaxWidth; j += RECT_SIZE) {
                            int w = RECT_SIZE;
                            boolean wInTexture = true;
                            if((nextMaxWidth-j) < RECT_SIZE) {
                                w = nextMaxWidth-j;
                            }
                            if(!(j < W) || !((j + RECT_SIZE) < W)) {
                                wInTexture = false;
                            }
                            if(!wInTexture || !hInTexture) {
                                // not all of it will fit (fill this part with zeros)
                                gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, j, i, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, sClear);
                                ((Buffer) sClear).position(0);
                            }
                        }
                    }
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, mBitmap);
                } else {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
                }
                // After upload the bitmap is released. loadGLTexture() later treats a ready
                // texture with a null bitmap as needing a rebuild.
                mBitmap.recycle();
                mBitmap = null;
            }
            System.gc();
        }
    }

    protected abstract void createBitmap(boolean blockUntilReady);

    public static Texture getTexture(String key, boolean synchronous) {
        Texture ret = sTextureManager.get(key);
        if(ret == null) {
            ret = new AssetTexture(key, synchronous);
        }
        return ret;
    }

    public static Texture getTexture(int id) {
        // Resource textures are keyed by the id's decimal string.
        final String key = Integer.toString(id);
        Texture ret = sTextureManager.get(key);
        if(ret == null) {
            ret = new ApkTexture(key, id);
        }
        return ret;
    }

    public static Texture getTexture(String text, int width, int height, Paint.Align align, Typeface font, float pointSize) {
        final String key;
        synchronized(sStringBuilder) {
            sStringBuilder.setLength(0);
            // The key holds only the text and the font. Calls with other sizes, alignment or point
            // size return the same texture.
            sStringBuilder.append("Text_").append(text).append("_").append(font);
            key = sStringBuilder.toString();
        }
        Texture ret = sTextureManager.get(key);
        if(ret == null) {
            ret = new TextTexture(key, text, width, height, align, font, pointSize);
        }
        return ret;
    }

    /**
     * Names are zeroed without calling glDeleteTextures, so the next load generates fresh GL
     * textures for the cached objects.
     */
    public static void unbindAllTextures() {
        for(Texture texture : sTextureManager.values()) {
            texture.mName[0] = 0;
        }
    }
    public static void clearAllTextures() {
        // Clearing the map as well means later getTexture() calls create new instances.
        unbindAllTextures();
        sTextureManager.clear();
    }
}
