/*
 * One purchasable land tile drawn as an isometric diamond: a translucent fill in a fixed vertex
 * buffer, an optional direction arrow, and a white outline. The constructor builds the diamond
 * from the given location, a vertex buffer, and a hotspot quad for touch tests in y-flipped space.
 * Callers set mStatus and mSelected, and call setArrow before the arrow is drawn.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.graphics.HotspotQuad;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class MWExpansionTile
{

   public static final int EXPANSION_HEIGHT  = 336;
   /**
    * The width is twice the height (672 x 336), the 2:1 shape of an isometric diamond.
    */
   public static final int EXPANSION_WIDTH   = EXPANSION_HEIGHT * 2;
   public static final int EXPANSION_DIMENSION = 14;

   private HotspotQuad mHotspotQuad;

   private float[] mVertices = new float[12];

   private float mAlpha;
   private float mBlue;
   private float mGreen;
   private float mRed;

   private int mLocationX;
   private int mLocationY;

   private int mTextureToBind;
   private int mBlendModeDest;
   private int mBlendModeSource;
   public  int mIndexX;
   public  int mIndexY;
   private FloatBuffer mVertexBuffer;
   private boolean mWantsBlendMode;
   private boolean mWantsColor;
   private boolean mWantsTexture;
   public  boolean mSelected;

   public  int     mStatus;
   public  int     mResourceId   = 0;
   private TexturedQuad mArrow;

   public static final int AVAILABLE_FOR_PURCHASE = 2;
   private static final int UNAVAILABLE_FOR_PURCHASE = 1;
   private static final int NOT_UNPURCHASEABLE = 0;

   public MWExpansionTile(PointF location )
   {
      mVertexBuffer = ByteBuffer.allocateDirect(mVertices.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
      mLocationX = (int) location.x;
      mLocationY = (int) location.y;

      // The location is the bottom corner: top is 336 above it, left and right are 336 to each
      // side at half height (y - 168). Ordered Top, Right, Left, Bottom, the 4-vertex triangle
      // strip forms (T,R,L) and (R,L,B), which covers the diamond.
      mVertices[0] = mLocationX;                mVertices[1] = mLocationY - EXPANSION_HEIGHT;                   //Top
      mVertices[3] = mLocationX + EXPANSION_WIDTH / 2;           mVertices[4] = mLocationY + EXPANSION_HEIGHT / 2 - EXPANSION_HEIGHT;                   //Right
      mVertices[6] = mLocationX - EXPANSION_WIDTH / 2;           mVertices[7] = mLocationY + EXPANSION_HEIGHT / 2 - EXPANSION_HEIGHT;                   //Left
      mVertices[9] = mLocationX;                mVertices[10]= mLocationY + EXPANSION_HEIGHT - EXPANSION_HEIGHT;             //Bottom

      mVertexBuffer.put(mVertices);
      ((Buffer) mVertexBuffer).position(0);

      mStatus = UNAVAILABLE_FOR_PURCHASE;

      // The hotspot takes corners in perimeter order (top, right, bottom, left) with y negated,
      // unlike the strip order of the buffer.
      mHotspotQuad = new HotspotQuad(new PointF(mVertices[0], -mVertices[1]), new PointF(mVertices[3],
            -mVertices[4]), new PointF(mVertices[9], -mVertices[10]), new PointF(mVertices[6],
            -mVertices[7]));

      mBlendModeSource = GL10.GL_SRC_ALPHA;
      mBlendModeDest = GL10.GL_ONE_MINUS_SRC_ALPHA;
   }

   public void setArrow(String direction)
   {
      mArrow = new TexturedQuad();
      // An unknown direction leaves mResourceId as it was, 0 at first, and that value is still
      // passed to setTexture.
      if( "NW".equals(direction) ) mResourceId = R.drawable.expand_top;
      else if( "SE".equals(direction) ) mResourceId = R.drawable.expand_bottom;
      else if( "SW".equals(direction) ) mResourceId = R.drawable.expand_right;
      else if( "NE".equals(direction) ) mResourceId = R.drawable.expand_left;
      else if( "Expanding".equals(direction) ) mResourceId = R.drawable.icon_dialog_expansioninprogress;

      mArrow.setTexture(mResourceId);
      // 168 is half of EXPANSION_HEIGHT, so the arrow sits at the diamond's centre.
      mArrow.setCenteredPosition(mLocationX, mLocationY - 168, 0);
   }

   public void resetArrow()
   {
      // Does nothing until setArrow has created the arrow; otherwise it re-applies the stored
      // texture and position.
      if( mArrow != null ) {
         mArrow.setTexture(mResourceId);
         mArrow.setCenteredPosition(mLocationX, mLocationY - 168, 0);
      }
   }

   public PointF getCenter()
   {
      PointF center = new PointF(mLocationX, mLocationY - 168);
      return center;
   }

   public boolean hitTest(PointF point)
   {
      // Only the three defined status values are hit-tested; any other value is never hit.
      if( mStatus == AVAILABLE_FOR_PURCHASE || mStatus == NOT_UNPURCHASEABLE || mStatus == UNAVAILABLE_FOR_PURCHASE )
      {
         return mHotspotQuad.isHit(point.x, point.y);
      }
      return false;
   }

   public void draw(GL10 gl)
   {
      gl.glEnable(GL10.GL_BLEND);

      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      setRenderStateForSelf( gl );

      // A selected tile gets a lighter grey fill at the same overlay opacity.
      if( mSelected )
         gl.glColor4f(0.2f, 0.2f, 0.2f, MWGround.OVERLAY_OPACITY);
      else
         gl.glColor4f(0.0f, 0.0f, 0.0f, MWGround.OVERLAY_OPACITY);
      if( mStatus == UNAVAILABLE_FOR_PURCHASE || mStatus == AVAILABLE_FOR_PURCHASE || mStatus == NOT_UNPURCHASEABLE )
      {
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      }

      if( mArrow != null ) {
         // The arrow needs texturing turned back on and a white colour so its image is not tinted
         // by the fill colour.
         gl.glEnable(GL10.GL_TEXTURE_2D);
         gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
         mArrow.drawTexture(gl);
      }
   }

   public void drawNoArrow(GL10 gl)
   {
      gl.glEnable(GL10.GL_BLEND);

      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      setRenderStateForSelf( gl );

      // Unlike draw, the fill alpha here is a fixed 0.25.
      if( mSelected )
         gl.glColor4f(0.2f, 0.2f, 0.2f, 0.25f);
      else
         gl.glColor4f(0.0f, 0.0f, 0.0f, 0.25f);
      if( mStatus == UNAVAILABLE_FOR_PURCHASE || mStatus == AVAILABLE_FOR_PURCHASE || mStatus == NOT_UNPURCHASEABLE )
      {
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      }
   }

   private void setRenderStateForSelf(GL10 gl)
   {
      if (mWantsTexture)
      {
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.mTextureToBind);
      }

      if (mWantsBlendMode)
      {
         gl.glBlendFunc(this.mBlendModeSource, this.mBlendModeDest);
      }

      if (mWantsColor)
      {
         gl.glColor4f(this.mRed, this.mGreen, this.mBlue, this.mAlpha);
      }
   }

   public void drawBorder(GL10 gl)
   {
      // draw the border
      float[] line_vertices = { mVertices[0], mVertices[1], mVertices[3], mVertices[4], mVertices[9], mVertices[10], mVertices[6], mVertices[7],
                             mVertices[0], mVertices[1] };
      FloatBuffer line_vertexBuffer = ByteBuffer.allocateDirect(line_vertices.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
      line_vertexBuffer.put(line_vertices);
      ((Buffer) line_vertexBuffer).position(0);
      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glLineWidth(4.0f);
      gl.glColor4f(1, 1, 1, 1);
      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, line_vertexBuffer);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);
   }

}
