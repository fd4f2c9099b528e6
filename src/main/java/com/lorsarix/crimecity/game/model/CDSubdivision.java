/*
 * A spatial bucket of map objects, with tile-node bounds and a per-frame draw depth. Child
 * add/remove is applied directly on the GL thread and otherwise handed to GLEditor. sort orders
 * the children inside one bucket. sortSubdivisions orders the buckets themselves back to front by
 * a depth-first walk over an overlap relation. updateBounds converts the bucket's tiles into world
 * bounds plus two native float buffers, which drawBounds renders as a translucent fill and an
 * outline.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.framework.ExecutionCtxt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CDSubdivision implements Iterable<CCMapObject> {
	private List<CCMapObject> mChildren = new ArrayList<CCMapObject>();

    public int mName;
    
    private int mDepth = 0;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mLineVertexBuffer;
    
	@Override
	public Iterator<CCMapObject> iterator() {
		return mChildren.iterator();
	}

	
	/**
	 * Returns a shallow copy, so a caller can iterate while the live list is modified.
	 */
	public List<CCMapObject> safeAccess() {
		return (List<CCMapObject>) ((ArrayList<CCMapObject>) mChildren).clone();
	}
	
	public void add( CCMapObject child ) {
		
		// Off the GL thread the change is deferred through GLEditor rather than touching the list
		// the renderer iterates.
		if( ExecutionCtxt.isGL() )
			addUnsafe( child );
		else
			GLEditor.addObject( child, this );
	}
	
	/**
	 * Skips duplicates; addAll below does not.
	 */
	public void addUnsafe( CCMapObject child ) {
		if( !mChildren.contains( child ) )
			mChildren.add( child );
	}
	
	public void addAll( List<CCMapObject> children ) {
		mChildren.addAll( children );
	}
	
	public void clear() {
		mChildren.clear();
	}
	
	public void moveToFront( CCMapObject theChild ) {
		if( mChildren.remove( theChild ) )
			mChildren.add( theChild );
	}
	
	public void remove( CCMapObject child ) {

		if( ExecutionCtxt.isGL() )
			removeUnsafe( child );
		else
			GLEditor.removeObject( child, this );
	}
	
	public void removeUnsafe( CCMapObject child ) {
		mChildren.remove( child );
	}
	
	/**
	 * Depths are recomputed first, because the natural ordering of CCMapObject is used to sort
	 * them.
	 */
	public void sort() {
		for( CCMapObject child : mChildren )
			child.mMapArea.computeDepth();
		
		Collections.sort( mChildren );
	}
	
	/**
	 * Returns the first child in list order whose contains test passes, or null.
	 */
	public CCMapObject findTarget( float x, float y ) {
		
		Iterator iter = mChildren.iterator();
		while( iter.hasNext() ) {
			
			CCMapObject infrastructure = (CCMapObject) iter.next();
			if( infrastructure.contains( x, y ) )
				return infrastructure;
			
		}
		
		return null;
	}
	
	
	
	public int mLeftNode;
	public int mTopNode;
	public int mRightNode;
	public int mBottomNode;
	
	/**
	 * Writes the four node indices in the fixed order left, top, right, bottom.
	 */
	public void appendXMLSaveInfo( StringBuilder sb ) {
		sb.append( "<integer>" ).append( mLeftNode ).append( "</integer>\n" );
		sb.append( "<integer>" ).append( mTopNode ).append( "</integer>\n" );
		sb.append( "<integer>" ).append( mRightNode ).append( "</integer>\n" );
		sb.append( "<integer>" ).append( mBottomNode ).append( "</integer>\n" );
	}
	
	public float mBoundsTop;
	public float mBoundsLeft;
	public float mBoundsRight;
	public float mBoundsBottom;

	/**
	 * World bounds use 24 units per tile, with right/bottom extended to the far tile edge: columns
	 * 2..4 and rows 1..3 give left 48, right 120, top 24, bottom 96. An empty list leaves the min
	 * values at 999999 and the max at 0.
	 */
	public void updateBounds( List<CCMapTile> vertices ) {
		float minC = 999999, minR = 999999;
		float maxC = 0, maxR = 0;
		
		// determine the lower right and upper left
		for (CCMapTile vertex : vertices) {
			float thisC = vertex.mLocation.mColumn ;
			float thisR = vertex.mLocation.mRow ;
			if( vertex.mLocation.mColumn < minC ) minC = vertex.mLocation.mColumn;
			if( thisC > maxC ) maxC = thisC;
			if( vertex.mLocation.mRow < minR ) minR = vertex.mLocation.mRow;
			if( thisR > maxR ) maxR = thisR;
		}
		
		mBoundsTop = minR * 24.0f;
		mBoundsLeft = minC * 24.0f;
		mBoundsRight = maxC * 24.0f + 24.0f;
		mBoundsBottom = maxR * 24.0f + 24.0f;
		
		PointF topLeft = IsoMath.projectFromWorldToCamera(minC * 24.0f, minR * 24.0f, 0);
		PointF bottomLeft = IsoMath.projectFromWorldToCamera(minC * 24.0f, maxR * 24.0f + 24.0f, 0);
		PointF topRight = IsoMath.projectFromWorldToCamera(maxC * 24.0f + 24.0f, minR * 24.0f, 0);
		PointF bottomRight = IsoMath.projectFromWorldToCamera(maxC * 24.0f + 24.0f, maxR * 24.0f + 24.0f, 0);
		
		// Four xyz corners with y negated, in triangle-strip order TL, BL, TR, BR.
		float[] intermediateVertices = {
				topLeft.x, -topLeft.y, 0,
				bottomLeft.x, -bottomLeft.y, 0,
				topRight.x, -topRight.y, 0,
				bottomRight.x, -bottomRight.y, 0,
		};
		
		// Five xy points TL, BL, BR, TR, TL forming a closed outline.
		float[] vertices2 = {
				intermediateVertices[0], intermediateVertices[1],
				intermediateVertices[3], intermediateVertices[4],
			
				intermediateVertices[9], intermediateVertices[10],
				intermediateVertices[6], intermediateVertices[7],
				intermediateVertices[0], intermediateVertices[1],
		};
		
		// Buffers are allocated once at 4 bytes per float and refilled in place. Resetting
		// position to 0 after each put makes the next fill overwrite from the start.
		if( mVertexBuffer == null ) {
			ByteBuffer vbb = ByteBuffer.allocateDirect( intermediateVertices.length * 4 );
			vbb.order( ByteOrder.nativeOrder() );
			mVertexBuffer = vbb.asFloatBuffer();
		}
		
		mVertexBuffer.put( intermediateVertices );
		mVertexBuffer.position( 0 );

		if( mLineVertexBuffer == null ) {
			ByteBuffer vbb = ByteBuffer.allocateDirect( vertices2.length * 4 );
			vbb.order( ByteOrder.nativeOrder() );
			mLineVertexBuffer = vbb.asFloatBuffer();
		}
		
		mLineVertexBuffer.put( vertices2 );
		mLineVertexBuffer.position( 0 );
	}

	
	public void drawBounds( GL10 gl ) {
		
		gl.glEnable( GL10.GL_BLEND );
		gl.glDisable( GL10.GL_TEXTURE_2D );

		gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );

		// set the colour to magenta
		gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		gl.glColor4f( 1.0f, 0.f, 1.0f, 0.7f );

		// Point to our buffers
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, mVertexBuffer );

		// Draw the vertices as triangle strip
		gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		// Outline pass: 2-wide white line strip over the five points.
		gl.glLineWidth( 2 );
		gl.glColor4f( 1f, 1f, 1f, 1 );
		
		gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, mLineVertexBuffer );
		gl.glDrawArrays( GL10.GL_LINE_STRIP, 0, 5 );
		gl.glEnable( GL10.GL_TEXTURE_2D );
		

	}

	private boolean mVisited;
	private List<CDSubdivision> mBehind;
	private static int sDepth = 0;
	
	/**
	 * Sorts subdivisions back to front. For each A, the subdivisions behind it are every other B
	 * whose left is before A's right and whose top is before A's bottom. A depth-first walk then
	 * numbers each subdivision only after everything behind it, and the list is sorted by
	 * ascending depth. The visited flag stops the recursion when two subdivisions are behind each
	 * other.
	 */
	public static void sortSubdivisions( List<CDSubdivision> subdivisions ) {
		sDepth = 0;
		
		for( CDSubdivision subdivisionA : subdivisions ) {
			subdivisionA.mVisited = false;
			List<CDSubdivision> behind = new ArrayList<CDSubdivision>();
			for( CDSubdivision subdivisionB : subdivisions ) {
				if( subdivisionB.mBoundsLeft < subdivisionA.mBoundsRight &&
					subdivisionB.mBoundsTop < subdivisionA.mBoundsBottom ) {
					if( !subdivisionA.equals( subdivisionB ) ) {
						behind.add( subdivisionB );
					}
				}
			}
	
			subdivisionA.mBehind = behind;
		}
		
		for( CDSubdivision subdivision : subdivisions ) {
			if( !subdivision.mVisited ) subdivision.placeSubdivision();
		}
		
		// Drops the temporary behind lists; placeSubdivision relies on them and so can only run
		// inside this method.
		for( CDSubdivision subdivision : subdivisions ) {
			subdivision.mBehind = null;
		}
		
		Collections.sort( subdivisions, new Comparator<CDSubdivision>() {

			@Override
			public int compare( CDSubdivision subA, CDSubdivision subB ) {
				return subA.mDepth - subB.mDepth;
			}
		} );
	}
	
	
	/**
	 * Post-order: recurses into unvisited subdivisions behind this one, then takes the next depth
	 * from the shared counter.
	 */
	private void placeSubdivision() {
		mVisited = true;
		for( CDSubdivision behind : mBehind ) {
			if( !behind.mVisited ) behind.placeSubdivision();
		}
		if( mDepth != sDepth ) {
			mDepth = sDepth;
		}
		sDepth++;
	}

	
	
	@Override
	public String toString() {
		return "left " + mLeftNode + " top " + mTopNode + " right " + mRightNode + " bottom " + mBottomNode;
	}
}
