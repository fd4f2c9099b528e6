/*
 * Base class for cached OpenGL textures keyed by name. Each instance registers itself in the
 * static textures map. The fromName, fromResource and fromText factories, and their getTexture
 * wrappers, return the cached entry or build a BitmapTexture2, ResourceBitmapTexture or
 * TextTexture. Subclasses fill in bitmap through createBitmap. ensureTexture and bind upload it,
 * padding to power-of-two sizes, and then recycle non-text bitmaps. Ready listeners wait until
 * markReady, and invalidateAll zeroes every id so that textures are uploaded again.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.talveren.rpgplus.common.callbacks.TextureListener;

import unnamed.BitmapTexture2;
import unnamed.CommonUtils;
import unnamed.KeyedValueMap;
import unnamed.ResourceBitmapTexture;
import jp.talveren.rpgplus.model.graphics.TextTexture;
import unnamed.TileMath;

public abstract class Texture {
    /** Cache of current textures */
    public static Map<String, Texture> textures = new KeyedValueMap<String, Texture>();

    /**
     * A 32x32 block used to clear padding tiles in upload; this class only resets its position, so
     * it stays zero-filled.
     */
    public static final IntBuffer pixelBuffer = IntBuffer.allocate(32 * 32);

    /**
     * Shared across threads, so fromText builds keys under a lock on it.
     */
    public static StringBuilder nameBuilder = new StringBuilder();

    /**
     * Kept as an array because glGenTextures writes into an array; 0 means no GL texture is held.
     */
    public int[] textureId = new int[] { 0 };

    public String name;

    public float width = 0;
    public float height = 0;

    /** Fraction of the power-of-two texture that the bitmap fills */
    public float scaleX = 0;
    /**
     * Example: a 100-wide bitmap in a 128-wide texture gives scaleX = 0.78125.
     */
    public float scaleY = 0;

    public Bitmap bitmap = null;

    /**
     * Volatile because ensureTexture writes it without holding the monitor.
     */
    public volatile boolean ready;

    public LinkedList<TextureListener> listeners;

    public Texture(String name) {
        this.name = name;
        textureId[0] = 0;
        ready = false;
        // A later instance with the same name replaces this one in the cache.
        textures.put(name, this);
    }

    /**
     * Ensure the texture is not tied to a OpenGL context.
     */
    public static void invalidateAll() {
        for (Texture texture : textures.values()) {
            texture.textureId[0] = 0;
        }
    }

    /**
     * Sharing the lock with markReady means a listener either runs at once or is queued before the
     * drain, never missed. It runs on the caller's thread while the lock is held.
     */
    public synchronized void addReadyListener(TextureListener listener) {
        if (ready) {
            listener.onTextureReady(this);
        } else {
            if (listeners == null) {
                listeners = new LinkedList<TextureListener>();
            }
            listeners.add(listener);
        }
    }

    public synchronized void markReady() {
        ready = true;
        if (listeners != null) {
            while (!listeners.isEmpty()) {
                TextureListener listener = listeners.remove();
                listener.onTextureReady(this);
            }
        }
        // Wakes any thread blocked in wait on this texture.
        notifyAll();
    }

    public void bind(GL10 gl) {
        // Text textures upload on every bind, replacing the previous id with a new one.
        if (this instanceof TextTexture) {
            if (textureId[0] != 0) {
                gl.glDeleteTextures(1, textureId, 0);
            }
            upload(gl, true);
            return;
        }
        if ((textureId[0] == 0) && (bitmap != null)) {
            // Could be loaded even if the texture is not ready
            upload(gl, true);
        }
    }

    /**
     * Removes the cache entry and forgets the id, so a later factory call with this name builds a
     * new instance.
     */
    public void release() {
        textureId[0] = 0;
        textures.remove(name);
    }

    /**
     * Needs bitmap to be non-null; the scales give the share of the padded power-of-two texture
     * that holds real pixels.
     */
    public void updateSize() {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        int iWidth = TileMath.nextPowerOfTwo((int) width);
        int iHeight = TileMath.nextPowerOfTwo((int) height);
        scaleX = width / iWidth;
        scaleY = height / iHeight;
    }

    public abstract void createBitmap(boolean useSync);

    /**
     * Returns true only when a valid id already exists. Otherwise it rebuilds the bitmap if upload
     * recycled it, uploads, and returns false. Without GL11 the stored id is assumed valid.
     */
    public boolean ensureTexture(GL10 gl) {
        // Forget the id if the context no longer knows it.
        if (gl instanceof GL11) {
            if (!((GL11) gl).glIsTexture(textureId[0])) {
                textureId[0] = 0;
            }
        }
        if (textureId[0] != 0) {
            return true;
        }
        if (bitmap == null) {
            ready = false;
            createBitmap(true);
        }
        upload(gl, false);
        return false;
    }

    public boolean isTextureValid(GL10 gl) {
        if (gl instanceof GL11) {
            return ((GL11) gl).glIsTexture(textureId[0]);
        }
        return true;    // cannot confirm validity - default to true.
    }

    public void upload(GL10 gl, boolean useSync) {
        // Overwrites any previous id; if GL hands back 0 there is nothing to fill, so the method
        // stops.
        gl.glGenTextures(1, textureId, 0);
        if (textureId[0] == 0) {
            return;
        }
        gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId[0]);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        if (this instanceof TextTexture) {
            createBitmap(useSync);
            // Text is uploaded from the static shared bitmap, which is erased afterwards so the
            // next text starts out transparent.
            GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, TextTexture.sMassiveBitmap, 0);
            TextTexture.sMassiveBitmap.eraseColor(Color.TRANSPARENT);

        } else {
            if (this instanceof ResourceBitmapTexture) {
                // Resource textures are built and marked ready right away.
                createBitmap(true);
                markReady();
            }
            int iWidth = TileMath.nextPowerOfTwo((int) width);
            int iHeight = TileMath.nextPowerOfTwo((int) height);
            if ((iWidth == width) && (iHeight == height)) {
                GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                // Allocates the padded texture with no data, clears every 32x32 tile that is not
                // fully inside the bitmap, and then copies the bitmap to the corner. Example:
                // 100x50 becomes 128x64. Tiles at x=96 (96+32 is not below 100) and the whole row
                // at y=32 (32+32 is not below 50) are cleared.
                gl.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, iWidth, iHeight, 0,
                        GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, null);
                int bmWidth = bitmap.getWidth();
                int bmHeight = bitmap.getHeight();
                for (int y = 0 ; y < iHeight ; y += 32) {
                    int rows = (iHeight - y < 32) ? (iHeight - y) : 32;
                    // The strict comparison also clears a tile that ends exactly on the bitmap
                    // edge; texSubImage2D then overwrites its pixels.
                    boolean trimvertical = (y < bmHeight) && (y + 32 < bmHeight);
                    for (int x = 0 ; x < iWidth ; x += 32) {
                        boolean trimhorizontal = (x < bmWidth) && (x + 32 < bmWidth);

                        // Tiles inside the bitmap are covered by texSubImage2D below;
                        // only the rest is cleared with the blank buffer
                        if (trimhorizontal && trimvertical) {
                            continue;
                        }
                        int columns = (iWidth - x < 32) ? (iWidth - x) : 32;
                        gl.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, columns, rows,
                                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixelBuffer);
                        // Rewinds the buffer so that every tile reads from its start.
                        pixelBuffer.position(0);
                    }
                }
                GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            CommonUtils.newStringBuilder("clean up ").append(name).toString();
            if ((bitmap != null) && !bitmap.isRecycled()) {
                // After the upload the bitmap is freed; ensureTexture calls createBitmap again if
                // a re-upload is needed.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    public static Texture getTexture(String key, boolean synchronous) {
        return fromName(key, synchronous);
    }

    public static Texture getTexture(int id) {
        return fromResource(id);
    }

    public static Texture getTexture(String text, int width, int height, Paint.Align align, Typeface font, float pointSize) {
        return fromText(text, width, height, align, font, pointSize);
    }

    /**
     * True only when the texture was already uploaded; otherwise it uploads or reloads it and
     * returns false.
     */
    public boolean loadGLTexture(GL10 gl) {
        return ensureTexture(gl);
    }

    public static Texture fromName(String name, boolean essential) {
        Texture texture = textures.get(name);
        if (texture == null) {
            // The getTexture wrapper passes its synchronous flag here as essential.
            texture = new BitmapTexture2(name, essential);
        }
        return texture;
    }

    public static Texture fromResource(int resourceId) {
        // The key is the decimal id (42 becomes "42"), in the same map as fromName keys.
        String name = Integer.toString(resourceId);
        Texture texture = textures.get(name);
        if (texture == null) {
            texture = new ResourceBitmapTexture(name, resourceId);
        }
        return texture;
    }

    public static Texture fromText(String text, int width, int height, Paint.Align horizontalAlignment,
            Typeface typeface, float size){
        String name;
        synchronized (nameBuilder) {
            nameBuilder.setLength(0);
            // Width, height, alignment and size are part of the key, so each distinct request
            // gets its own texture.
            nameBuilder.append("Text_").append(text).append("_").append(typeface)
                    .append("_").append(width).append("_").append(height)
                    .append("_").append(horizontalAlignment).append("_").append(size);
            name = nameBuilder.toString();
        }
        Texture texture = textures.get(name);
        if (texture == null) {
            texture = new TextTexture(name, text, width, height, horizontalAlignment,
                    typeface, size);
        }
        return texture;
    }
}
