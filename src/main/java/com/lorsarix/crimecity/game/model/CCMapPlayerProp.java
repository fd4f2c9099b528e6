/*
 * Puts a player-placed prop on the city map. The constructor copies the position from the player
 * prop record and looks up the static Prop data. It then sets the display size and the map area
 * size, swapping them for NE and SW. Collision, hit distance and the badge anchor all read that
 * prop data, and updateImage binds its texture to mQuad. A fixed select preference of 3 ranks
 * props between idle and harvestable buildings.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;

import com.lorsarix.crimecity.datamodel.CCPlayerProp;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.util.AssetUtils;

public class CCMapPlayerProp extends PlayerMapObject {
    public final CCPlayerProp mPlayerProp;
    public final Prop mProp;

    public CCMapPlayerProp(CCPlayerProp pp) {
        super();
        mPlayerProp = pp;

        mObjectId = pp.mObjectId;
        mName = pp.mName;

        mIsoX = pp.mIsoX;
        mIsoY = pp.mIsoY;
        mIsoDirection = pp.mIsoDirection;

        // When the prop id has no static data, no map area is created here, and the code below
        // that reads mProp will fail.
        mProp = Game.data().get(Prop.class, mPlayerProp.mPropId);
        if (mProp != null) {
            mMapArea = new CCMapArea();
            mMapArea.mLocation = new CCMapLocation(mIsoX, mIsoY);

            mHeading = getHeadingFromDirection(mIsoDirection);
            // Example: a prop 1 wide and 2 long facing SW gets map size 2x1, display length 24 and
            // display width 48.
            if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {//flip width and length for vert dir
                mDisplayIsoLength = (mProp.mIsoWidth * 24.0F);
                mDisplayIsoWidth = (mProp.mIsoLength * 24.0F);
                mMapArea.mSize = new CCMapSize((int) mProp.mIsoLength, (int) mProp.mIsoWidth);
            } else {//horz
                mDisplayIsoLength = (mProp.mIsoLength * 24.0F);
                mDisplayIsoWidth = (mProp.mIsoWidth * 24.0F);
                mMapArea.mSize = new CCMapSize((int) mProp.mIsoWidth, (int) mProp.mIsoLength);
            }

        }
    }

    @Override
    public boolean isColliding() {
        AreaModel model = CCMapCity.getInstance().mAreaModel;
        MapGrid grid = model.mGrid;
        // Props collide with other occupants, and with any water tile in their area.
        return grid.isColliding(this, mMapArea) || grid.containsWater(mMapArea);
    }

    @Override
    public float getHitDistance(float x, float y) {
        TexturedQuad quad = mQuad;
        if (quad == null || quad.mTexture == null) {
            return Float.MAX_VALUE;
        }
        // Calculate hot zone width and height
        float widthPixels = (mProp.mImageWidth / 0.75f);
        float heightPixels = (mProp.mImageHeight / 0.75f);

        // Correct for Iso cube dimensions if needed
        if (widthPixels == 0 || heightPixels == 0 && quad.mTexture != null) {
            widthPixels = quad.mTexture.mWidth;
            heightPixels = quad.mTexture.mHeight;
            if (widthPixels == 0 || heightPixels == 0) {
                widthPixels = mProp.mIsoWidth * 48.0F;
                heightPixels = mProp.mIsoLength * 48.0F;
            }
        }

        float leftPixels = quad.mBLeft; //left edge of hot zone
        float topPixels = quad.mBTop;   //top edge of hot zone
        float rightPixels = leftPixels + widthPixels; //right edge of hot zone
        float bottomPixels = topPixels - heightPixels; //bottom edge of hot zone

        if (x > leftPixels && x < rightPixels && y > bottomPixels && y < topPixels) {
            float centerX = (leftPixels + rightPixels) / 2;
            float centerY = (topPixels + bottomPixels) / 2;

            // Returns the squared distance from the zone centre, and Float.MAX_VALUE outside the
            // open rectangle.
            return (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        }
        return Float.MAX_VALUE;
    }

    @Override
    public int getSelectPreference() {
        // Player buildings score 2 or 4 and area props 0.
        return 3;
    }


    @Override
    protected PointF getApproximateTopCenter() {
        PointF result = super.getApproximateTopCenter();
        // Raises the anchor by the image height scaled by zoom, so 60 at zoom 2 moves it up 120
        // pixels.
        result.y -= mProp.mImageHeight*CCCamera.getInstance().mZoom;
        return result;
    }

    @Override
    public void updateImage(boolean synchronously) {
        // A missing prop or name leaves mQuad as it was, possibly null, so getHitDistance then
        // returns Float.MAX_VALUE.
        if (mProp != null && mProp.mName != null) {
            if (mQuad == null) {
                mQuad = new TexturedQuad();
            }
            mQuad.setTexture(AssetUtils.getPropImagePath(mProp.mBaseCacheKey, mIsoDirection), mProp.mImageWidth,
                    mProp.mImageHeight, mProp.mAssetData, mIsoX, mIsoY, mIsoDirection,synchronously);
        }

    }

    @Override
    public String toString() {
        return "PlayerProp[" + mProp.mName + "  " + mQuad + "]";
    }
}
