/*
 * Wraps an area prop record as a map object that is drawn but never picked by touch: contains is
 * always false, getHitDistance always returns Float.MAX_VALUE and the select preference is 0. The
 * constructor copies the iso position and sets world coordinates at 24 units per tile, creating a
 * map area only for a valid record. That area gets only a location there; updateSprite later fills
 * its size and the display footprint. updateImage binds the prop texture to mQuad, and
 * getCenterPixels and getIsoRect derive screen and grid positions from the same fields.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodelnew.AreaProp;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.IsoMath;

public class CCMapAreaProp extends CCMapObject {
    public Prop mProp;
    public Integer mIsoX,  mIsoY;
    public String mIsoDirection;
    private Rect mIsoRect=null;
   public CCMapAreaProp(AreaProp areaProp) {
        super();
        mProp = areaProp.mProp;
        mIsoX = areaProp.mIsoX;
        mIsoY = areaProp.mIsoY;
        mIsoDirection = areaProp.mIsoDirection;
        mDisplayIsoX = areaProp.mIsoX;
        mDisplayIsoY = areaProp.mIsoY;
        // World coordinates use 24 units per tile, so mIsoX 3 gives mWorldIsoX 72.0.
        mWorldIsoX = areaProp.mIsoX * 24.0F;
        mWorldIsoY = areaProp.mIsoY * 24.0F;
        // A map area is built only when both ids differ from -1 and both coordinates are
        // non-negative; otherwise mMapArea stays null and updateSprite skips setting its size.
        if (areaProp.mAreaId != -1 && areaProp.mPropId != -1 && areaProp.mIsoX >= 0 && areaProp.mIsoY >= 0) {
            mMapArea = new CCMapArea();
            mMapArea.mLocation = new CCMapLocation(areaProp.mIsoX, areaProp.mIsoY);
        }
    }

    @Override
    public void unselect() {
        super.unselect();
        clearPopup();
    }
    

    @Override
	public void updateImage(boolean synchronously) {
		// A prop without a name gets no texture, and mQuad may then stay null, a case
		// getCenterPixels falls back on.
		if(mProp.mName != null) {
			if(mQuad == null) {
	            mQuad = new TexturedQuad();
	        }
	        mQuad.setTexture(AssetUtils.getPropImagePath(mProp.mBaseCacheKey, mIsoDirection), mProp.mImageWidth, mProp.mImageHeight, mProp.mAssetData, mIsoX, mIsoY, mIsoDirection,synchronously);
		}
		
	}

     //Prop images are 24 pixels per 1x1
    public void updateSprite() {
    	
        // For NE and SW the footprint is swapped, so a prop 2 wide and 3 long facing NE gets
        // display length 48 and display width 72.
        if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) { // flip width and length for vert dir
            mDisplayIsoLength = (mProp.mIsoWidth * 24.0F);
            mDisplayIsoWidth = (mProp.mIsoLength * 24.0F);
        } else {
            mDisplayIsoLength = (mProp.mIsoLength * 24.0F);
            mDisplayIsoWidth = (mProp.mIsoWidth * 24.0F);
        }

        //set the map area size
        if (mMapArea != null) {
            mMapArea.mSize = new CCMapSize((int)mProp.mIsoWidth, (int)mProp.mIsoLength);
        }
    }

    
    /**
     * Centres the icon on the sprite rather than on the middle of the nominal sprite footprint.
     */
    @Override
    public PointF getCenterPixels() {
        CCCamera cam = CCCamera.getInstance();
        
        PointF displayCenter = (mQuad != null) ? mQuad.getCenterPixels(cam) : null;
        PointF result;
        // This fallback runs when no quad exists or the quad gives no centre. For example, mIsoX 4
        // with display width 48 gives isoPixelX 96 - 24 = 72.
        if ( displayCenter == null ) {
            // Work with the nominal location and size, but adjust 
            // so that the icon is approximately centered on the sprite.
            int isoPixelX = mIsoX * 24 - (int)mDisplayIsoWidth / 2;
            int isoPixelY = mIsoY * 24 - (int)mDisplayIsoLength / 2;
            result = IsoMath.projectFromWorldToPixel(isoPixelX, isoPixelY, cam);
            // Flip the y-axis.
            result.y = -result.y;
        } else {
            result = displayCenter;
        }
        return result;
    }

    public String getImagePath() {
        // Returns null when there is no prop; otherwise it fills the base cache key, a fixed 0 and
        // the direction into the path pattern.
        return mProp == null ? null : String.format("images/8props_75/%s_%d_%s.png", mProp.mBaseCacheKey, 0, mIsoDirection);
    }
    
    @Override
    public boolean contains(float x, float y) 
    {
    	// Always false, so a tap never lands on an area prop.
    	return false;
    
    }
    
    @Override
    public float  getHitDistance(float x, float y) 
    {
    	return Float.MAX_VALUE;
    }
    
    @Override
    public int getSelectPreference() 
    {
    	return 0;
    }

	public Rect getIsoRect() {
		// After the first build with a prop, the cached rectangle is returned even if mIsoX or
		// mIsoY change later.
		if(mIsoRect!=null)
			return mIsoRect;
		
		if (mProp!=null)
		{
			mIsoRect = new Rect(mIsoX, mIsoY, mIsoX + (int)mProp.mIsoWidth,  mIsoY + (int)mProp.mIsoLength);
			return mIsoRect;
		}
		
		// Without a prop, a fresh 1x1 rectangle is returned on every call and nothing is cached.
		return new Rect(mIsoX, mIsoY, mIsoX + 1,  mIsoY + 1);
	}

   }
