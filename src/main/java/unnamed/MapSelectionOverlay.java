/*
 * A map object used as a placement selection on the isometric tile grid. Moving it, through
 * scrollToScreen or moveTo, updates its grid location, its sprite position and a four-vertex quad
 * covering its footprint; while the hidden flag is set, draw overlays that quad in translucent red
 * or green. hide and show toggle that flag together with the sprite's glow, with hide building the
 * buffers on first use. Compass directions are also mapped to headings in degrees.
 */
package unnamed;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class MapSelectionOverlay extends MapObject {
    public int mX;
    public int mY;
    public FloatBuffer mVertices;
    public FloatBuffer mOutlineVertices;

    public String mDirection;
    public boolean mHasOutline;
    public boolean mBlocked = false;

    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        // The overlay is only drawn when the base draw succeeded, and that result is returned
        // unchanged.
        if (super.draw(camera, gl)) {
            if (hidden) {
                gl.glEnable(GL10.GL_BLEND);
                // mBlocked holds the grid's canPlace result; red is used when it is true and green
                // otherwise, both at half alpha.
                if (mBlocked) {
                    gl.glColor4f(1, 0, 0, 0.5f);
                } else {
                    gl.glColor4f(0, 1, 0, 0.5f);
                }

                // Texturing is off because the quad has no texture coordinates, and SRC_ALPHA/ONE
                // blending adds the tint on top of the map.
                gl.glDisable(GL10.GL_TEXTURE_2D);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                gl.glLineWidth(6.0f);
                gl.glEnable(GL10.GL_LINE_SMOOTH);
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                // The quad vertices are ordered (col,row), (col+w,row), (col,row+h),
                // (col+w,row+h), so a four-vertex triangle strip covers the whole footprint.
                if (mHasOutline) {
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices.position(0));
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }

                // Restores white colour, texturing and ONE/ONE_MINUS_SRC_ALPHA blending so later
                // sprites draw with normal state.
                gl.glColor4f(1, 1, 1, 1);
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
            return true;
        }
        return false;
    }

    public FloatBuffer allocateFloatBuffer(int length) {
        // Four bytes per float; native byte order is needed for the buffer to be read correctly by
        // GL.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asFloatBuffer();
    }
    
    /**
     * Converts a screen pixel to world units, removes zoom and camera offset, turns the point into
     * grid axes and divides by the 24-unit tile size; for example translated.y = -100 gives
     * -floor(-4.17) = 5.
     */
    public void scrollToScreen(float x, float y) {
        GameHolder globals = GameHolder.instance;
        RPGCamera camera = GameServices.camera;
        x = TileMath.pixelXToWorld(x);
        x /= camera.mZoom;
        x -= camera.mX / camera.mZoom;
        y = TileMath.pixelYToCameraY(TileMath.pixelYToWorld(y), camera);
        
        PointF translated = TileMath.diagonalPoint(x, y);
        int row = (int) -Math.floor(translated.y / 24.0F);
        // Clamps so the whole footprint stays on the grid: with grid height 50 and footprint width
        // 3, row 49 becomes 47.
        if (row < 0)
            row = 0;
        else if (row + this.placement.size.mWidth > globals.map.mGrid.mHeight) {
            row = globals.map.mGrid.mHeight - this.placement.size.mWidth;
        }
        int column = (int) -Math.floor(translated.x / 24.0F);
        if (column < 0)
            column = 0;
        else if (column + this.placement.size.mHeight > globals.map.mGrid.mWidth) {
            column = globals.map.mGrid.mWidth - this.placement.size.mHeight;
        }
        
        this.moveTo(row, column);
    }

    @Override
    public void hide() {
        // Hidden is the mode in which draw shows the placement overlay, and the sprite glows
        // meanwhile.
        hidden = true;
        if (tileSprite != null) {
            tileSprite.glowing = true;
        }
        // Buffers are built lazily on the first hide; later moves rebuild them through moveTo.
        if (mVertices == null) {
            rebuildBuffers();
        }
    }

    @Override
    public void show() {
        hidden = false;
        if (tileSprite != null) {
            tileSprite.glowing = false;
        }
    }

    /**
     * While moving, the selection shows its placement overlay and glows (see hide); otherwise it
     * is drawn as a plain object again.
     */
    public void setMoving(boolean moving) {
        if (moving) {
            hide();
        } else {
            show();
        }
    }

    public void rebuildBuffers() {
        // Does nothing while no map is loaded, leaving any old buffers as they were.
        if(GameHolder.instance.map != null){
            mBlocked = isPlacementValid();
            // Existing buffers are rewound and overwritten in place: 12 floats hold four xyz
            // vertices and 8 hold four xy outline points.
            if (mVertices == null) {
                mVertices = allocateFloatBuffer(12);
            } else {
                mVertices.position(0);
            }
    
            if (mOutlineVertices == null) {
                mOutlineVertices = allocateFloatBuffer(8);
            } else {
                mOutlineVertices.position(0);
            }
    
            // Corners come from gridToScreen in column, row order; the outline points are stored
            // in loop order, so the last two are swapped relative to the strip.
            PointF point = TileMath.gridToScreen(placement.location.mColumn, placement.location.mRow, 0);
            mVertices.put(point.x).put(point.y).put(0);
            mOutlineVertices.put(point.x).put(point.y);
            point = TileMath.gridToScreen(placement.location.mColumn + placement.size.mWidth, placement.location.mRow, 0);
            mVertices.put(point.x).put(point.y).put(0);
            mOutlineVertices.put(point.x).put(point.y);
            point = TileMath.gridToScreen(placement.location.mColumn, placement.location.mRow + placement.size.mHeight, 0);
    
            PointF point2 = TileMath.gridToScreen(placement.location.mColumn + placement.size.mWidth, placement.location.mRow + placement.size.mHeight, 0);
            mVertices.put(point.x).put(point.y).put(0);
            mVertices.put(point2.x).put(point2.y).put(0);
            mOutlineVertices.put(point2.x).put(point2.y);
            mOutlineVertices.put(point.x).put(point.y);
        }
    }

    public boolean isPlacementValid() {
        return GameHolder.instance.map.mGrid.canPlace(this, placement);
    }

    public void updatePosition() {
        CCMapLocation position = placement.location;
        // The anchor is the grid location times the 24-unit tile size; the sprite is positioned
        // from the negated, swapped anchor.
        anchorX = position.mColumn * 24;
        anchorY = position.mRow * 24;

        PointF point = TileMath.screenToGrid(-anchorY, -anchorX, 0);
        if (tileSprite != null) {
            tileSprite.setPositionRealWorld(point.x, point.y, 0);
        }
    }

    @Override
    public int directionToHeading(String direction) {
        if (direction.equals("NE")) {
            return 45;
        }

        if (direction.equals("E")) {
            return 90;
        }

        if (direction.equals("SE")) {
            return 135;
        }

        if (direction.equals("S")) {
            return 180;
        }

        if (direction.equals("SW")) {
            return 225;
        }

        if (direction.equals("W")) {
            return 270;
        }

        if (direction.equals("NW")) {
            return 315;
        }

        if (direction.equals("N")) {
            return 360;
        }

        return 0;
    }

    public void setDirection(String direction) {
        // Refreshes only on an actual change; mDirection must already be non-null before the first
        // call.
        if (!mDirection.equals(direction)) {
            mDirection = direction;
            refresh(false);
        }

    }

    @Override
    public boolean contains2(float x, float y) {
        if ((tileSprite != null) && (tileSprite.contains(x, y))) {
            return true;
        }

        for (Slot slot : slots.values()) {
            if (slot.sprite.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void moveTo(int x, int y) {
        // Position and buffers are recomputed only when changeCoordinates reports that the
        // location changed.
        if (placement.location.changeCoordinates(x, y)) {
            mX = x;
            mY = y;

            updatePosition();
            rebuildBuffers();
        }
    }
}
