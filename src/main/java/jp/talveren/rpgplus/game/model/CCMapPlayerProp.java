/*
 * Represents a placed decorative prop on the city map, pairing the player's placement record with
 * the prop definition. The constructor copies the id, name and position. When a definition is
 * present, it also derives the grid area and display size, swapping width and length for NE and SW
 * facings. updateImage loads the image into mQuad, which the hit test uses. A placement is invalid
 * on any grid overlap or on water.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;

import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;

/**
 * A map "man made" prop model.
 */
public class CCMapPlayerProp extends PlayerMapObject {

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // Instance Fields
    // /////////////////////////////////////////////////////////////////////////////////////////////

    public final Prop mProp;
    /**
     * The placement record; the prop definition stored alongside it may be null.
     */
    public final PlayerProp mPlayerProp;

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Build a player prop.
     * 
     * @param playerProp
     *            The player prop.
     * @param prop
     *            The prop to represent.
     */
    public CCMapPlayerProp(PlayerProp playerProp, Prop prop) {
        mPlayerProp = playerProp;
        
        mObjectId = playerProp.mObjectId;
        mObjectName = playerProp.mName;
        mIsoX = playerProp.mIsoX;
        mIsoY = playerProp.mIsoY;
        mIsoDirection = playerProp.mIsoDirection;

        mProp = prop;

        // Without a definition, mMapArea stays null and updateImage does nothing.
        if (mProp != null) {
            mMapArea = new CCMapArea();
            mMapArea.mLocation = new CCMapLocation(mIsoX, mIsoY);
            mHeading = getHeadingFromDirection(mIsoDirection);
            // For example, a prop with width 1 and length 2 facing NE gets MapSize(2, 1), display
            // length 24 and display width 48.
            if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
                mDisplayIsoLength = mProp.mIsoWidth * 24;
                mDisplayIsoWidth = mProp.mIsoLength * 24;
                mMapArea.mSize = new MapSize(mProp.mIsoLength, mProp.mIsoWidth);
            } else {
                mDisplayIsoLength = mProp.mIsoLength * 24;
                mDisplayIsoWidth = mProp.mIsoWidth * 24;
                mMapArea.mSize = new MapSize(mProp.mIsoWidth, mProp.mIsoLength);
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    // ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isColliding() {
        MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
        // Unlike buildings, props have no terrain choice: any water in the area, or any overlap,
        // makes the placement invalid.
        return grid.isColliding(this, mMapArea) || grid.containsWater(mMapArea);
    }

    /*
     * Get the map model's relative distance from a point on the map. The point on the
     * map is the nGl coordinates in the constructor.
     */
    @Override
    public float getHitDistance(float nGlX, float nGlY) {
        // This is the same hit test as for buildings; a miss or a missing texture returns
        // Float.MAX_VALUE.
        float distSq = Float.MAX_VALUE;
        TexturedQuad q = mQuad;
        if (q != null && q.mTexture != null) {
            float width, height;
            // scale the image dimensions by 1 / 0.75
            width = mProp.mImageWidth / 0.75f;
            height = mProp.mImageHeight / 0.75f;
            // if the image dimensions are unspecified, use the texture's dimensions
            if (width == 0 || height == 0 && q.mTexture != null) {
                width = q.mTexture.width;
                height = q.mTexture.height;
                // finally, fall back to using ISO dimensions
                if (width == 0 || height == 0) {
                    width = mProp.mIsoWidth * 48.0f;
                    height = mProp.mIsoLength * 48.0f;
                }
            }
            float left = q.mBLeft;
            float bottom = q.mBTop;
            float right = left + width;
            float top = bottom - height;
            // The bounds are strict, so a point exactly on an edge misses.
            if (nGlX > left && nGlX < right && nGlY > top && nGlY < bottom) {
                float cX = (right + left) / 2;
                float cY = (bottom + top) / 2;
                distSq = (nGlY - cY) * (nGlY - cY) + (nGlX - cX) * (nGlX - cX);
            }
        }
        return distSq;
    }

    @Override
    public int getSelectPreference() {
        // Always 3, the same as non-harvestable buildings.
        return 3;
    }

    @Override
    public PointF getApproximateTopCenter() {
        PointF center = super.getApproximateTopCenter();
        // Lifts the point by the image height scaled by zoom; for example, zoom 2 and height 50
        // lift it by 100.
        center.y -= RPGCamera.getInstance().mZoom * mProp.mImageHeight;
        return center;
    }

    @Override
    public void updateImage(boolean synchronous) {
        // Requires a definition with a name. The quad is created once, then retextured on every
        // call.
        if (mProp != null && mProp.mName != null) {
            if (mQuad == null) {
                mQuad = new TexturedQuad();
            }
            mQuad.setTexture(AssetUtils.getPropImagePath(mProp.mBaseCacheKey,
                    mIsoDirection), mProp.mImageWidth, mProp.mImageHeight, mProp.mAssetData, mIsoX,
                    mIsoY, mIsoDirection, synchronous);
        }
    }

    @Override
    public String toString() {
        return "PlayerProp[" + mProp.mName + "  " + mQuad + "]";
    }

}
