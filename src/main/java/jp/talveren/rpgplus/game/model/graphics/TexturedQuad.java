package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.common.callbacks.TextureListener;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class TexturedQuad implements TextureListener {
    /**
     * Scale applied to the image size of the tiles and objects
     */
    public float mMultiplier = .9379f;

    public PointF mScale;
    public float mImgWidth;
    public float mImgHeight;

    /**
     * The quad's vertex coordinates (x, y, z for each of the four corners).
     */
    public float[] mVertices = new float[12];
    public float[] mCoordinatesOptimized = new float[8];

    public PointF mCenter = new PointF();

    public float mBLeft;
    public float mBRight;
    public float mBTop;
    public float mBBottom;

    public float mX;
    public float mY;

    public float mXOffset;
    public float mYOffset;

    private FloatBuffer vertexBuffer = null;
    private FloatBuffer texCoordBuffer = null;
    private FloatBuffer colorBuffer = null;

    public Texture mTexture = null;

    // true when this resource can be displayed/drawn
    private volatile boolean ready;

    public boolean mSelected = false;
    public boolean mForceHighlight;
    public boolean mTint = false;

    private PointF position;
    private PointF textureOffset;
    private PointF imageSize;

    private int drawCount = 0;

    // true while the quad is mirrored, so its left vertices lie on the right
    private boolean flipped = false;

    public boolean isReady() {
        return ready;
    }

    /**
     * Our texture data has arrived; refresh dependent geometry
     *
     * @param texture
     */
    @Override
    public void onTextureReady(Texture texture) {
        // Geometry is built before ready is set, so a draw never sees ready with missing buffers
        // or bounds. The volatile write makes these earlier writes visible to a thread that reads
        // ready as true.
        refreshGeometry();
        ready = true;
    }

    /**
     * Bind to the associated texture.
     * Loads the texture into the graphics subsystem if needed, then binds it for rendering.
     * Calls to drawArrays will use this texture until another bindTexture call is made.
     */
    public boolean bindTexture(GL10 gl) {
        boolean success = mTexture.loadGLTexture(gl);
        if (success) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureId[0]);
        }
        return success;
    }

    /**
     * Draw this quad with its texture.
     *
     * @param gl The OpenGL ES context in which to draw the quad.
     */
    public void drawTexture(GL10 gl) {
        if (!ready || !mTexture.loadGLTexture(gl)) {
            return;
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureId[0]);

        // rebuild vertex buffer (if necessary)
        if (vertexBuffer == null) {
            vertexBuffer = createVertexBuffer();
        }
        FloatBuffer vBuffer = vertexBuffer;

        // Setup draw parameters
        if (mSelected) {
            // Render highlighted quad
            expandVertices(5, vBuffer);
            gl.glColorMask(true, true, false, false);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
            for (int i = 0; i < 5; i++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
            gl.glColorMask(true, true, true, true);
            // Restores the color mask and blend function that the regular draw below expects.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            contractVertices(5, vBuffer);
            // End render hilited quad.
        } else if (mForceHighlight) {
            // Render highlighted quad
            expandVertices(10, vBuffer);
            gl.glColorMask(false, false, true, false);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
            for (int i = 0; i < 5; i++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
            gl.glColorMask(true, true, true, true);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            contractVertices(10, vBuffer);
        }

        // Regular render
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        if (mTint) {
            // render an overlay to tint the object grey
            gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColorMask(true, true, true, true);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(.6f, .6f, .6f, 1f);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            // Color is reset to white so later quads are not drawn grey.
            gl.glColor4f(1f, 1f, 1f, 1f);
        }

        drawCount++;
    }

    /**
     * @return true if the point lies strictly inside the quad's bounds.
     */
    public boolean contains(float x, float y) {
        // Strict comparisons exclude points on the edge. Before any geometry is set, all bounds
        // are 0 and nothing is contained.
        return x > mBLeft && x < mBRight && y > mBBottom && y < mBTop;
    }

    /**
     * Generate a solid-color quad and draw it.
     *
     * @param gl The GL context to draw the quad in
     * @param r  Red component of the quad's color
     * @param g  Green component of the quad's color
     * @param b  Blue component of the quad's color
     */
    public void drawGenericQuad(GL10 gl, float r, float g, float b) {
        ByteBuffer bb;
        float[] colors = {r, g, b, 1.0f, r, g, b, 1.0f, r, g, b, 1.0f, r, g, b, 1.0f};

        // rebuild vertex buffer (if necessary)
        if (vertexBuffer == null) {
            vertexBuffer = createVertexBuffer();
        }
        FloatBuffer vBuffer = vertexBuffer;

        // The color buffer is allocated once, 16 floats or 64 bytes, and is refilled on each call
        // since the color may change.
        if (colorBuffer == null) {
            bb = ByteBuffer.allocateDirect(colors.length * 4);
            bb.order(ByteOrder.nativeOrder());
            colorBuffer = bb.asFloatBuffer();
        }
        ((Buffer) colorBuffer).clear();
        ((Buffer) colorBuffer.put(colors)).position(0);

        // Setup draw parameters
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }

    /**
     * Draw this quad as an optimized texture (cropping it to fit the screen boundaries)
     *
     * @param gl GL context to draw in
     * @return true if the texture was ready and loaded; false otherwise.
     */
    public boolean drawOptimized(GL10 gl) {
        boolean success = false;

        if (!ready || !mTexture.loadGLTexture(gl)) {
            return false;
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureId[0]);

        // rebuild vertex buffer (if necessary)
        if (vertexBuffer == null) {
            vertexBuffer = createVertexBuffer();
        }
        FloatBuffer vBuffer = vertexBuffer;

        RPGCamera camera = RPGCamera.getInstance();

        // Converts the screen edges to world units by removing the camera offset and zoom. With
        // sTop 480, camera.mY 80 and mZoom 2, top is 200.
        float bottom = (RPGPlusApplication.sBottom - camera.mY) / camera.mZoom;
        float top = (RPGPlusApplication.sTop - camera.mY) / camera.mZoom;
        float left = (RPGPlusApplication.sLeft - camera.mX) / camera.mZoom;
        float right = (RPGPlusApplication.sRight - camera.mX) / camera.mZoom;

        // ptc for percent cropped; the percent by which we crop the image to avoid drawing offscreen pixels
        float ptcTop = 0.0f;
        float ptcBottom = 0.0f;
        float ptcLeft = 0.0f;
        float ptcRight = 0.0f;

        // Crops in world units against the visible rectangle. Only indices 1, 7, 0 and 3 are
        // computed; the twin corners are copied from them below. The mB bounds stay uncropped, so
        // each frame crops afresh from them, while mVertices and texCoordBuffer keep the cropped
        // values after this call.
        if (mBTop > top) { // crop original top
            mVertices[1] = top;
            float delta = mBTop - top;
            ptcTop = delta / mImgHeight;
        } else { // original top ok
            mVertices[1] = mBTop;
        }

        if (mBBottom < bottom) { // crop original bottom
            mVertices[7] = bottom;
            float delta = bottom - mBBottom;
            ptcBottom = delta / mImgHeight;
        } else { // original bottom ok
            mVertices[7] = mBBottom;
        }

        if (mBLeft < left) { // crop original left
            mVertices[0] = left;
            float delta = left - mBLeft;
            ptcLeft = delta / mImgWidth;
        } else { // original left ok
            mVertices[0] = mBLeft;
        }

        if (mBRight > right) { // crop original right
            mVertices[3] = right;
            float delta = mBRight - right;
            ptcRight = delta / mImgWidth;
        } else { // original right ok
            mVertices[3] = mBRight;
        }

        if (flipped) {
            float edge = mVertices[0];
            mVertices[0] = mVertices[3];
            mVertices[3] = edge;
            float ptc = ptcLeft;
            ptcLeft = ptcRight;
            ptcRight = ptc;
        }

        mVertices[4] = mVertices[1];
        mVertices[10] = mVertices[7];
        mVertices[6] = mVertices[0];
        mVertices[9] = mVertices[3];

        // set up buffers
        ((Buffer) vBuffer).clear();
        ((Buffer) vBuffer.put(mVertices)).position(0);

        // scale up mult size times to get actual original pixel measurements
        float realPtcTop = ptcTop * (mTexture.scaleY / mMultiplier);
        float realPtcBottom = ptcBottom * (mTexture.scaleY / mMultiplier);
        float realPtcLeft = ptcLeft * (mTexture.scaleX / mMultiplier);
        float realPtcRight = ptcRight * (mTexture.scaleX / mMultiplier);

        // construct optimized texture coords
        float texTop = realPtcTop;
        float texBottom = mTexture.scaleY - realPtcBottom;
        float texLeft = realPtcLeft;
        float texRight = mTexture.scaleX - realPtcRight;

        // set up coordinate buffers
        mCoordinatesOptimized[0] = texLeft;
        mCoordinatesOptimized[1] = texTop;
        mCoordinatesOptimized[2] = texRight;
        mCoordinatesOptimized[3] = texTop;
        mCoordinatesOptimized[4] = texLeft;
        mCoordinatesOptimized[5] = texBottom;
        mCoordinatesOptimized[6] = texRight;
        mCoordinatesOptimized[7] = texBottom;

        ((Buffer) texCoordBuffer).clear();
        ((Buffer) texCoordBuffer.put(mCoordinatesOptimized)).position(0);

        // ready to draw; if height or width is near 0, then don't draw
        if (mVertices[1] - mVertices[7] > 1
                && (flipped ? mVertices[0] - mVertices[3] : mVertices[3] - mVertices[0]) > 1) {
            // Setup draw parameters
            if (mSelected) {
                // Render highlighted quad
                expandVertices(5, vBuffer);
                gl.glColorMask(true, true, false, false);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
                for (int i = 0; i < 5; i++) {
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }
                gl.glColorMask(true, true, true, true);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                contractVertices(5, vBuffer);
                // End render hilited quad.
            } else if (mForceHighlight) {
                // Render highlighted quad
                expandVertices(10, vBuffer);
                gl.glColorMask(false, false, true, false);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
                for (int i = 0; i < 5; i++) {
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }
                gl.glColorMask(true, true, true, true);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                contractVertices(10, vBuffer);
            }

            // Regular render
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

            if (mTint) {
                // render an overlay to tint the object grey
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColorMask(true, true, true, true);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColor4f(.6f, .6f, .6f, 1f);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glColor4f(1f, 1f, 1f, 1f);
            }
        }

        drawCount++;

        success = true;
        return success;
    }

    /**
     * Move the vertices of this quad inwards by offset
     *
     * @param offset The number of pixels to move the quad inwards.
     * @param vBuffer The buffer to copy the updated vertices into.
     */
    private void contractVertices(int offset, FloatBuffer vBuffer) {
        // Top left
        mVertices[0] += offset;
        mVertices[1] -= offset;
        mVertices[2] = 0;
        // Top right
        mVertices[3] -= offset;
        mVertices[4] -= offset;
        mVertices[5] = 0;
        // Bottom left
        mVertices[6] += offset;
        mVertices[7] += offset;
        mVertices[8] = 0;
        // Bottom right
        mVertices[9] -= offset;
        mVertices[10] += offset;
        mVertices[11] = 0;

        ((Buffer) vBuffer).position(0);
        vBuffer.put(mVertices);
        ((Buffer) vBuffer).position(0);
    }

    /**
     * Move the vertices of this quad outward by offset to draw a border around the quad
     *
     * @param offset The number of pixels to move the quad outwards.
     * @param vBuffer The buffer to copy the updated vertices into.
     */
    private void expandVertices(int offset, FloatBuffer vBuffer) {
        // Top left
        mVertices[0] -= offset;
        mVertices[1] += offset;
        mVertices[2] = 0;
        // Top right
        mVertices[3] += offset;
        mVertices[4] += offset;
        mVertices[5] = 0;
        // Bottom left
        mVertices[6] -= offset;
        mVertices[7] -= offset;
        mVertices[8] = 0;
        // Bottom right
        mVertices[9] += offset;
        mVertices[10] -= offset;
        mVertices[11] = 0;

        ((Buffer) vBuffer).position(0);
        vBuffer.put(mVertices);
        ((Buffer) vBuffer).position(0);
    }

    /**
     * Update the vertex coordinates of this object.
     * The coordinates are shifted by the texture offset and sized by the scaled image size.
     *
     * @param x The x coordinate of the object's anchor.
     * @param y The y coordinate of the object's anchor.
     * @param z Unused.
     */
    public void setPosition(float x, float y, float z) {
        mX = x;
        mY = y;
        flipped = false;

        // The anchor is offset to the top left corner, and y grows upward, since the bottom lies
        // below the top. With x 100, y 200, offsets (10, 20), a 64x32 image and mMultiplier .9379,
        // the quad spans x 90 to 150.03 and y 189.99 to 220. The corner order is top left, top
        // right, bottom left, bottom right, which a four vertex GL_TRIANGLE_STRIP needs to cover
        // the rectangle.
        mVertices[0] = x + (-mXOffset);
        mVertices[1] = y + mYOffset;
        mVertices[2] = 0;
        mVertices[3] = x + (-mXOffset + mImgWidth * mMultiplier);
        mVertices[4] = y + mYOffset;
        mVertices[5] = 0;
        mVertices[6] = x + (-mXOffset);
        mVertices[7] = y + mYOffset - mImgHeight * mMultiplier;
        mVertices[8] = 0;
        mVertices[9] = x + (-mXOffset + mImgWidth * mMultiplier);
        mVertices[10] = y + mYOffset - mImgHeight * mMultiplier;
        mVertices[11] = 0;

        // Allocates a new direct buffer on every call and refreshes the mB bounds from the
        // vertices.
        vertexBuffer = syncVertices(null);
    }

    /**
     * Flips the quad horizontally by swapping its left and right edges
     */
    public void flipHorizontally() {
        // Texture coordinates are untouched, so putting the left edge's texels on the right
        // mirrors the image. The mB bounds keep mBLeft below mBRight, and a second call restores
        // the original order.
        flipped = !flipped;
        mVertices[0] = flipped ? mBRight : mBLeft;
        mVertices[3] = flipped ? mBLeft : mBRight;
        mVertices[6] = mVertices[0];
        mVertices[9] = mVertices[3];

        vertexBuffer = syncVertices(null);
    }

    /**
     * Copy mVertices to the passed buffer, putting it in ready-toDraw state.
     *
     * @param vb The buffer to fill, or null to create a new one.
     * @return the drawable buffer (vb if vb is non-null; otherwise, a new FloatBuffer.)
     */
    private FloatBuffer syncVertices(FloatBuffer vb) {
        // Bounds come from the top left and top right x and the top and bottom left y only, so
        // this assumes the vertices form an axis-aligned rectangle. mCenter is the anchor (mX,
        // mY), not the middle of the bounds as in getCenterX and getCenterY.
        mBTop = mVertices[1];
        mBBottom = mVertices[7];
        mBLeft = Math.min(mVertices[0], mVertices[3]);
        mBRight = Math.max(mVertices[0], mVertices[3]);
        mCenter.set(mX, mY);
        // With a null vb a new buffer is returned. Callers that ignore the result leave
        // vertexBuffer as it was.
        if (vb != null) {
            ((Buffer) vb).position(0);
            vb.put(mVertices);
            ((Buffer) vb).position(0);
        } else {
            vb = createVertexBuffer();
        }
        return vb;
    }

    private FloatBuffer createVertexBuffer() {
        FloatBuffer buf;
        // GL reads vertex data from native memory, so buffers are direct and in native byte order.
        // Twelve floats take 48 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        buf = bb.asFloatBuffer();
        buf.put(mVertices);
        ((Buffer) buf).position(0);
        return buf;
    }

    /**
     * The position, textureOffset and imageSize from any earlier setTexture call are kept and
     * reused by refreshGeometry.
     */
    public void setTexture(int resourceID) {
        mTexture = Texture.getTexture(resourceID);
        mTexture.addReadyListener(this);
    }

    public void setTexture(String fullpath) {
        mTexture = Texture.getTexture(fullpath, false);
        mTexture.addReadyListener(this);
    }

    /**
     * Set this object's texture.
     *
     * @param fullpath      The fully-qualified path to the texture.
     * @param assetOffsets  Comma-separated triples of heading, x offset and y offset.
     * @param isoX
     * @param isoY
     * @param heading       The entry of assetOffsets to use.
     * @param synchronously Whether the texture is loaded synchronously.
     */
    public void setTexture(String fullpath, int mapObjectWidth, int mapObjectHeight, String assetOffsets, Integer isoX,
                           Integer isoY, String heading, boolean synchronously) {

        // Unboxing throws NullPointerException if isoX or isoY is null. yReal is passed to the
        // projection before xReal.
        float xReal = -(isoX * 24);
        float yReal = -(isoY * 24);

        // Position, offset and multiplier are all set before the texture is requested, because
        // refreshGeometry reads them once the texture is ready.
        position = IsoMath.projectFromWorldToCamera(yReal, xReal, 0f);

        textureOffset = parseOffset(assetOffsets, heading);
        this.imageSize = null;

        mMultiplier = Game.isLowEndPhone() ? 1.4075f : .9379f;
        mTexture = Texture.getTexture(fullpath, synchronously);
        mTexture.addReadyListener(this);
    }

    /**
     * Use the supplied values to create an asynchronous texture for this TexturedQuad.
     *
     * @param isWater       Whether to use the water construction offsets
     * @param dimension     The dimension of the construction, as per SharedGameProperties
     * @param fullpath      The fully-qualified path to the texture.
     * @param isoX
     * @param isoY
     */
    public void setConstructionTexture(boolean isWater, String dimension, String fullpath, int mapObjectWidth,
                                       int mapObjectHeight, String assetOffsets, Integer isoX, Integer isoY, String heading) {

        float xReal = -(isoX * 24);
        float yReal = -(isoY * 24);

        position = IsoMath.projectFromWorldToCamera(yReal, xReal, 0f);

        textureOffset = getConstructionOffset(isWater, dimension);
        imageSize = null;

        mMultiplier = 1.33334f;
        mTexture = Texture.getTexture(fullpath, false);
        mTexture.addReadyListener(this);
    }

    /**
     * @param isWater       Whether to use the water construction offsets
     * @param dimension     The construction's dimension
     * @return the configured offset, or (0, 0) if none is configured
     */
    PointF getConstructionOffset(boolean isWater, String dimension) {
        PointF assetSize;
        SharedGameProperty sgp = CCGameInformation.getInstance().mSharedGameProperties;
        if (isWater) {
            assetSize = sgp.mWaterConstructionOffsets.get(dimension);
        } else {
            assetSize = sgp.mConstructionOffsets.get(dimension);
        }

        if (assetSize == null) {
            assetSize = new PointF(0, 0);
        }

        return assetSize;
    }

    /**
     * parse the correct texture offset from asset_offsets
     *
     * @param textureOffsets Comma-separated triples of key, x offset and y offset
     * @param assetType      The key to look up
     * @return the matching offset, or (0, 0) if there is none
     */
    private PointF parseOffset(String textureOffsets, String assetType) {
        // An empty string splits into a single element, which falls through to (0, 0).
        String[] offsetsArray = Pattern.compile(",").split(textureOffsets);
        float x = 0;
        float y = 0;

        if (offsetsArray.length > 2) {
            // Stepping by three up to length - 2 keeps i + 2 in range and ignores a trailing
            // incomplete group. The first matching key wins. For "0,12,-4,1,10,3" and key "1" the
            // result is (10, 3). A value that is not numeric throws NumberFormatException.
            for (int i = 0; i < offsetsArray.length - 2; i += 3) {
                if (offsetsArray[i].equals(assetType)) {
                    x = Float.valueOf(offsetsArray[i + 1]);
                    y = Float.valueOf(offsetsArray[i + 2]);
                    break;
                }
            }
        }

        return new PointF(x, y);
    }

    /**
     * Gets the center in pixels with respect to the projected iso-camera view
     *
     * @param camera Isometric camera from which to take screen position and zoom values.
     * @return The iso center of the Quad, in pixels with origin in the upper left of the
     * screen. In the event that all of the required values aren't ready yet,
     * returns null.
     */
    public PointF getCenterPixels(RPGCamera camera) {
        PointF ret = null;
        // Returns null until the texture is ready and the bounds are set.
        if (ready) {
            float x = (IsoMath.projectFromCameraToPixelX(mBLeft, camera) + IsoMath.projectFromCameraToPixelX(mBRight,
                    camera)) / 2.0f;
            float y = (IsoMath.projectFromCameraToPixelY(mBTop, camera) + IsoMath.projectFromCameraToPixelY(mBBottom,
                    camera)) / 2.0f;
            ret = new PointF(x, y);
        }
        return ret;
    }

    /**
     * @return The center (in pixels) of the top edge of this quad.
     */
    public PointF getTopCenterPixels() {
        PointF ret = null;
        // Bounds that are zero on both sides of an axis mean no geometry has been set yet, so null
        // is returned.
        if ((mBLeft != 0 || mBRight != 0) && (mBTop != 0 || mBBottom != 0)) {
            RPGCamera camera = RPGCamera.getInstance();
            float x = (IsoMath.projectFromCameraToPixelX(mBLeft, camera) + IsoMath.projectFromCameraToPixelX(mBRight,
                    camera)) / 2.0f;
            float y = IsoMath.projectFromCameraToPixelY(mBTop, camera);
            ret = new PointF(x, y);
        }
        return ret;
    }

    /**
     * Set the image and texture coordinate buffer so that we can draw the image in OpenGL.
     */
    private synchronized void refreshGeometry() {
        if (imageSize == null) {
            mImgWidth = mTexture.width;
            mImgHeight = mTexture.height;
        } else {
            mImgWidth = imageSize.x;
            mImgHeight = imageSize.y;
        }

        float xScale = mTexture.scaleX;
        float yScale = mTexture.scaleY;
        // Texture coordinates run from 0 to scaleX and scaleY in the same corner order as
        // the vertices, so the image's top row maps to the top edge.
        float[] coordinates = {0.0f, 0.0f, xScale, 0.0f, 0.0f, yScale, xScale, yScale};

        if (textureOffset != null) {
            mXOffset = textureOffset.x;
            mYOffset = textureOffset.y;
        } else {
            mXOffset = 0;
            mYOffset = 0;
        }

        // setPosition also rebuilds vertexBuffer and the mB bounds from the offsets just set, so
        // the offsets must be assigned first.
        if (position != null) {
            setPosition(position.x, position.y, 0);
        } else {
            setPosition(0.0f, 0.0f, 0);
        }

        // build and populate buffers with quad w/ texture
        if (vertexBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
        }
        if (vertexBuffer != null) {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(mVertices);
            ((Buffer) vertexBuffer).position(0);
        }

        if (texCoordBuffer == null) {
            ByteBuffer bb2 = ByteBuffer.allocateDirect(coordinates.length * 4);
            bb2.order(ByteOrder.nativeOrder());
            texCoordBuffer = bb2.asFloatBuffer();
        }
        if (texCoordBuffer != null) {
            ((Buffer) texCoordBuffer).clear();
            texCoordBuffer.put(coordinates);
            ((Buffer) texCoordBuffer).position(0);
        }
    }

    /**
     * Move the left vertices (top left and bottom left) of this quad to point x
     * Also copies the vertices into the vertexBuffer, if there is one
     *
     * @param loc the new left point
     */
    public void setLeftVertices(float loc) {
        mVertices[0] = loc;
        mVertices[6] = loc;

        // If vertexBuffer is null, the buffer created here is dropped. The next draw builds one
        // from mVertices, and the bounds are updated either way.
        syncVertices(vertexBuffer);
    }

    /**
     * Move the right vertices (top right and bottom right) of this quad to point x
     * Also copies the vertices into the vertexBuffer, if there is one
     *
     * @param loc the new right point
     */
    public void setRightVertices(float loc) {
        mVertices[3] = loc;
        mVertices[9] = loc;

        syncVertices(vertexBuffer);
    }

    /**
     * Move the top vertices (top left and top right) of this quad to point y
     * Also copies the vertices into the vertexBuffer, if there is one
     *
     * @param loc the new top point
     */
    public void setTopVertices(float loc) {
        mVertices[1] = loc;
        mVertices[4] = loc;

        syncVertices(vertexBuffer);
    }

    /**
     * Move the bottom vertices (bottom left and bottom right) of this quad to point y
     * Also copies the vertices into the vertexBuffer, if there is one
     *
     * @param loc the new bottom point
     */
    public void setBottomVertices(float loc) {
        mVertices[7] = loc;
        mVertices[10] = loc;

        syncVertices(vertexBuffer);
    }

    public void setCenteredPosition(float x, float y, float z) {
        mX = x;
        mY = y;
        flipped = false;

        // Ignores mXOffset, mYOffset and mMultiplier and centers the raw image size on (x, y).
        // With a 64x32 image at the origin, x runs from -32 to 32 and y from -16 to 16.
        mVertices[0] = x + (-mImgWidth / 2);
        mVertices[1] = y + mImgHeight / 2;
        mVertices[2] = 0;
        mVertices[3] = x + (mImgWidth / 2);
        mVertices[4] = y + mImgHeight / 2;
        mVertices[5] = 0;
        mVertices[6] = x + (-mImgWidth / 2);
        mVertices[7] = y + -mImgHeight / 2;
        mVertices[8] = 0;
        mVertices[9] = x + (mImgWidth / 2);
        mVertices[10] = y + -mImgHeight / 2;
        mVertices[11] = 0;

        vertexBuffer = syncVertices(null);
    }

    /**
     * Set the vertices of this Quad to expand the quad outward by offset
     * this is for drawing a border or frame around the quad
     *
     * @param offset How many pixels to expand the quad outward.
     * @param vb     The buffer to fill, or null to create a new one.
     */
    public FloatBuffer expandQuad(float offset, FloatBuffer vb) {
        // Top left
        mVertices[0] -= offset;
        mVertices[1] += offset;
        mVertices[2] = 0;
        // Top right
        mVertices[3] += offset;
        mVertices[4] += offset;
        mVertices[5] = 0;
        // Bottom left
        mVertices[6] -= offset;
        mVertices[7] -= offset;
        mVertices[8] = 0;
        // Bottom right
        mVertices[9] += offset;
        mVertices[10] -= offset;
        mVertices[11] = 0;

        // Unlike expandVertices, this also moves the mB bounds, so contains and the center getters
        // see the larger quad.
        return syncVertices(vb);
    }

    /**
     * Set the vertices of this Quad to reduce the quad inward by offset
     *
     * @param offset How many pixels to reduce the quad inward.
     * @param vb     The buffer to fill.
     */
    public void reduceQuad(float offset, FloatBuffer vb) {
        // Top left
        mVertices[0] += offset;
        mVertices[1] -= offset;
        mVertices[2] = 0;
        // Top right
        mVertices[3] -= offset;
        mVertices[4] -= offset;
        mVertices[5] = 0;
        // Bottom left
        mVertices[6] += offset;
        mVertices[7] += offset;
        mVertices[8] = 0;
        // Bottom right
        mVertices[9] -= offset;
        mVertices[10] += offset;
        mVertices[11] = 0;

        // Bounds are updated, but with a null vb the new buffer is discarded.
        syncVertices(vb);
    }

    public float getCenterX() {
        return (mBLeft + mBRight) / 2;
    }

    public float getCenterY() {
        return (mBTop + mBBottom) / 2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Quad[");
        sb.append("b=");
        sb.append(mBBottom);
        sb.append(",t=");
        sb.append(mBTop);
        sb.append(",l=");
        sb.append(mBLeft);
        sb.append(",r=");
        sb.append(mBRight);
        sb.append(']');
        return sb.toString();
    }
}
