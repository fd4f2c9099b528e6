/*
 * A person on the city map: a one-tile map object whose on-screen movement is driven by the area
 * view's shared TweenManager and whose drawing is delegated to an optional AnimationBody.
 * moveToLocation starts a tween from the current tile to the target and then calls
 * updateCharacter, which moves the person between tile subdivisions and commits the new location.
 * Rendering hooks (tint, texture clear, surface creation, frame advance) do nothing while
 * mAnimationBody is null.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;

import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.animation.AnimationBody;
import com.lorsarix.crimecity.game.model.animation.TweenManager;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.IsoMath;

import javax.microedition.khronos.opengles.GL10;

public class CCPerson extends CCMapObject {

	public String mHeading;
	
	/**
	 * Maps the column/row change from the current tile to a facing. Single-axis moves give the
	 * diagonal facings and two-axis moves give the cardinal ones: for example deltaC = -1, deltaR
	 * = 0 gives NORTHWEST, and deltaC = -2, deltaR = -1 gives NORTH.
	 */
	public CCMapDirection getDirectionToNewLocation( CCMapLocation newLocation ) {
		
		int deltaC = newLocation.mColumn - mMapArea.mLocation.mColumn;
		int deltaR = newLocation.mRow - mMapArea.mLocation.mRow;
		
		if( ( deltaC < 0 ) && ( deltaR == 0 ) )
			return CCMapDirection.NORTHWEST;
		else if( ( deltaC > 0 ) && ( deltaR == 0 ) )
			return CCMapDirection.SOUTHEAST;
		else if( ( deltaC == 0 ) && ( deltaR < 0 ) )
			return CCMapDirection.NORTHEAST;
		else if( ( deltaC == 0 ) && ( deltaR > 0 ) )
			return CCMapDirection.SOUTHWEST;
		else if( ( deltaC < 0 ) && ( deltaR < 0 ) )
			return CCMapDirection.NORTH;
		else if( ( deltaC > 0 ) && ( deltaR < 0 ) )
			return CCMapDirection.EAST;
		else if( ( deltaC > 0 ) && ( deltaR > 0 ) )
			return CCMapDirection.SOUTH;
		else if( ( deltaC < 0 ) && ( deltaR > 0 ) )
			return CCMapDirection.WEST;
			
		// Reached only when both deltas are zero, i.e. the target is the current tile.
		return CCMapDirection.SOUTH;
	}
	
    public AnimationBody mAnimationBody = null;

    public CCPerson() {
        mMapArea = new CCMapArea();
        mMapArea.mSize = new CCMapSize( 1, 1 );
        mMapArea.mLocation = new CCMapLocation( 0, 0 );
    }

    @Override
    public void flushQuads() {
        super.flushQuads();
        mAnimationBody = null;
    }

    @Override
    public float getHitDistance( float x, float y ) {
        // Returns 0 (a hit) inside a box 140 wide and 180 tall around the display point, extending
        // 30 above and 150 below it in y; otherwise returns Float.MAX_VALUE so the object never
        // wins the pick.
        return x > mDisplayIsoX - 70 && x < mDisplayIsoX + 70 && y > mDisplayIsoY - 30 && y < mDisplayIsoY + 150 ? 0 : Float.MAX_VALUE;
    }

    @Override
    public int getSelectPreference() {
        return 5;
    }

    
	@Override
	public void setTinted( boolean tinted ) {
		if( mAnimationBody != null )
			mAnimationBody.setTinted( tinted );
	}
	
	@Override
	public void clearTexture( GL10 gl ) {
		// Drops the texture's ordered offsets before releasing the texture reference, then clears
		// the skeleton offsets so they are rebuilt with the next texture.
		if( mAnimationBody != null ) {
			if( mAnimationBody.mTexture != null )
				mAnimationBody.mTexture.mOrderedOffets = null;
			mAnimationBody.mTexture = null;
			mAnimationBody.clearSkeletonOffsets();
		}
	}	
	
	@Override
	public void onSurfaceCreated( GL10 gl, boolean isAvatarCreator ) {
		if( mAnimationBody != null ) 
			mAnimationBody.onSurfaceCreated( gl, isAvatarCreator );
	}

	public void moveToLocation( final CCMapLocation theLocation, boolean nonGL ) {
		
		CCMapLocation newLocation = theLocation;
        PointF targetPoint = IsoMath.projectFromWorldToCamera( -( newLocation.mRow * 24 ), -( newLocation.mColumn * 24 ), 0 );
		// Speed passed to the tween is half the on-screen distance, scaled by 1/60 below: a
		// 240-unit move gives 120, then 2.
		float moveRate = (float) ( 0.5 * Math.hypot( mDisplayIsoX - targetPoint.x, mDisplayIsoY - targetPoint.y ) );
		int mapRotation = 0;
		
        // Queued per-body tweens are discarded so the new move does not compete with an old one.
        if( mAnimationBody != null ) mAnimationBody.mTweens.removeAllElements();
        
    	// Must be computed before updateCharacter, which overwrites mMapArea.mLocation with the
    	// target.
    	PointF startPoint = IsoMath.projectFromWorldToCamera( -( mMapArea.mLocation.mRow * 24 ), -( mMapArea.mLocation.mColumn * 24 ), 0 );
		TweenManager tm = CCMapCity.getInstance().mAreaModel.mAreaView.mTweenManager;
		tm.moveObject( this, startPoint, targetPoint, moveRate / 60, mapRotation );
		updateCharacter( newLocation );
	}

	/**
	 * Moves this person into the subdivision of the new tile and records the location. If only the
	 * old tile is missing, it is still added to the new subdivision. If the new tile is missing,
	 * the location is left unchanged. Membership is only changed when the two tiles belong to
	 * different subdivisions.
	 */
	protected void updateCharacter( CCMapLocation newLocation ) {
		
		MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
		CCMapTile oldCharacterMapTile = grid.getTileAt( mMapArea.mLocation );
		CCMapTile newCharacterMapTile = grid.getTileAt( newLocation );
		
		if( oldCharacterMapTile == null && newCharacterMapTile == null ) {
			Logger.logError( String.format( "CCPerson.updateCharacter() from%s and to%s NULL : %s", 
					locationToString( mMapArea.mLocation ), locationToString( newLocation ), this.getClass().getSimpleName() ) );
			return;

		} else if( oldCharacterMapTile == null ) {
			Logger.logError( String.format( "CCPerson.updateCharacter() from%s NULL to%s tile : %s", 
					locationToString( mMapArea.mLocation ), locationToString( newLocation ), this.getClass().getSimpleName() ) );
			newCharacterMapTile.mSubdivision.add( this );
			
		} else if( newCharacterMapTile == null ) {
			Logger.logError( String.format( "CCPerson.updateCharacter() from%s to%s NULL tile : %s", 
					locationToString( mMapArea.mLocation ), locationToString( newLocation ), this.getClass().getSimpleName() ) );
			return;
			
		} else if( oldCharacterMapTile.mSubdivision != newCharacterMapTile.mSubdivision ) {
			oldCharacterMapTile.mSubdivision.remove( this );
			newCharacterMapTile.mSubdivision.add( this );
		}
		
		mMapArea.mLocation = newLocation;
	}
	
	protected String locationToString( CCMapLocation loc ) {
		return loc == null ? "<NULL>" : String.format( "<%d,%d>", loc.mColumn, loc.mRow );
	}
	
	public void checkAnimationQueue( GL10 gl, boolean repeatingQuad ) {

		if( mAnimationBody != null ) {
			// Always forwards false for the repeating flag, whatever the caller passes.
			mAnimationBody.checkAnimationQueue( gl, false );
		}
	}

    public void advanceFrame() {
        if( mAnimationBody != null ) {
            mAnimationBody.advanceFrame();
        }        
    }

    /**
     * Cancels both the shared tweens for this object and the body's own queued tweens, then halts
     * the animation.
     */
    public void stopMovement() {
    	
        TweenManager tm = CCMapCity.getInstance().mAreaModel.mAreaView.mTweenManager;
		tm.removeTweens( this );
		
        if( mAnimationBody != null ) {
            mAnimationBody.mTweens.removeAllElements();
            mAnimationBody.stopAnimating();
        }
    }
}
