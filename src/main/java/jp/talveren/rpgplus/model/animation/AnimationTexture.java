/*
 * Builds one 512 by 512 GL texture per key that packs every image a skeleton requires, and records
 * in an OrderedOffsets where the body, top, bottom, hair and weapon images landed. getTexture
 * looks up or creates instances, which register themselves in a static map. loadGLTexture is
 * called repeatedly: with no other key loading it starts genTexture, which requests every
 * ImageComponent; each one reports back through onComponentLoaded, and once the pending count
 * reaches zero a later call runs buildAtlas, after which calls just bind. The static
 * currentlyLoadingAnimatonTexture lets only one key load at a time, and separate GL names keep
 * avatar-creator and normal textures apart.
 */
package jp.talveren.rpgplus.model.animation;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.services.assets.AssetException;

public class AnimationTexture {
    protected String mKey;
    private final AnimationTexture.ImageComponent[] mComponents;
    /**
     * Components not yet reported back; genTexture resets it to the component count and each
     * onComponentLoaded lowers it, so zero means every asynchronous request has answered, loaded
     * or not.
     */
    private final AtomicInteger mPendingComponents;
    /**
     * One-element arrays so glGenTextures can write the GL name in place; 0 means no texture yet,
     * one array for avatar-creator mode and one for normal mode.
     */
    public int[] mAvatarCreatorName = new int[1];
    public int[] mName = new int[1];

    public float mMaxWidth = 0;
    public float mMaxHeight = 0;
    public float mWidth = 0;
    public float mHeight = 0;

    /**
     * Key of the one texture whose load is in progress, or null; loadGLTexture won't start another
     * key while it is set, and a successful buildAtlas clears it.
     */
    public static String currentlyLoadingAnimatonTexture = null;
    /**
     * 1024 ints hold one 32 by 32 block of RGBA pixels; IntBuffer.allocate zero-fills it, so
     * uploading it block by block clears a new texture.
     */
    private static final IntBuffer pixelBuffer = IntBuffer.allocate(1024);

    public OrderedOffsets mOrderedOffets;
    /**
     * Every instance by key; the constructor adds itself, so getTexture returns it until
     * clearAllTextures or clearTexture removes it.
     */
    protected static HashMap<String, AnimationTexture> sAnimationTextureManager = new HashMap<String, AnimationTexture>();

    protected AnimationTexture(String key, AnimationBody callback) {
        mKey = key;
        mName[0] = 0;
        mAvatarCreatorName[0] = 0;

        sAnimationTextureManager.put(key, this);

        // One ImageComponent per required image path, in the skeleton's order, which is also the
        // packing order in buildAtlas.
        int totalComponents = callback.skeleton.mRequiredImages.size();
        mPendingComponents = new AtomicInteger(totalComponents);
        mComponents = new ImageComponent[mPendingComponents.get()];
        for (int i = 0; i < totalComponents; i++) {
            mComponents[i] = new ImageComponent(this, callback.skeleton.mRequiredImages.get(i));
        }
    }

    /**
     * Returns false only when another key is loading, so nothing was bound or started; true means
     * the texture was bound, an atlas build ran, or a load was just started.
     */
    public boolean loadGLTexture(GL10 gl, AnimationBody callback, boolean isAvatarCreator) {
        if (isAvatarCreator) {
            if (mAvatarCreatorName[0] != 0) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mAvatarCreatorName[0]);
                // Releases the flag if this key still holds it, since buildAtlas leaves it set
                // when the skeleton reported a loading error.
                if (mKey.equals(currentlyLoadingAnimatonTexture)) {
                    currentlyLoadingAnimatonTexture = null;
                }
            }

            else if (mKey.equals(currentlyLoadingAnimatonTexture) && mPendingComponents.get() == 0) {
                buildAtlas(gl, callback, isAvatarCreator);
            } else if(currentlyLoadingAnimatonTexture == null) {
                // Nothing is loading: claim the flag and request every image asynchronously; a
                // later call builds the atlas.
                genTexture(gl, callback, isAvatarCreator, false);
            } else {
                return false;
            }
        } else {
            if (mName[0] != 0) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mName[0]);
                if (mKey.equals(currentlyLoadingAnimatonTexture)) {
                    currentlyLoadingAnimatonTexture = null;
                }
            } else if (mKey.equals(currentlyLoadingAnimatonTexture) && mPendingComponents.get() == 0) {
                buildAtlas(gl, callback, isAvatarCreator);
            } else if(currentlyLoadingAnimatonTexture == null) {
                genTexture(gl, callback, isAvatarCreator, false);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * With onSurfaceCreated true each image loads synchronously inside component.load and the
     * atlas is built before returning; otherwise images are requested asynchronously and
     * loadGLTexture builds the atlas later.
     */
    public void genTexture(GL10 gl, AnimationBody callback, boolean isAvatarCreator, boolean onSurfaceCreated) {
        currentlyLoadingAnimatonTexture = mKey;
        // Reset before any request goes out, so replies from this round count down from the full
        // total.
        mPendingComponents.set(mComponents.length);
        for (ImageComponent component : mComponents) {
            component.load(gl, isAvatarCreator, onSurfaceCreated);
        }

        if (onSurfaceCreated) {
            buildAtlas(gl, callback, isAvatarCreator);
        }
    }

    /**
     * Called by a component in asynchronous mode once its image loads or proves unavailable; both
     * outcomes count, so a missing image can't hold the count above zero.
     */
    final void onComponentLoaded(GL10 gl, boolean isAvatarCreator) {
        mPendingComponents.decrementAndGet();
    }

    /**
     * Generates a GL name for the mode, reserves a 512 by 512 RGBA level, zeroes it in 32 by 32
     * blocks, then packs the component bitmaps row by row; if glGenTextures gives 0 it returns at
     * once.
     */
    private void buildAtlas(GL10 gl, AnimationBody callback, boolean isAvatarCreator) {
        if(isAvatarCreator) {
            gl.glGenTextures(1, mAvatarCreatorName, 0);
            if (mAvatarCreatorName[0] == 0) {
                return;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mAvatarCreatorName[0]);
        } else {
            gl.glGenTextures(1, mName, 0);
            if (mName[0] == 0) {
                return;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mName[0]);
        }
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        // Null data only reserves storage; the loop below overwrites every pixel with the zeroed
        // pixelBuffer.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 512, 512, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        for (int currentY = 0; currentY < 512; currentY += 32) {
            // Clamps the last block to what remains; 512 is a multiple of 32, so every block is a
            // full 32, e.g. currentY 480 leaves h at 32.
            int h = 512 - currentY;
            if (h >= 32) {
                h = 32;
            }

            for (int currentX = 0; currentX < 512; currentX += 32) {
                int w = 512 - currentX;
                if (w >= 32) {
                    w = 32;
                }
                gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, currentX, currentY, w, h,
                        GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
                // Rewinds so the next upload reads the same zeroed ints from the start.
                pixelBuffer.position(0);
            }
        }


        if(!callback.skeleton.mLoadingError) {
            // A fresh object starts with mIsReady false and becomes ready only after every
            // component is placed.
            mOrderedOffets = new OrderedOffsets();
            int currentX = 0;
            int currentY = 0;
            int maxYForRow = 0;

            for (ImageComponent atlasComponent : mComponents) {
                // Start a new row when the image doesn't fit in the remaining
                // width of the 512 sheet.
                int w = atlasComponent.mWidth;
                int h = atlasComponent.mHeight;
                // A bitmap that never arrived or was already recycled abandons the build: every
                // bitmap is released and the flag freed, while mOrderedOffets stays not ready.
                if(atlasComponent.mBitmap == null || atlasComponent.mBitmap.isRecycled()) {
                    for (ImageComponent imgComponent : mComponents) {
                        imgComponent.clear();
                    }
                    currentlyLoadingAnimatonTexture = null;
                    return;
                }
                // Example: widths 300 then 250 with heights 40 and 60: the first lands at (0,0);
                // 300 plus 250 exceeds 512, so the second lands at (0,40), 40 being the first
                // row's tallest height.
                if (currentX + w > 512) {
                    currentY = currentY + maxYForRow;
                    currentX = 0;
                    maxYForRow = 0;
                }

                setOffsets(atlasComponent, currentX, currentY, w, h);
                GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, currentX, currentY, atlasComponent.mBitmap);
                currentX = currentX + w;

                if (h > maxYForRow) {
                    maxYForRow = h;
                }

                // The bitmap is recycled once uploaded, so any rebuild has to load the images
                // again through genTexture.
                atlasComponent.clear();
            }

            mOrderedOffets.mIsReady = true;
            currentlyLoadingAnimatonTexture = null;
        }
    }

    /**
     * Picks the layer from the file name: the text after the last '/' is split on '_' and the
     * first piece decides, e.g. a path ending in '/Body_01.png' gives 'Body', and one ending in
     * '/weapons.png' gives 'weapons.png'. Names matching no branch record nothing.
     */
    protected void setOffsets(AnimationTexture.ImageComponent curretComponent, int currentX, int currentY, int w, int h) {
        String name = null;
        String[] tokens = Pattern.compile("/").split(curretComponent.mPath);

        String textureName = null;
        // Paths are expected to contain a '/'; without one, name stays null going into the split
        // below.
        if (tokens.length > 1) {
            name = tokens[tokens.length - 1];
        }

        tokens = Pattern.compile("_").split(name);

        if (tokens.length > 0) {
            textureName = tokens[0];
        }

        if (textureName.equals("Body")) {
            mOrderedOffets.mBodyTextureWidth = w;
            mOrderedOffets.mBodyTextureHeight = h;
            mOrderedOffets.mBodyXOffset = currentX;
            mOrderedOffets.mBodyYOffset = currentY;
        } else if (textureName.equals("Top")) {
            mOrderedOffets.mTopTextureWidth = w;
            mOrderedOffets.mTopTextureHeight = h;
            mOrderedOffets.mTopXOffset = currentX;
            mOrderedOffets.mTopYOffset = currentY;
        } else if (textureName.equals("Bottom")) {
            mOrderedOffets.mBottomTextureWidth = w;
            mOrderedOffets.mBottomTextureHeight = h;
            mOrderedOffets.mBottomXOffset = currentX;
            mOrderedOffets.mBottomYOffset = currentY;
        } else if (textureName.equals("Hair")) {
            mOrderedOffets.mHairTextureWidth = w;
            mOrderedOffets.mHairTextureHeight = h;
            mOrderedOffets.mHairXOffset = currentX;
            mOrderedOffets.mHairYOffset = currentY;
        } else if(textureName.equals("weapons.png")) {
            mOrderedOffets.mWeaponTextureWidth = w;
            mOrderedOffets.mWeaponTextureHeight = h;
            mOrderedOffets.mWeaponXOffset = currentX;
            mOrderedOffets.mWeaponYOffset = currentY;
        } else if(textureName.equals("misc.png")) {
            mOrderedOffets.mWeaponTextureWidth = w;
            mOrderedOffets.mWeaponTextureHeight = h;
            mOrderedOffets.mWeaponXOffset = currentX;
            mOrderedOffets.mWeaponYOffset = currentY;
        }
    }

    /**
     * One required image of an AnimationTexture: loads its bitmap in one of two modes, keeps it
     * and its size until buildAtlas uploads and clears it, and reports back to its texture.
     */
    public static class ImageComponent
            implements
            AssetConsumer<Bitmap> {

        final AnimationTexture mTexture;
        final String mPath;
        Bitmap mBitmap;
        /**
         * Stored by load for the later callbacks, which arrive without these arguments.
         */
        GL10 mGl;
        boolean mIsAvatarCreator;
        boolean mIsOnSurfaceCreated;
        int mWidth;
        int mHeight;

        ImageComponent(AnimationTexture texture, String path) {
            mTexture = texture;
            mPath = path;
        }

        /**
         * Returns false only when a synchronous load throws AssetException; the asynchronous
         * request returns true at once, before the image exists.
         */
        public boolean load(GL10 gl, boolean isAvatarCreator, boolean onSurfaceCreated) {
            mGl = gl;
            mIsAvatarCreator = isAvatarCreator;
            mIsOnSurfaceCreated = onSurfaceCreated;

            if (onSurfaceCreated) {
                try {
                    // Sends the result through the same callback the asynchronous path uses, so
                    // the size fields are set the same way.
                    this.onAssetLoaded(mPath, Game.assets().getBitmap(mPath, Game.sGlDefaultOptions));
                } catch (AssetException e) {
                    onAssetUnavailable(mPath);
                    return false;
                }
            } else {
                Game.assets().retrieveBitmap(mPath, this, Game.sGlDefaultOptions);
            }
            return true;
        }

        public void populateBodyOffsets(AnimationBody callback) {

        }

        @Override
        public void onAssetLoaded(String assetPath, Bitmap asset) {
            mBitmap = asset;
            mWidth = asset.getWidth();
            mHeight = asset.getHeight();
            // In synchronous mode nothing is counted; notify wakes any thread waiting on this
            // component's monitor.
            if (mIsOnSurfaceCreated) {
                synchronized (this) {
                    notify();
                }
            } else {
                mTexture.onComponentLoaded(mGl, mIsAvatarCreator);
            }
        }

        @Override
        public void onAssetUnavailable(String assetPath) {
            // Leaves mBitmap null, which later makes buildAtlas abandon the build, yet still
            // counts toward the pending total.
            if(mIsOnSurfaceCreated) {
                synchronized (this) {
                    notify();
                }
            } else {
                mTexture.onComponentLoaded(mGl, mIsAvatarCreator);
            }
        }

        public void clear() {
            if(mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    /**
     * Returns the registered texture for key, or builds and registers one when the callback's
     * skeleton lists at least one required image; otherwise null.
     */
    public static AnimationTexture getTexture(AnimationBody callback, String key) {
        AnimationTexture result = sAnimationTextureManager.get(key);
        if (result == null && callback != null && callback.skeleton != null
                && callback.skeleton.mRequiredImages != null && !callback.skeleton.mRequiredImages.isEmpty()) {
            result = new AnimationTexture(key, callback);
        }
        return result;
    }

    /**
     * Only forgets one mode's GL names, without deleting them on the GL side, so a key's next
     * loadGLTexture goes through genTexture again once no other key is loading.
     */
    public static void unbindAllTextures(boolean isAvatarCreator) {
        Set<String> keys = sAnimationTextureManager.keySet();

        for (String key : keys) {
            AnimationTexture texture = sAnimationTextureManager.get(key);
            if (isAvatarCreator) {
                texture.mAvatarCreatorName[0] = 0;
            }

            else {
                texture.mName[0] = 0;
            }
        }
    }

    public static void clearAllTextures(boolean isAvatarCreator) {
        unbindAllTextures(isAvatarCreator);
        // Emptying the map makes getTexture build fresh instances afterwards.
        sAnimationTextureManager.clear();
    }

    /**
     * Zeroes the chosen mode's GL name, then drops the key; the removal runs even when the key
     * wasn't registered.
     */
    public static void clearTexture(String texture, boolean isAvatarCreator) {
        AnimationTexture animTexture = sAnimationTextureManager.get(texture);
        if(animTexture != null) {
            if (isAvatarCreator) {
                animTexture.mAvatarCreatorName[0] = 0;
            }

            else {
                animTexture.mName[0] = 0;
            }
        }

        sAnimationTextureManager.remove(texture);
    }

}
