/*
 * Holds one textured rectangle drawn with OpenGL ES 1.x as a four-vertex triangle strip.
 * loadTexture, loadTextureFile and the two setup methods attach a Texture and register the quad as
 * its ready listener. onTextureReady then rebuilds the vertex and texture-coordinate buffers from
 * size, offset, scale and position, and marks the quad ready; draw does nothing until then. The
 * vertices array is the working geometry, copied into direct native-order float buffers for GL.
 * fillBuffer caches its edges in top, bottom, left and right for hit tests and screen-center
 * lookups.
 */
package unnamed;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.callbacks.TextureListener;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.model.graphics.Texture;

/**
 * This is a textured quad.
 * It has 4 vertices, in the arrangement:
 *
 * 0 1
 * 2 3
 *
 */
public class TexturedQuad implements TextureListener {

    public float positionX, positionY;
    public float[] vertices = new float[12]; // fill in this order: x1, y1, z1, ..., x4, y4, z4: top left, top right, bottom left, bottom right

    /**
     * An edge cache refreshed by fillBuffer: top and left come from the top-left vertex, bottom
     * from the bottom-left y, right from the top-right x.
     */
    public float bottom, top, left, right;

    // textures (left->right, top->bottom)
    public float[] texCoords = new float[8];
    public PointF center = new PointF();
    public FloatBuffer vertexBuffer = null, texCoordBuffer = null, colorBuffer = null;
    public Texture texture = null;
    /**
     * Set true only in onTextureReady and cleared by loadTextureFile; draw and getScreenCenter
     * check it.
     */
    public volatile boolean ready;
    public PointF offset;
    public PointF sizeOverride;
    public PointF positionOverride;
    public float offsetX, offsetY;
    public float width, height;
    public boolean glowing = false;
	public boolean highlighted;

    /**
     * Multiplies width and height in setPositionRealWorld only; setCenteredPosition ignores it.
     */
    public float scale = .9379f;
    public boolean shaded = false;

    // call within gl frame
    public boolean isTextureValid(GL10 gl) {
        // Binds only when ensureTexture reports a valid texture, so callers should skip drawing on
        // false.
        boolean isValid = texture.ensureTexture(gl);
        if (isValid)
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId[0]);
        return isValid;
    }

    public void draw(GL10 gl) {
        if(!ready)
            return;
        if(!texture.ensureTexture(gl))
            return;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId[0]);
        // Created lazily for a quad whose position has not yet been set.
        if (vertexBuffer == null) {
            vertexBuffer = createBuffer();
        }

        FloatBuffer vbb = vertexBuffer;
        // Glow and highlight grow the quad, draw it five times additively into a limited set of
        // channels, then restore the color mask, blend function and vertices before the normal
        // pass.
        if (glowing) {
            // glow effect
            expandVertices(5, vbb);
            gl.glColorMask(true, true, false, false); //we only want to write the red and green colors
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbb);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
            for (int i = 0; i < 5; i++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
            gl.glColorMask(true, true, true, true);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            shrinkVertices(5, vbb);
        } else if (highlighted) {
        	// selection effect
        	final int HIGHLIGHT_SIZE = 10;
        	expandVertices(HIGHLIGHT_SIZE, vbb);
            gl.glColorMask(false, false, true, false); // write blue channel only
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbb);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
            for (int i = 0; i < 5; i++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
            gl.glColorMask(true, true, true, true);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            shrinkVertices(HIGHLIGHT_SIZE, vbb);
		}

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbb);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); // How many vertices we are using, 4 will make this one quad
        // The first pass with GL_ZERO / ONE_MINUS_SRC_ALPHA erases the destination where the
        // texture is opaque; the second redraws it tinted 0.6 gray, and the color is reset to
        // white for later draws.
        if (shaded) {
            gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA); // clear dest tex
            gl.glColorMask(true, true, true, true);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);

            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(.6f, .6f, .6f, 1);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
            gl.glColor4f(1, 1, 1, 1);
        }
        drawCount++;
    }

    public int drawCount = 0;

    public final synchronized void rebuildBuffers() {
        if (sizeOverride == null) {
            width = texture.width;
            height = texture.height;
        } else {
            width = sizeOverride.x;
            height = sizeOverride.y;
        }
        // This local array shadows the field, so only texCoordBuffer receives these values;
        // coordinates span 0..scaleX and 0..scaleY of the texture.
        float s1 = 0, t1 = 0; // top left
        float s2 = texture.scaleX, t2 = 0; //top right
        float s3 = 0, t3 = texture.scaleY; // bottom left
        float s4 = texture.scaleX, t4 = texture.scaleY; // bottom right
        float[] texCoords = {s1, t1, s2, t2, s3, t3, s4, t4};

        // Offsets must be set before positioning, because setPositionRealWorld reads offsetX and
        // offsetY.
        if (offset != null) {
            offsetX = offset.x;
            offsetY = offset.y;
        } else {
            offsetX = 0;
            offsetY = 0;
        }

        if (positionOverride != null) {
            setPositionRealWorld(positionOverride.x, positionOverride.y, 0);
        } else {
            setPositionRealWorld(0, 0, 0);
        }
        
        if (vertexBuffer == null) 
        	vertexBuffer = createBuffer();
        // Even a freshly created buffer is cleared and refilled; in both cases it ends at position
        // 0, ready for GL.
        if (vertexBuffer != null) {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
        }
        
        if (texCoordBuffer == null) {
            // Allocated once: 8 floats times 4 bytes gives 32 bytes, in native byte order for GL.
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            texCoordBuffer = byteBuf.asFloatBuffer();
        }
        if (texCoordBuffer != null) {
            ((Buffer) texCoordBuffer).clear();
            texCoordBuffer.put(texCoords);
            ((Buffer) texCoordBuffer).position(0);
        }
    }

    @Override
    public void onTextureReady(Texture t) {
        rebuildBuffers();
        ready = true;
    }

    @Override
    public String toString() {
        return "Quad[b="+bottom + ",t=" + top + ",l=" + left + ",r=" + right+"]";
    }

    /**
     * Bounds are strict, so points exactly on an edge are outside; the edge cache is valid only
     * after fillBuffer has run.
     */
    public boolean contains(float x, float y) {
        return (x > left && x<right && y > bottom && y < top);
    }

    /**
     * Draws the untextured quad in a flat color with alpha 1 at each vertex, using a color array,
     * then re-enables texturing and disables the color array so later textured draws are
     * unaffected.
     */
    public void drawTinted(GL10 gl, float r, float g, float b) {
        float[] colors = {r, g, b, 1, r, g, b, 1, r, g, b, 1, r, g, b, 1};
        if (vertexBuffer == null)
            vertexBuffer = createBuffer();
        FloatBuffer vbb = vertexBuffer;
        if (colorBuffer == null) {
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(colors.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            colorBuffer = byteBuf.asFloatBuffer();
        }
        ((Buffer) colorBuffer).clear();
        ((Buffer) colorBuffer.put(colors)).position(0);

        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbb);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); // How many vertices we are using, 4 will make this one quad

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }

    /**
     * Moves each corner outward by pixels on both axes and zeroes z; e.g. with 5, a top-left at
     * (0,0) becomes (-5,5). Writes the given buffer directly without touching the edge cache.
     */
    public final void expandVertices(int pixels, FloatBuffer buffer) {
        // top left
        vertices[0] -= pixels;
        vertices[1] += pixels;
        vertices[2] = 0;
        // top right
        vertices[3] += pixels;
        vertices[4] += pixels;
        vertices[5] = 0;
        // bottom left
        vertices[6] -= pixels;
        vertices[7] -= pixels;
        vertices[8] = 0;
        // bottom right
        vertices[9] += pixels;
        vertices[10] -= pixels;
        vertices[11] = 0;
        ((Buffer) buffer).position(0);
        buffer.put(vertices);
        ((Buffer) buffer).position(0);
    }

	/**
	 * Swaps the x columns: the left vertices get the cached right and the right vertices the
	 * cached left. With texture coordinates unchanged, the image is drawn mirrored; fillBuffer
	 * then re-reads the edges from the swapped vertices.
	 */
	public void updateVertices() {
		vertices[0] = right;
		vertices[3] = left;
		vertices[6] = right;
		vertices[9] = left;
		vertexBuffer = fillBuffer(null);
	}

    /**
     * Refreshes the edge cache and center, then copies vertices into recycling from position 0, or
     * allocates a new buffer when it is null; either way the result is positioned at 0.
     */
    public final FloatBuffer fillBuffer(FloatBuffer recycling) {
        top = vertices[1];
        bottom = vertices[7];
        left = vertices[0];
        right = vertices[3];
        center.set(positionX, positionY);
        FloatBuffer buffer =  recycling;
		if (buffer != null) {
			((Buffer) buffer).position(0);
			buffer.put(vertices);
			((Buffer) buffer).position(0);
		} else
        	buffer = createBuffer();
    	return buffer;
	}

    /**
     * The exact inverse of expandVertices for the same pixels.
     */
    public final void shrinkVertices(int pixels, FloatBuffer vbb2) {
        // top left
        vertices[0] += pixels;
        vertices[1] -= pixels;
        vertices[2] = 0;
        // top right
        vertices[3] -= pixels;
        vertices[4] -= pixels;
        vertices[5] = 0;
        // bottom left
        vertices[6] += pixels;
        vertices[7] += pixels;
        vertices[8] = 0;
        // bottom right
        vertices[9] -= pixels;
        vertices[10] += pixels;
        vertices[11] = 0;
        ((Buffer) vbb2).position(0);
        vbb2.put(vertices);
        ((Buffer) vbb2).position(0);
    }

    public void loadTexture(int assetId) {
        // Unlike loadTextureFile, this leaves ready as it is.
        texture = Texture.fromResource(assetId);
        texture.addReadyListener(this);
    }

    public void loadTextureFile(String textureName) {
        // A quad that changes its texture is not ready until the new texture is.
        ready = false;
        texture = Texture.fromName(textureName, false);
        texture.addReadyListener(this);
    }

    /**
     * Returns null until ready; otherwise the midpoint of the cached edges converted to pixels
     * through the camera.
     */
    public PointF getScreenCenter( RPGCamera camera) {
        if(!ready)
            return null;
        float xh = (TileMath.worldXToPixel(left, camera) + TileMath.worldXToPixel(right, camera))/2;
        float yh = (TileMath.worldYToPixel(top, camera) + TileMath.worldYToPixel(bottom,camera))/2;
        return new PointF(xh, yh);
    }

    /**
     * Puts the top-left at (x - offsetX, y + offsetY) and extends right by width*scale and down by
     * height*scale, with z ignored; e.g. x=10, y=20, offset (2,3), width 100, height 50 and scale
     * 1 give top-left (8,23) and bottom-right (108,-27).
     */
    public void setPositionRealWorld(float x, float y, float z) {
        positionX = x;
        positionY = y;
        vertices[0] = x - offsetX;
        vertices[1] = y + offsetY;
        vertices[2] = 0;

        vertices[3] = width * scale - offsetX + x;
        vertices[4] = y + offsetY;
        vertices[5] = 0;

        vertices[6] = x - offsetX;
        vertices[7] = y + offsetY - height * scale;
        vertices[8] = 0;

        vertices[9] = width * scale - offsetX + x;
        vertices[10] = y + offsetY - height * scale;
        vertices[11] = 0;

        // Allocates a fresh buffer on every call instead of reusing vertexBuffer.
        vertexBuffer = fillBuffer(null);
    }

    /**
     * Rewrites vertexBuffer in place, so it should already exist; with a null vertexBuffer,
     * fillBuffer returns a new buffer that this method does not keep.
     */
    public void setRightEdge(float right) {
        vertices[3] = right;
        vertices[9] = right;
        fillBuffer(vertexBuffer);
    }

    public void setupFromConfig(String textureName, int assetId, int colorId, String tileInfo, Integer x, Integer y, String zoomLevel, boolean shouldCache) {

        // x and y unbox here, so they must be non-null; the negated, scaled values go to
        // screenToGrid with y first.
        float xx = -(x * 24);
        float yy = -(y * 24);
        positionOverride = TileMath.screenToGrid(yy, xx, 0f);

        // tileInfo is read as repeated triples of zoom, offX, offY, and the first zoom equal to
        // zoomLevel supplies the offset; e.g. "1,4,6,2,8,9" with "2" gives (8,9), and no match
        // gives (0,0).
        String[] parts = Pattern.compile(",").split(tileInfo);
        float offX = 0, offY = 0;
        if (parts.length > 2) {
            for (int i = 0; i < parts.length - 2; i += 3) {
                if (parts[i].equals(zoomLevel)) {
                    offX = Float.valueOf(parts[i + 1]);
                    offY = Float.valueOf(parts[i + 2]);
                    break;
                }
            }
        }
        offset = new PointF(offX, offY);
        sizeOverride = null;
        // multiplier
        scale = GameServices.lowEndDevice ? 1.4075f : .9379f;
        // Nothing is rebuilt here; size, offset and position are applied when the texture reports
        // ready.
        texture = Texture.fromName(textureName, shouldCache);
        texture.addReadyListener(this);
    }

	public final FloatBuffer createBuffer() {
		// 12 floats times 4 bytes gives a 48-byte direct buffer in native order, filled with the
		// current vertices and rewound for GL.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuf.asFloatBuffer();
		buffer.put(vertices);
		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * Uses the same grid placement as setupFromConfig, but takes the offset by elementName from
	 * the shared water or regular construction offsets, defaulting to (0,0), and uses a fixed
	 * scale.
	 */
	public void setupConstruction(boolean water, String elementName, String textureName, int assetId, int colorId, String zoomLevel, Integer x, Integer y, String tutorialKey) {
		float xx = -(x * 24);
        float yy = -(y * 24);
        positionOverride = TileMath.screenToGrid(yy, xx, 0f);

        SharedGameProperty properties = GameDataManager.INSTANCE.sharedGameProperty;
        
        PointF i = (water ? properties.mWaterConstructionOffsets : properties.mConstructionOffsets).get(elementName);
        if (i == null)
        	i = new PointF(0,0);
        // Keeps the map's own PointF instance; rebuildBuffers only reads it.
        offset = i;
        
        sizeOverride = null;
        scale = 1.33334f;
        texture = Texture.fromName(textureName, false);
        texture.addReadyListener(this);
	}

	/**
	 * Centers the quad on (x, y) using the current width and height and ignoring offset and scale;
	 * e.g. width 100 and height 50 at (0,0) span x -50..50 and y -25..25.
	 */
	public void setCenteredPosition(float x, float y, float z) {
		positionX = x;
        positionY = y;
        vertices[0] = positionX - width / 2;
        vertices[1] = positionY + height / 2;
        vertices[2] = 0;
        
        vertices[3] = positionX + width / 2;
        vertices[4] = positionY + height / 2;
        vertices[5] = 0;

        vertices[6] = positionX - width / 2;
        vertices[7] = positionY - height / 2;
        vertices[8] = 0;

        vertices[9] = positionX + width / 2;
        vertices[10] = positionY - height / 2;
        vertices[11] = 0;
        vertexBuffer = fillBuffer(null);		
	}
}
