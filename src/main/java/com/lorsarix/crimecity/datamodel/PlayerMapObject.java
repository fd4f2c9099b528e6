/*
 * Models an object the player places on the isometric city grid while editing the map. It keeps
 * the grid cell in mIsoX/mIsoY, the facing in mIsoDirection, and converts a screen drag into a
 * clamped grid cell at 24 world units per tile. Each change of location or rotation rebuilds the
 * footprint through adjustFootprint, which also refreshes mIsColliding. The footprint's two direct
 * vertex buffers are created on the first rebuild and reused after that. draw overlays a red or
 * green footprint quad while the object is selected and moving, and drawWhiteFootprint draws a
 * translucent white quad with an outline.
 */
package com.lorsarix.crimecity.datamodel;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.MapGrid;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.util.IsoMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PlayerMapObject extends CCMapObject {

    @JsonProperty("iso_x")
    public int mIsoX;
    @JsonProperty("iso_y")
    public int mIsoY;
    @JsonProperty("iso_direction")
    public String mIsoDirection;
    /**
     * Only while this is true does draw render the collision-coloured footprint quad.
     */
    public boolean mIsMoving;
    /**
     * Recomputed on each footprint rebuild; in draw, true gives a red tint and false a green one.
     */
    @JsonIgnore
    public boolean mIsColliding = false;
    @JsonIgnore
    public float[] mFootprint;
    /**
     * The quad holds 4 vertices of x, y, z (12 floats) drawn as a triangle strip; mLineBuffer
     * holds 4 vertices of x, y (8 floats) drawn as a line loop.
     */
    private FloatBuffer mFootprintBuffer;
    private FloatBuffer mLineBuffer;

    public void rotate() {
        // rotate direction
        CCMapDirection dir = CCMapDirection.forAbbreviation(mIsoDirection);
        dir = dir.rotateClockwise90();
        // Width and height are swapped next, so a 2x3 area becomes 3x2. The footprint is rebuilt
        // last so the collision check sees the new size.
        String newDirection = dir.abbrev;
        // rotate area
        int height = mMapArea.mSize.mHeight;
        mMapArea.mSize.mHeight = mMapArea.mSize.mWidth;
        mMapArea.mSize.mWidth = height;
        // apply direction
        setNewDirection(newDirection);
        // re-adjust footprint
        adjustFootprint();
    }

    public void setForceHighlight(boolean highlight) {
        this.mQuad.mForceHighlight = highlight;
    }

    public void setNewDirection(String newDirection) {
        // only update when it's changed
        if (!mIsoDirection.equals(newDirection)) {
            mIsoDirection = newDirection;
            updateImage(false);
        }
    }

    @Override
    public void select() {
        super.select();
        // also select this unit
        if (mQuad != null) {
            mQuad.mSelected = true;
        }
        // compose footprint if needed
        if (mFootprintBuffer == null) {
            adjustFootprint();
        }
    }

    @Override
    public boolean draw(CCCamera camera, GL10 gl) {
        // The overlay is drawn only when the base draw succeeded; the method then returns that
        // same result.
        if (super.draw(camera, gl)) {
            // show footprint
            if (mSelected) {
                // set blending
                gl.glEnable(GL10.GL_BLEND);
                if (mIsColliding) {
                    gl.glColor4f(1.0f, 0f, 0f, .5f);
                } else {
                    gl.glColor4f(0f, 1.0f, 0f, .5f);
                }
                gl.glDisable(GL10.GL_TEXTURE_2D);
                // Additive blending with 50% alpha makes the tint brighten what lies beneath it.
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

                gl.glLineWidth(6f);
                gl.glEnable(GL10.GL_LINE_SMOOTH);

                // set Buffers
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

                // draw footprint while moving
                if (mIsMoving) {
                    // put() advanced the buffer position while filling, so position(0) rewinds it;
                    // GL reads vertices starting from the current position.
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFootprintBuffer.position(0));
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }

                // back to normal
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                // Re-enabling texturing and restoring the ONE / ONE_MINUS_SRC_ALPHA blend leaves
                // GL state as later sprite draws expect.
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
            return true;
        }
        return false;
    }

    public void drawWhiteFootprint(GL10 gl) {
        // compose footprint if needed
        if (mFootprintBuffer == null || mLineBuffer == null) {
            adjustFootprint();
        }

        // set blending
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // Uses normal alpha blending, not the additive blend in draw, so the white surface does
        // not wash out bright ground.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // line and surface thickness
        gl.glLineWidth(6f);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // set Buffers
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // white footprint surface
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.4f);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFootprintBuffer.position(0));
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // white footprint outline
        gl.glLineWidth(2f);
        // The outline buffer holds only x and y, hence 2 components per vertex.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mLineBuffer.position(0));
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);

        // back to normal
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void unselect() {
        super.unselect();
        if (mQuad != null) {
            mQuad.mSelected = false;
        }
    }

    @Override
    public boolean contains(float px, float py) {
        // check main quad
        boolean contains = mQuad != null && mQuad.contains(px, py);
        if (contains) {
            return true;
        }

        // check icons for easiness
        return iconsContain(px, py);
    }

    protected boolean iconsContain(float px, float py) {
        for (IconQuad iq : mIcons) {
            if (iq.mTexturedQuad.contains(px, py)) {
                return true;
            }
        }
        return false;
    }

    public void setLocationViaScreenCoords(float px, float py) {
        CCMapCity mapCity = CCMapCity.getInstance();
        // project onto ground
        PointF worldPos = IsoMath.projectFromPixelToWorld(px, py, CCCamera.getInstance());

        // clamp to the grid (24 world units per tile)
        int destWorldIsoX = (int) -Math.floor(worldPos.y / 24.0f);
        if (destWorldIsoX < 0) {
            destWorldIsoX = 0;
        } else {
            int _width = (int) Math.ceil(mMapArea.mSize.mWidth);
            if ((destWorldIsoX + _width) > mapCity.mAreaModel.mGrid.mWidth) {
                destWorldIsoX = mapCity.mAreaModel.mGrid.mWidth - _width;
            }
        }
        // Same clamp on the other axis, using the area height and the grid height.
        int destWorldIsoY = (int) -Math.floor(worldPos.x / 24.0f);
        if (destWorldIsoY < 0) {
            destWorldIsoY = 0;
        } else {
            int _height = (int) Math.ceil(mMapArea.mSize.mHeight);
            if ((destWorldIsoY + _height) > mapCity.mAreaModel.mGrid.mHeight) {
                destWorldIsoY = mapCity.mAreaModel.mGrid.mHeight - _height;
            }
        }

        // set it as the destination
        setGridLocation(destWorldIsoX, destWorldIsoY);
    }

    public void setGridLocation(int col, int row) {
        // check if changed
        if (mMapArea.mLocation.changeCoordinates(col, row)) {
            mIsoX = col;
            mIsoY = row;

            updateSprite();

            // set new footprint
            adjustFootprint();
        }
    }

    public void updateSprite() {
        // This is the inverse of the mapping in setLocationViaScreenCoords: tile to world is times
        // 24 (column 3 gives 72), and the axes are swapped and negated for projection.
        mWorldIsoX = mMapArea.mLocation.mColumn * 24;
        mWorldIsoY = mMapArea.mLocation.mRow * 24;

        // recalculate world position
        PointF translatedTile = IsoMath.projectFromWorldToCamera(-mWorldIsoY, -mWorldIsoX, 0.0f);

        if (mQuad != null) {
            mQuad.setPosition(translatedTile.x, translatedTile.y, 0.0f);
        }
    }

    public boolean isColliding() {
        AreaModel model = CCMapCity.getInstance().mAreaModel;
        final MapGrid grid = model.mGrid;
        return grid.isColliding(this, this.mMapArea);

    }

    private void adjustFootprint() {
        AreaModel model = CCMapCity.getInstance().mAreaModel;

        // With no area model loaded, nothing is rebuilt, and the buffers and mIsColliding keep
        // their earlier values.
        if (model != null) {
            // check collision first
            mIsColliding = isColliding();

            if (mFootprintBuffer == null) {
                mFootprintBuffer = allocVertexBuffer(12);
            } else {
                // Rewinding lets the four puts overwrite the existing contents; together they fill
                // the 12-float capacity exactly.
                mFootprintBuffer.position(0);
            }

            if (mLineBuffer == null) {
                mLineBuffer = allocVertexBuffer(8);
            } else {
                mLineBuffer.position(0);
            }

            // Corners lie one tile outside the area on every side. For column 5, row 5 and size
            // 2x2, the footprint spans grid 4..8 on both axes.
            PointF point0 = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn - 1, mMapArea.mLocation.mRow - 1,
                    0.0f);
            mFootprintBuffer.put(point0.x).put(point0.y).put(0.0f);
            mLineBuffer.put(point0.x).put(point0.y);

            PointF point1 = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn + mMapArea.mSize.mWidth + 1,
                    mMapArea.mLocation.mRow - 1, 0.0f);
            mFootprintBuffer.put(point1.x).put(point1.y).put(0.0f);
            mLineBuffer.put(point1.x).put(point1.y);

            point0 = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn - 1, mMapArea.mLocation.mRow
                    + mMapArea.mSize.mHeight + 1, 0.0f);
            // The third corner goes only into the quad buffer. The strip order bottom-left,
            // bottom-right, top-left, top-right forms one quad from two triangles.
            mFootprintBuffer.put(point0.x).put(point0.y).put(0.0f);

            point1 =
                    IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn + mMapArea.mSize.mWidth + 1, mMapArea.mLocation.mRow
                            + mMapArea.mSize.mHeight + 1, 0.0f);
            mFootprintBuffer.put(point1.x).put(point1.y).put(0.0f);
            mLineBuffer.put(point1.x).put(point1.y);

            // At this point point0 still holds the third corner. Appending it last orders the loop
            // around the perimeter rather than across the diagonal.
            mLineBuffer.put(point0.x).put(point0.y);
        }
    }

    private FloatBuffer allocVertexBuffer(int size) {
        // a float is 4 byte
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(size * 4);
        // Direct memory in native byte order is what GL pointer calls read from.
        byteBuf.order(ByteOrder.nativeOrder());

        return byteBuf.asFloatBuffer();
    }

    /**
     * Converts the character's isoDirection value to a degree heading.
     */
    @Override
    public int getHeadingFromDirection(String isoDirection) {
        // Headings step by 45 degrees clockwise. "N" maps to 360 rather than 0, and any
        // unrecognised string, including lower-case ones, returns 0.
        if (isoDirection.equals("NE")) {
            return 45;
        } else if (isoDirection.equals("E")) {
            return 90;
        } else if (isoDirection.equals("SE")) {
            return 135;
        } else if (isoDirection.equals("S")) {
            return 180;
        } else if (isoDirection.equals("SW")) {
            return 225;
        } else if (isoDirection.equals("W")) {
            return 270;
        } else if (isoDirection.equals("NW")) {
            return 315;
        } else if (isoDirection.equals("N")) {
            return 360;
        } else {
            return 0;
        }
    }
}
