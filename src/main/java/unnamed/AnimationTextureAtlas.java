package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;

/**
 * Packs the images of an animation body into one GL texture, loaded lazily.
 */
public class AnimationTextureAtlas {
    // Width and height of the atlas texture.
    private static final int MAX_TEX_SIZE = 512;
    // Size of the blocks used to clear the texture.
    private static final int SUB_TEX_SIZE = 32;
    /**
     * Key of this atlas in textureCache and the value compared with
     * currentlyLoadingAnimatonTexture.
     */
    public final String name;
    public final int[] bodyTextureId = new int[1];
    public final int[] otherTextureId = new int[1];
    /**
     * One consumer per image path, in the same order as skeleton.imagePaths. That order is also
     * the packing order.
     */
    public final TextureAssetConsumer[] frames;
    /**
     * Number of frames whose asynchronous load has not reported back yet. Zero means every frame
     * has a bitmap or has failed.
     */
    public final AtomicInteger pendingCount;

    /**
     * Every new atlas puts itself here under its name. A later atlas with the same name replaces
     * the earlier entry.
     */
    public static HashMap<String, AnimationTextureAtlas> textureCache = new HashMap<String, AnimationTextureAtlas>();
    // Name of the texture being loaded, so that only one texture loads at a time.
    public static String currentlyLoadingAnimatonTexture = null;
    /**
     * Allocate this one buffer and re-use it for all the texture data uploaded for every texture.
     */
    public final static IntBuffer pixelBuffer = IntBuffer.allocate(1024);
    /**
     * Replaced on every createTexture that gets past skipLayout. ready stays false if any frame
     * is missing.
     */
    public BodyTextureLayout layout;

    /**
     * Starts loading the images of all frames. When loading synchronously, the texture is built
     * right away.
     */
    public void load(GL10 gl, AnimationBody body, boolean useBodyTexture, boolean synchronous) {
        // While this is set to any name, bindTexture on other atlases with no texture returns
        // false instead of starting their own load.
        currentlyLoadingAnimatonTexture = name;
        // Only the asynchronous callbacks count this down. After a synchronous load it stays at
        // frames.length, and the texture is built directly below.
        pendingCount.set(frames.length);
        for (TextureAssetConsumer frame : frames) {
            frame.gl = gl;
            frame.useBodyTexture = useBodyTexture;
            frame.synchronous = synchronous;
            if (synchronous) {
                try {
                    frame.onAssetLoaded(frame.assetPath,
                            GameServices.getAssetStore().getBitmap(frame.assetPath, GameServices.sGlDefaultOptions));
                } catch (AssetException ex) {
                    // The frame keeps its previous bitmap, possibly null. createTexture treats
                    // null as failure and drops all bitmaps.
                    frame.onAssetUnavailable(frame.assetPath);
                }
            } else {
                // The frame itself is the callback. Each completion or failure decrements
                // pendingCount.
                GameServices.getAssetStore().retrieveBitmap(frame.assetPath, frame, GameServices.sGlDefaultOptions);
            }
        }
        if (synchronous) {
            createTexture(gl, body, useBodyTexture);
        }
    }

    /**
     * Bind this texture to a GL context. If the texture hasn't been uploaded yet, we'll start the
     * process of loading the texture.
     *
     * @return False while a texture is still loading, true otherwise.
     */
    public boolean bindTexture(GL10 gl, AnimationBody body, boolean useBodyTexture) {
        if (useBodyTexture) {
            // Reset the id if the GL context no longer knows the texture.
            if (gl instanceof GL11 && !((GL11) gl).glIsTexture(bodyTextureId[0])) {
                bodyTextureId[0] = 0; // make sure we're unbound to force the refetch to happen...
            }
            if (bodyTextureId[0] != 0) {
                // bind the texture to OpenGL
                gl.glBindTexture(GL10.GL_TEXTURE_2D, bodyTextureId[0]);
                // clear the currently loading resource if we have it loaded
                if (name.equals(currentlyLoadingAnimatonTexture)) {
                    currentlyLoadingAnimatonTexture = null;
                }
            } else {
                // Builds only while this atlas holds the loading name and all its frames are in.
                if (name.equals(currentlyLoadingAnimatonTexture) && pendingCount.get() == 0) {
                    // We don't have a texture yet, but all our assets have been loaded so go ahead and create one
                    // now.
                    createTexture(gl, body, useBodyTexture);
                } else if (currentlyLoadingAnimatonTexture != null) {
                    // a texture is still loading, so just wait
                    return false;
                } else {
                    // We need to create the texture, so load up the asset data
                    load(gl, body, useBodyTexture, false);
                }
            }
        } else {
            // Reset the id if the GL context no longer knows the texture.
            if (gl instanceof GL11 && !((GL11) gl).glIsTexture(otherTextureId[0])) {
                otherTextureId[0] = 0; // make sure we're unbound to force the refetch to happen...
            }
            if (otherTextureId[0] != 0) {
                // bind the texture to OpenGL
                gl.glBindTexture(GL10.GL_TEXTURE_2D, otherTextureId[0]);
                // clear the currently loading resource if we have it loaded
                if (name.equals(currentlyLoadingAnimatonTexture)) {
                    currentlyLoadingAnimatonTexture = null;
                }
            } else {
                if (name.equals(currentlyLoadingAnimatonTexture) && pendingCount.get() == 0) {
                    // We don't have a texture yet, but all our assets have been loaded so go ahead and create one
                    // now.
                    createTexture(gl, body, useBodyTexture);
                } else if (currentlyLoadingAnimatonTexture != null) {
                    // a texture is still loading, so just wait
                    return false;
                } else {
                    // We need to create the texture, so load up the asset data
                    load(gl, body, useBodyTexture, false);
                }
            }
        }

        // True also right after building or starting a load. False only means another load is in
        // progress.
        return true;
    }

    /**
     * Only counts down. The texture is built later, by bindTexture, once the count reaches zero.
     */
    public static void onAssetFinished(AnimationTextureAtlas atlas, GL10 gl, boolean useBodyTexture) {
        atlas.pendingCount.decrementAndGet();
    }

    public final void createTexture(GL10 gl, AnimationBody animationBody, boolean useBodyTexture) {
        // Get a texture for the body
        if (useBodyTexture) {

            // Overwrites any previous id. A 0 result leaves nothing built and the loading name
            // still set.
            gl.glGenTextures(1, bodyTextureId, 0);

            if (bodyTextureId[0] == 0) {
                return;
            }
            // Bind the texture to load data into.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, bodyTextureId[0]);
        } else {
            gl.glGenTextures(1, otherTextureId, 0);

            if (otherTextureId[0] == 0) {
                return;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, otherTextureId[0]);
        }

        // At this point the textureID should be bound to our texture
        // id. So set parameters about our texture. Particularly, how
        // it's filtered when sampled and how it handles texture coordinates
        // outside the ranges of our texture.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        // Parameters apply to the bound texture, so they must come after glBindTexture.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        // Initialize the texture, then upload the buffer block by block over all of it.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, // target
                0, // mip map level
                GL10.GL_RGBA, // internal format
                MAX_TEX_SIZE, // width
                MAX_TEX_SIZE, // height
                0, // border size
                GL10.GL_RGBA, // data format
                GL10.GL_UNSIGNED_BYTE, // data type
                null); // data

        // Clears the 512x512 texture in 32x32 blocks: 16 x 16 = 256 uploads. One 32x32 block of
        // RGBA ints is exactly the 1024 ints of pixelBuffer.
        for (int y = 0; y < MAX_TEX_SIZE; y += SUB_TEX_SIZE) {
            int sizeY = Math.min(SUB_TEX_SIZE, MAX_TEX_SIZE - y);
            for (int x = 0; x < MAX_TEX_SIZE; x += SUB_TEX_SIZE) {
                int sizeX = Math.min(SUB_TEX_SIZE, MAX_TEX_SIZE - x);
                gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, // target
                        0, // mipmap level
                        x, // x offset
                        y, // y offset
                        sizeX, // width
                        sizeY, // height
                        GL10.GL_RGBA, // data format
                        GL10.GL_UNSIGNED_BYTE, // data type
                        pixelBuffer); // data pointer
                ((Buffer) pixelBuffer).position(0);
            }
        }
        // With skipLayout the texture stays allocated and blank, layout is unchanged, and the
        // loading name is cleared only when bindTexture later binds this atlas.
        if (animationBody.skeleton.mLoadingError) {
            return;
        }

        this.layout = new BodyTextureLayout();

        // Row packing, left to right. A frame that would pass 512 starts a new row below the
        // tallest frame of the current row. Example: 300x100 then 250x80 puts the second frame at
        // (0,100).
        int x = 0;
        int y = 0;
        int maxY = 0;
        for (TextureAssetConsumer frame : frames) {
            int width = frame.width;
            int height = frame.height;
            // we can get back null bitmaps if we failed to load the asset. Release all bitmaps and stop processing.
            if (frame.bitmap == null || frame.bitmap.isRecycled()) {
                for (TextureAssetConsumer frame2 : frames) {
                    if (frame2.bitmap != null && !frame2.bitmap.isRecycled()) {
                        frame2.bitmap.recycle();
                    }
                    frame2.bitmap = null;
                }
                currentlyLoadingAnimatonTexture = null;
                return;
            }
            // Wrap lines if we're exceeding the max texture dimensions.
            if (x + width > MAX_TEX_SIZE) {
                x = 0;
                y += maxY;
                maxY = 0; // reset.
            }

            // The part name is the last path segment up to its first '_'. For example
            // "a/Body_1.png" gives "Body". A name with no '_' is kept whole, which is how
            // "weapons.png" and "misc.png" match.
            String[] parse = Pattern.compile("/").split(frame.assetPath);
            String file_name = frame.assetPath;
            String body_part = null;
            if (parse.length > 1) {
                file_name = parse[parse.length - 1];
            }
            String[] body_parse = Pattern.compile("_").split(file_name);
            if (body_parse.length > 0) {
                body_part = body_parse[0];
            }

            // Record where this part sits in the texture
            if (body_part.equals("Body")) {
                layout.body0 = width;
                layout.body1 = height;
                layout.body2 = x;
                layout.body3 = y;
            } else if (body_part.equals("Top")) {
                layout.top0 = width;
                layout.top1 = height;

                layout.top2 = x;
                layout.top3 = y;
            } else if (body_part.equals("Bottom")) {
                layout.bottom0 = width;
                layout.bottom1 = height;
                layout.bottom2 = x;
                layout.bottom3 = y;
            } else if (body_part.equals("Hair")) {
                layout.hair0 = width;
                layout.hair1 = height;
                layout.hair2 = x;
                layout.hair3 = y;
            } else if (body_part.equals("weapons.png")) {
                // weapons.png and misc.png share the item slot. Whichever comes later in frames
                // wins.
                layout.weapon0 = width;
                layout.weapon1 = height;
                layout.weapon2 = x;
                layout.weapon3 = y;
            } else if (body_part.equals("misc.png")) {
                layout.weapon0 = width;
                layout.weapon1 = height;
                layout.weapon2 = x;
                layout.weapon3 = y;
            }

            // Copy it into our texture.
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, frame.bitmap);
            // advance the cursors...
            x += width;
            // Row height is the tallest frame placed so far in this row.
            maxY = Math.max(maxY, height);
        }

        // Reached only when every frame was copied into the texture.
        layout.ready = true;
        currentlyLoadingAnimatonTexture = null;
    }

    /**
     * Only zeroes the stored ids of every cached atlas and deletes no GL texture. The next
     * bindTexture with the same flag reloads the images and builds a new texture.
     */
    public static void clearTextureIds(boolean useBodyTexture) {
        String key;
        for (Iterator<String> it = textureCache.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            AnimationTextureAtlas atlas = textureCache.get(key);
            if (useBodyTexture) {
                atlas.bodyTextureId[0] = 0;
            } else {
                atlas.otherTextureId[0] = 0;
            }
        }
    }

    public AnimationTextureAtlas(String textureName, AnimationBody animationBody) {
        this.name = textureName;
        bodyTextureId[0] = 0;
        otherTextureId[0] = 0;

        // Registered before the frames exist, so the cached entry can be seen while still being
        // built.
        textureCache.put(textureName, this);

        int count = animationBody.skeleton.mRequiredImages.size();
        pendingCount = new AtomicInteger(count);
        frames = new TextureAssetConsumer[pendingCount.get()];
        for (int frameIndex = 0; frameIndex < count; frameIndex += 1) {
            frames[frameIndex] = new TextureAssetConsumer(animationBody.skeleton.mRequiredImages.get(frameIndex));
        }
    }

    /**
     * Receives one image and records its size for packing.
     */
    private class TextureAssetConsumer implements AssetConsumer<Bitmap> {
        public final String assetPath;
        public int width;
        public int height;
        public boolean synchronous;
        public GL10 gl;
        public boolean useBodyTexture;
        public Bitmap bitmap;

        public TextureAssetConsumer(String assetPath) {
            this.assetPath = assetPath;
        }

        @Override
        public void onAssetLoaded(String location, Bitmap data) {
            this.bitmap = data;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();

            // Synchronous loads only wake threads waiting on this consumer and never touch
            // pendingCount.
            if (synchronous) {
                synchronized (this) {
                    this.notify();
                }
            } else {
                onAssetFinished(AnimationTextureAtlas.this, gl, useBodyTexture);
            }
        }

        @Override
        public void onAssetUnavailable(String uri) {
            // bitmap is left as it was, so a frame that never loaded stays null and makes
            // createTexture abort.
            CommonUtils.concatStringNoop("failed to load texture: ", uri);
            if (synchronous) {
                synchronized (this) {
                    this.notify();
                }
            } else {
                onAssetFinished(AnimationTextureAtlas.this, gl, useBodyTexture);
            }
        }
    }
}
