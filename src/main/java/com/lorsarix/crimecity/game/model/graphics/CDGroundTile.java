/*
 * One ground tile quad that stores its grid cell and image path. It builds its vertex buffer once
 * the atlas can report the image size and draws as a four-vertex triangle strip. Its texture
 * coordinates come from outside through mTextureBuffer.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.util.IsoMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CDGroundTile
{    
    private CCMapLocation mLocation;
    public String mPath;
    public String mImageName;
    public String mFileType;
    
    public FloatBuffer mTextureBuffer = null;   
    
    private FloatBuffer mVertexBuffer = null;    
    /**
     * False until setPosition builds the vertex buffer; draw skips the tile until then.
     */
    private boolean mIsReady;
    
    public CDGroundTile(int column, int row, String path, String name, String fileType)
    {        
        mLocation = new CCMapLocation(column, row);
        mPath = path;
        mImageName = name;
        mFileType = fileType;
        mIsReady = false;
    }    
    
    public void draw(GL10 gl) {               
        if(mIsReady) { 
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
    
    /**
     * The ground map's atlas must already hold this tile's image, since the width and height come
     * from it. Cells map to 24 units each before projection, and the image size is scaled by
     * 1.33334.
     */
    public void setPosition() {      
        int textWidth = CDGroundMap.getInstance().getBitmapWidthFromTextureAtlas(mPath + mImageName + mFileType);
        int textHeight = CDGroundMap.getInstance().getBitmapHeightFromTextureAtlas(mPath + mImageName + mFileType);

        PointF point = IsoMath.projectFromWorldToCamera(mLocation.mColumn * 24, mLocation.mRow * 24, 0);
        final float SCALING_FACTOR = 1.33334f;

        // the starting position has to be shifted
        float paddingPixels = textWidth*SCALING_FACTOR;
        int[] sizes = IsoMath.mapSizeForTileWithType(mImageName);
        float tileWidth = sizes[0];
        float tileHeight = sizes[1];

        // Padding is the scaled width divided by (the tile's height/width ratio + 1), minus the
        // scaled width. For a square tile that is half the width less the full width, which shifts
        // the quad left by half its width.
        float paddingModifier= tileHeight/tileWidth+1; //this varies based on the size of the tile

        paddingPixels /=paddingModifier;
        paddingPixels-=textWidth*SCALING_FACTOR;
        
        // Corners run top-left, top-right, bottom-left, bottom-right to match the strip order, and
        // y is negated so the quad extends downward.
        float vertices[] = { 
                point.x, -point.y, 0.0f,
                point.x + (textWidth * SCALING_FACTOR), -point.y, 0.0f,
                point.x, -point.y - (textHeight * SCALING_FACTOR), 0.0f,
                point.x + (textWidth * SCALING_FACTOR), -point.y - (textHeight * SCALING_FACTOR), 0.0f                                       
        };

        // Shift the x coordinate of every vertex by the padding.
        vertices[0]+=paddingPixels;
        vertices[2*3]+=paddingPixels;
        vertices[1*3]+=paddingPixels;
        vertices[3*3]+=paddingPixels;

        // GL reads the vertices from a direct buffer in native byte order, at four bytes per
        // float.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);   

        mIsReady = true;
    }
}
