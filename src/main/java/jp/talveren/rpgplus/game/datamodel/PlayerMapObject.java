package jp.talveren.rpgplus.game.datamodel;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Direction;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.IsoMath;

/**
 * A map object placed on the isometric grid, with a footprint that is drawn while it is selected or placed.
 */
public class PlayerMapObject extends CCMapObject {

    public int          mIsoX;
    public int          mIsoY;
    public boolean      mIsMoving;
    public String       mIsoDirection;

    public float[]      mFootprint;

    /** line vertex buffer for line drawing of the footprint when placing */
    protected FloatBuffer mLineBuffer;

    /** vertex buffer and stuff needed to directly paint the foot print */
    protected FloatBuffer mFootprintBuffer;

    /** indicates whether or not the object's area on the grid collides with something else. */
    public boolean      mIsColliding = false;



    /**
     * Rotates the Player around 90 degrees
     */
    public void rotate() {
        // mIsoDirection must be an abbreviation Direction knows; the new facing is one
        // quarter turn clockwise from it.
        final Direction newDir = Direction.getByName().get(mIsoDirection).next();
        /**also swap height and width*/
        int idx = mMapArea.mSize.mHeight;
        mMapArea.mSize.mHeight = mMapArea.mSize.mWidth;
        mMapArea.mSize.mWidth = idx;
        String newDirStr = newDir.shortName;
        setNewDirection(newDirStr);
        // Runs after the swap so the footprint uses the new width and height.
        adjustFootprint();
    }

    /**
     * Used to set whether the quad appears highlighted.
     * @param isForced Whether or not to force the geometry to appear highlighted.
     */
    public void setForceHighlight(boolean isForced)
    {
        this.mQuad.mForceHighlight = isForced;
    }

    /**
     * Sets a new direction for this player map object.
     * 
     * @param dir String containing the animation ("NW" for example) direction for this player
     *            object.
     */
    public void setNewDirection(String dir) {
        // mIsoDirection must be non-null; the image is reloaded only when the direction actually
        // changes.
        if (!mIsoDirection.equals(dir)) {
            mIsoDirection = dir;
            updateImage(false);
        }
    }

    @Override
    public void select() {
        super.select();

        if (mQuad != null)
            mQuad.mSelected = true;
        
        // Builds the footprint on first selection so draw has a vertex buffer to read.
        if ( mFootprintBuffer == null )
        	adjustFootprint();
    }

    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        if (super.draw(camera, gl)) {
            if ( mSelected ) {
                // Half-alpha footprint: red while colliding, green otherwise, blended additively
                // (SRC_ALPHA, ONE).
                gl.glEnable(GL10.GL_BLEND);
	            if ( mIsColliding )
	            	gl.glColor4f(1.0f, 0.0f, 0.0f, 0.5f);
	            else
	            	gl.glColor4f(0.0f, 1.0f, 0.0f, 0.5f);
	            
	            gl.glDisable(GL10.GL_TEXTURE_2D);
	            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	            
	            gl.glLineWidth(6.0f);             

	            gl.glEnable(GL10.GL_LINE_SMOOTH);

	            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

	            // The filled footprint is painted only while the object is being moved.
	            if  (mIsMoving) {
                    // Footprint vertices are x,y,z triples, so the stride is 3 floats.
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFootprintBuffer.position(0));
                    // Strip order is (col,row), (col+w,row), (col,row+h), (col+w,row+h), so the
                    // two triangles cover the whole quad.
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }



                // Restores white colour, texturing and the ONE, ONE_MINUS_SRC_ALPHA blend that
                // later sprite drawing expects.
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	            gl.glEnable(GL10.GL_TEXTURE_2D);
	            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
            
            return true;
        }

        return false;
    }
    
    public void drawWhiteFootprint( GL10 gl )
    {
    	// Builds either buffer if it has not been allocated yet.
    	if ( mFootprintBuffer == null || mLineBuffer == null )
    		adjustFootprint();
    	
    	gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);            
        
        gl.glLineWidth(6.0f);             

        gl.glEnable(GL10.GL_LINE_SMOOTH);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // draw polygon region
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.4f);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFootprintBuffer.position(0));
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        // draw lines
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glLineWidth(2.0f);
        // Line vertices are x,y pairs in perimeter order, unlike the strip order of the fill
        // buffer.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mLineBuffer.position(0));
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void unselect() {
        super.unselect();

        if (mQuad != null)
            mQuad.mSelected = false;

    }

    @Override
    public boolean contains(float x, float y) {
        // && binds tighter than ||, so the icons are still tested when mQuad is null.
        return mQuad != null && mQuad.contains(x, y) || iconsContain(x, y);
    }

    /**
     * True if the point is contained within any of the icon textured quads.
     *
     * @param x The 2d x location on the screen.
     * @param y The 2d y location on the screen.
     * @return True if any of the icons contain the point.
     */
    protected boolean iconsContain(float x, float y) {
        for (CCMapObject.IconQuad quadIcon : mIcons.values()) {
            if (quadIcon.mTexturedQuad.contains(x, y)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * This method sets this objects location via 2 d location on the screen.
     *
     * @param x The 2 D x location on the screen.
     * @param y The 2 D y location on the screen.
     */
    public void setLocationViaScreenCoords(float x, float y) {
        CCMapCity city = CCMapCity.getInstance();

        /** get the iso x y coords by projecting through the isometric grid */
        PointF target = IsoMath.projectFromPixelToWorld(x, y, RPGCamera.getInstance());

        /** get the integer row/column */
        int column = (int) -(Math.floor(target.y / 24.0F));

        /** keep the player from going to far off the map */
        if (column < 0) {
            column = 0;
        } else if ((column + mMapArea.mSize.mWidth) > city.mAreaModel.mGrid.mWidth) {
            // Clamps so the whole footprint stays inside the grid: column ends in
            // 0..gridWidth-width.
            column = city.mAreaModel.mGrid.mWidth - mMapArea.mSize.mWidth;
        }

        /** int row value */
        int row = (int) -(Math.floor(target.x / 24.0F));

        /** keep the player from going too far off the map */
        if (row < 0) {
            row = 0;
        } else if ((row + mMapArea.mSize.mHeight) > city.mAreaModel.mGrid.mHeight) {
            row = city.mAreaModel.mGrid.mHeight - mMapArea.mSize.mHeight;
        }

        /** finally set the location of the cell grid */
        this.setGridLocation(column, row);
    }

    /**
     * Sets the grid location of this object.
     * @param column The column within the grid.
     * @param row The row within the grid.
     */
    public void setGridLocation(int column, int row) {
        // The sprite and footprint are rebuilt only when the location actually changed.
        if (mMapArea.mLocation.changeCoordinates(column, row)) {
            mIsoX = column;
            mIsoY = row;
            /** update the sprite */
            updateSprite();
            adjustFootprint();
        }
    }

    /**
     * updates the sprite position from the grid location of the map area.
     */
    public void updateSprite() {
        // Cell to world units, e.g. column 3 becomes 72.
        mWorldIsoX = mMapArea.mLocation.mColumn * 24;
        mWorldIsoY = mMapArea.mLocation.mRow * 24;

        /** update the position of the sprite */
        PointF target = IsoMath.projectFromWorldToCamera(-mWorldIsoY, -mWorldIsoX, 0);

        /** position the sprite */
        if (mQuad != null) {
            mQuad.setPosition(target.x, target.y, 0);
        }

    }

    /**
     * calculates isometric space collision with other objects.
     * 
     * @return True if the map area collides with something on the grid, false otherwise.
     */
    public boolean isColliding() {
        CCMapCity city = CCMapCity.getInstance();
        return city.mAreaModel.mGrid.isColliding(this, mMapArea);
    }

    /**
     * This method calculates the FootPrint that is drawn on the ground under this object.
     */
    protected void adjustFootprint() {

        CCMapCity city = CCMapCity.getInstance();

        // Without an area model nothing is recomputed and both buffers keep whatever they held
        // before.
        if (city.mAreaModel != null) {

            // Collision is refreshed here so draw picks red or green for the current position.
            mIsColliding = isColliding();
            
            PointF p = null;
            
            // view buffer
            if ( mFootprintBuffer == null )
            	mFootprintBuffer = allocVertexBuffer( 12 );
            else
            	mFootprintBuffer.position(0);
            
            // line buffer
            if ( mLineBuffer == null )
            	mLineBuffer = allocVertexBuffer( 8 );
            else
            	mLineBuffer.position(0);
            

            p = IsoMath.projectFromGridToCamera(this.mMapArea.mLocation.mColumn, this.mMapArea.mLocation.mRow, 0);
            mFootprintBuffer.put(p.x).put(p.y).put(0.0f);
            mLineBuffer.put(p.x).put(p.y);
            
            p = IsoMath.projectFromGridToCamera(this.mMapArea.mLocation.mColumn+this.mMapArea.mSize.mWidth, this.mMapArea.mLocation.mRow, 0);
    		mFootprintBuffer.put(p.x).put(p.y).put(0.0f);   		    		
	        mLineBuffer.put(p.x).put(p.y);
    
	        // The bottom-left corner is kept so it can be appended last to the line buffer,
	        // closing the loop in perimeter order.
	        PointF bottomLeft = IsoMath.projectFromGridToCamera(this.mMapArea.mLocation.mColumn, this.mMapArea.mLocation.mRow+this.mMapArea.mSize.mHeight, 0);
	        mFootprintBuffer.put(bottomLeft.x).put(bottomLeft.y).put(0.0f);

	        p = IsoMath.projectFromGridToCamera(this.mMapArea.mLocation.mColumn+this.mMapArea.mSize.mWidth, this.mMapArea.mLocation.mRow+this.mMapArea.mSize.mHeight, 0);
	        mFootprintBuffer.put(p.x).put(p.y).put(0.0f);

	        mLineBuffer.put(p.x).put(p.y);
	        
	        mLineBuffer.put(bottomLeft.x).put(bottomLeft.y);

        }
    }

    /**
     * Allocates a direct, native-ordered float buffer.
     * @param entries number of floats the buffer holds
     * @return the FloatBuffer
     */
    protected FloatBuffer allocVertexBuffer( int entries )
    {
    	FloatBuffer buf;
    	
    	// 4 bytes per float, e.g. 12 entries take 48 bytes; GL reads this memory directly, so it
    	// is a direct buffer in native byte order.
    	ByteBuffer byteBuf = ByteBuffer.allocateDirect( 4 * entries );
        byteBuf.order(ByteOrder.nativeOrder());
        buf = byteBuf.asFloatBuffer();
        
        return buf;
    }

    @Override
    public int getHeadingFromDirection( String isoDirection )
    {
    	/**
    	 * Converts the direction string into a heading in degrees, increasing clockwise from north.
    	 */
        if ( isoDirection.equals("NE") )
        	return 45;
        else if ( isoDirection.equals("E") )
        	return 90;
        else if ( isoDirection.equals("SE") )
        	return 135;
        else if ( isoDirection.equals("S") )
        	return 180;
        else if ( isoDirection.equals("SW") )
        	return 225;
        else if ( isoDirection.equals("W") )
        	return 270;
        else if ( isoDirection.equals("NW") )
        	return 315;
        else if ( isoDirection.equals("N") )
        	return 360;
        else
        	return 0;

    }

}
