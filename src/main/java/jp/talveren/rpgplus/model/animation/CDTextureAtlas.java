/*
 * Packs a list of images into one GL texture whose size grows in powers of two from 32 by 32, and
 * keeps normalized texture coordinates per image path. loadImagesIntoArray loads the bitmaps
 * synchronously; generateBitmap, which needs the GL context, packs them with a CDKDTreeNode tree,
 * uploads them, builds one coordinate buffer per image, recycles the bitmaps and attaches the
 * buffers to ground tiles; loadGLTexture then binds the result. Widths and heights stay queryable
 * after the bitmaps are recycled.
 */
package jp.talveren.rpgplus.model.animation;

import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.model.graphics.CDGroundTile;

public class CDTextureAtlas {

    private final int[] mTextureId = new int[1];

    /**
     * Four corner (u, v) pairs per image path, held in direct native-order buffers that GL can
     * read.
     */
    private final HashMap<String, FloatBuffer> mTextureCoords;

    private final Vector<AtlasComponent> mComponents;
    private int mAtlasWidth;
    private int mAtlasHeight;

    public CDTextureAtlas() {
        mTextureId[0] = 0;

        mTextureCoords = new HashMap<String, FloatBuffer>();
        mComponents = new Vector<AtlasComponent>();
    }

    /**
     * Replaces any earlier set; an image whose load fails is left out and so gets no coordinates
     * later.
     */
    public void loadImagesIntoArray(List<CDGroundTile> tiles, List<String> imagesToLoad) {

        mComponents.clear();

        for (String path : imagesToLoad) {
            AtlasComponent component = new AtlasComponent(path);
            if (component.load()) {
                mComponents.add(component);
            }
        }
    }

    public void generateBitmap(GL10 gl, List<CDGroundTile> tiles) {
        mAtlasWidth = 0;
        mAtlasHeight = 0;

        mTextureCoords.clear();

        int txWidth = 32;
        int txHeight = 32;

        boolean success = false;
        Vector<CDKDTreeNode> placeholders = new Vector<CDKDTreeNode>();

        // Retries the whole packing at a larger size until every image fits; each failure doubles
        // the shorter side, width first when equal: 32x32, 64x32, 64x64, 128x64 and so on.
        while (!success) {
            placeholders.removeAllElements();

            mAtlasWidth = txWidth;
            mAtlasHeight = txHeight;

            // The root is inset 1 pixel on every side, leaving a blank border, and a new tree per
            // try keeps earlier placements from carrying over.
            CDKDTreeNode root = new CDKDTreeNode(1, 1, txWidth - 2, txHeight - 2, null, null);
            success = true;
            for (AtlasComponent c : mComponents) {
                CDKDTreeNode texture = root.insertTexture(c);
                if (texture == null) {
                    success = false;
                } else {
                    // insertTexture doesn't mark the node itself, so it is marked here to keep
                    // later images out of it.
                    texture.mOccupied = true;
                    placeholders.add(texture);
                }
            }

            if (!success) {
                if (txHeight < txWidth) {
                    txHeight *= 2;
                } else {
                    txWidth *= 2;
                }
            }
        }

        // Allocated only after packing, at the final size.
        allocateTexture(gl, txWidth, txHeight);

        for (CDKDTreeNode texture : placeholders) {
            // Example: an image at (1,1) sized 30x30 in a 64x32 atlas gives u from 1/64 to 31/64
            // and v from 1/32 to 31/32.
            float x1 = (float) texture.mX / mAtlasWidth;
            float x2 = ((float) texture.mX + (float) texture.mWidth) / mAtlasWidth;

            float y1 = (float) texture.mY / mAtlasHeight;
            float y2 = ((float) texture.mY + (float) texture.mHeight) / mAtlasHeight;

            final float[] vertices = {x1, y1, // top left
                    x2, y1, // top right
                    x1, y2, // bottom left
                    x2, y2}; // bottom right

            // 4 bytes per float; GL's Java bindings read vertex data from direct buffers in native
            // byte order.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer buffer = byteBuffer.asFloatBuffer();
            buffer.put(vertices);
            buffer.position(0);

            // mImageToDraw is the component path, so a repeated path keeps only the last buffer.
            mTextureCoords.put(texture.mImageToDraw, buffer);

            try {
                GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, texture.mX, texture.mY, texture.mComponent.mBitmap);
            }
            catch(Exception e) {
                // skip an image that can't be uploaded; the others are still drawn
            }
        }

        // Recycles every bitmap; width and height stay set for the getters below.
        for (AtlasComponent c : mComponents) {
            c.clear();
        }

        arrangeGroundTiles(tiles);
    }

    /**
     * A tile's key is its path, image name and file type joined, and must equal a path given to
     * loadImagesIntoArray; a tile with no match gets a null buffer and isn't repositioned.
     */
    public void arrangeGroundTiles(List<CDGroundTile> tiles) {
        for (CDGroundTile tile : tiles) {
            String key = tile.mPath + tile.mImageName + tile.mFileType;
            FloatBuffer cachedBuffer = mTextureCoords.get(key);
            tile.mTextureBuffer = cachedBuffer;
            if (cachedBuffer != null) {
                // Tiles with the same image share one buffer, so it is rewound before each use.
                tile.mTextureBuffer.position(0);
                tile.setPosition();
            }
        }
    }

    public void loadGLTexture(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
    }

    /**
     * Deletes any earlier texture, generates a new name, reserves w by h RGBA storage and zeroes
     * it in 32 by 32 blocks from a zero-filled 1024-int buffer; returns early if glGenTextures
     * gives 0.
     */
    private void allocateTexture(GL10 gl, int w, int h) {
        IntBuffer pixelBuffer = IntBuffer.allocate(1024);

        if (mTextureId[0] != 0) {
            gl.glDeleteTextures(1, mTextureId, 0);
            mTextureId[0] = 0;
        }

        // alloc texture
        gl.glGenTextures(1, mTextureId, 0);
        if (mTextureId[0] == 0) {
            return;
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        // intialize texture
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);

        for (int currentY = 0; currentY < h; currentY += 32) {
            // Sizes here are powers of two from 32 up, so the clamp always leaves full 32-pixel
            // blocks.
            int rowHeight = h - currentY;
            if (rowHeight >= 32) {
                rowHeight = 32;
            }

            for (int currentX = 0; currentX < w; currentX += 32) {
                int rowWidth = w - currentX;
                if (rowWidth >= 32) {
                    rowWidth = 32;
                }

                gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, currentX, currentY, rowWidth,
                        rowHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
                pixelBuffer.position(0);
            }
        }
    }

    /**
     * Linear search by path; 0 when no loaded image has that path.
     */
    public int getBitmapWidthFromTextureAtlas(String imagePath) {
        for (AtlasComponent c : mComponents) {
            if (imagePath.equals(c.mPath)) {
                return c.mWidth;
            }
        }

        return 0;
    }

    public int getBitmapHeightFromTextureAtlas(String imagePath) {
        for (AtlasComponent c : mComponents) {
            if (imagePath.equals(c.mPath)) {
                return c.mHeight;
            }
        }

        return 0;
    }
}
