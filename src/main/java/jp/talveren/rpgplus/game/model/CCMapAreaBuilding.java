/*
 * Represents a placed building on the area map, built from an area placement row and its building
 * definition. Valid placements get a map area and heading in the constructor. updateSprite then
 * sizes the building by facing, and updateImage loads the texture, whose ready callback copies the
 * quad position into the display coordinates. Taps are tested against the texture's pixel box, and
 * getHitDistance ranks overlapping hits by distance from the box center. getIsoRect and
 * getAttackingTile work in tile units, giving the footprint and a free tile from which to attack
 * the building.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.common.callbacks.TextureListener;

public class CCMapAreaBuilding extends CCMapObject implements TextureListener {
	
	
	public Integer mBuildingId;
	/**
	 * This is the tile where the job is performed, and getAttackingTile tries it first.
	 */
	public Integer mJobY, mJobX;
	public Integer mIsoX, mIsoY;
	public String mIsoDirection;
	public Building mBuilding;
	/**
	 * Filled once by getIsoRect and never cleared, so later changes to mIsoX, mIsoY or mBuilding
	 * are not reflected.
	 */
	private Rect cachedIsoRect = null;
	
	public CCMapAreaBuilding(AreaBuilding other, CCMapJob mapJob, Building building) {
		super(mapJob);
		mObjectId = other.mId;
		mJobX = other.mJobX;
		mJobY = other.mJobY;
		mObjectName = building.mName;
		mBuilding = building;
		mIsoX = other.mIsoX;
		mIsoY = other.mIsoY;
		mIsoDirection = other.mIsoDirection;
		mBuildingId = other.mBuildingId;
		// Only placements with an area, a building id and non-negative tile coordinates get a map
		// area and heading here.
		if (other.mAreaId != -1
				&& mBuildingId != -1
				&& mIsoX >= 0
				&& mIsoY >= 0) {
			mMapArea = new CCMapArea();
			mMapArea.mLocation = new CCMapLocation(mIsoX, mIsoY);
			mHeading = getHeadingFromDirection(mIsoDirection);
		}

	}

	@Override
	public void updateImage(boolean synchronously) {
		if (mBuilding.mName != null) {
			if (mQuad == null) {
				mQuad = new TexturedQuad();
			}
			mQuad.setTexture(AssetUtils.getBuildingImagePath(mBuilding.mBaseCacheKey, mIsoDirection), mBuilding.mImageWidth, mBuilding.mImageHeight, mBuilding.mAssetData, mIsoX, mIsoY, mIsoDirection, synchronously);
			// Registering as listener lets onTextureReady copy the quad's position into
			// mDisplayIsoX and mDisplayIsoY once the texture is ready.
			mQuad.mTexture.addReadyListener(this);
		}
	}

	public void updateSprite() {
		// NE and SW swap the axes: a building 2 wide and 3 long facing NE gets display length 48,
		// display width 72 and map size (3, 2), at 24 units per tile. Requires mMapArea, which the
		// constructor creates only for valid placements.
		if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
			mDisplayIsoLength = mBuilding.mIsoWidth * 24;
			mDisplayIsoWidth = mBuilding.mIsoLength * 24;
			mMapArea.mSize = new MapSize(mBuilding.mIsoLength, mBuilding.mIsoWidth);
		} else {
			mDisplayIsoLength = mBuilding.mIsoLength * 24;
			mDisplayIsoWidth = mBuilding.mIsoWidth * 24;
			mMapArea.mSize = new MapSize(mBuilding.mIsoWidth, mBuilding.mIsoLength);
		}
	}
	
	@Override
	protected PointF getApproximateCenter() {
		PointF center = null;
		// Returns null until location and size exist, so updateSprite must have run.
		if (mMapArea != null && mMapArea.mLocation != null && mMapArea.mSize != null) {
			RPGCamera camera = RPGCamera.getInstance();
			
			int row = mMapArea.mLocation.mRow;
			int column = mMapArea.mLocation.mColumn;
			int height = mMapArea.mSize.mHeight;
			int width = mMapArea.mSize.mWidth;
			
			PointF zero = IsoMath.projectFromWorldToCamera((-row + height) * 24, (-column + width) * 24, 0);
			// Dividing by 1.33334 takes about three quarters of the projected display length as
			// the vertical offset.
			center = new PointF(
					IsoMath.projectFromCameraToPixelX(zero.x, camera),
					IsoMath.projectFromCameraToPixelY(zero.y, camera) + IsoMath.projectFromOpenGLToPixelY(mDisplayIsoLength) / 1.33334f);
		}
		return center;
	}
	
	@Override
	public boolean contains(float x, float y) {
		boolean contained = false;
		TexturedQuad quad = mQuad;
		if (quad != null) {
			// The image size is divided by 0.75, so a 150 px image gives a 200 px box. Sizes fall
			// back from building data to the texture size, then to 48 per tile of iso width and length.
			float width = mBuilding.mImageWidth / 0.75f;
        	float height = mBuilding.mImageHeight / 0.75f;
        	if (width == 0 || height == 0 && quad.mTexture != null) {
        		width = quad.mTexture.width;
        		height = quad.mTexture.height;
        		if (width == 0 || height == 0) {
        			width = mBuilding.mIsoWidth * 48;
                	height = mBuilding.mIsoLength * 48;
        		}
        	}
        	// mBTop serves as the bottom edge, and the box rises height units above it: with left
        	// 10, bottom 300, width 200 and height 200, (100, 250) is inside and (100, 50) is not.
        	float left = quad.mBLeft;
            float bottom = quad.mBTop;
        	contained = x > left && x < (left + width) && y > (bottom - height) && y < bottom;
		}
		return contained;
	}
	
	@Override
	public float getHitDistance(float x, float y) {
		// Float.MAX_VALUE marks a miss, so any hit compares as nearer.
		float distance = Float.MAX_VALUE;
		TexturedQuad quad = mQuad;
		if (quad != null && quad.mTexture != null) {
			float width = mBuilding.mImageWidth / 0.75f;
        	float height = mBuilding.mImageHeight / 0.75f;
        	if (width == 0 || height == 0 && quad.mTexture != null) {
        		width = quad.mTexture.width;
        		height = quad.mTexture.height;
        		if (width == 0 || height == 0) {
        			width = mBuilding.mIsoWidth * 48;
                	height = mBuilding.mIsoLength * 48;
        		}
        	}
        	float left = quad.mBLeft;
            float bottom = quad.mBTop;
            float right = left + width;
            float top = bottom - height;
            if (x > left && x < right && y > top && y < bottom) {
                // Squared distance from the box center, with no square root, which orders hits the
                // same way. With the box from left 0 to right 200 and from top -200 to bottom 0,
                // (100, -50) gives 0 + 50 squared = 2500.
                distance = ((right + left) / 2 - x) * ((right + left) / 2 - x) + ((bottom + top) / 2 - y) * ((bottom + top) / 2 - y); 
            }
		}
		return distance;
	}

	@Override
	public int getSelectPreference() {
		// Returns 1, where props return 0.
		return 1;
	}
	
	@Override
	public void setTinted(boolean isTinted) {
		// Requires mQuad, which exists only after updateImage has run for a named building.
		mQuad.mTint = isTinted;
	}
	
	@Override
	public void unselect() {
		super.unselect();
		if (mQuad != null) {
			mQuad.mSelected = false;
		}

		this.clearPopup();
	}

	@Override
	public void select() {
		super.select();

		if (mQuad != null) {
			mQuad.mSelected = true;
		}

		if (mMapJob != null) {
			this.addJobPopup(this.mMapJob);
		}
	}

	@Override
	public boolean canBeActivated() {
		return this.mMapJob != null ? true : false;
	}
	
	public boolean isTank(){
		// Exact, case-sensitive match on the building name.
		return mObjectName.equals("Destroyed Tank");
	}

	@Override
	public String toString() {
		TexturedQuad quad = mQuad;
		return "player building. id:" + mBuildingId + (quad == null ? "" : " (" + quad.mBLeft + " " + quad.mBRight + " " + quad.mBBottom + " " + quad.mBTop + ")");
	}

	@Override
	public void onTextureReady(Texture source) {
		if (mQuad != null) {
			this.mDisplayIsoX = mQuad.mX;
			this.mDisplayIsoY = mQuad.mY;
		}
	}

    public Rect getIsoRect() {
        if (cachedIsoRect != null) {
            return cachedIsoRect;
        } else if (mBuilding != null) {
            // Width is added to x and length to y whatever the facing; the 1x1 fallback is not
            // cached.
            cachedIsoRect = new Rect(mIsoX, mIsoY, mIsoX + mBuilding.mIsoWidth, mIsoY + mBuilding.mIsoLength);
            return cachedIsoRect;
        } else {
            return new Rect(mIsoX, mIsoY, mIsoX + 1, mIsoY + 1);
        }
    }

    /**
     * Figure out what area to attack on a building and make sure he can walk there
     * @return the tile to attack from, or null if none is free
     */
    public Point getAttackingTile() {
        AreaModel model = CCMapCity.getInstance().mAreaModel;
        // Candidates are tried in order, and each must be empty and inside the grid. For a
        // building 4 wide and 6 long at (40, 40), after the job tile they are (54, 43), (42, 56),
        // (26, 43) and (42, 24); the result is null if all fail.
        Point attackPoint = new Point(mJobX, mJobY);
        // Check job coordinates
        if (!model.isTileEmpty(attackPoint) || !model.isTileInGrid(attackPoint)) {
            // Check right
            attackPoint.x = mIsoX + mBuilding.mIsoWidth + 10;
            attackPoint.y = mIsoY + (mBuilding.mIsoLength / 2);
            if (!model.isTileEmpty(attackPoint) || !model.isTileInGrid(attackPoint)) {
                // Check down-right
                attackPoint.x = mIsoX + (mBuilding.mIsoWidth / 2);
                attackPoint.y = mIsoY + mBuilding.mIsoLength + 10;
                if (!model.isTileEmpty(attackPoint) || !model.isTileInGrid(attackPoint)) {
                    // Check left
                    attackPoint.x = mIsoX - mBuilding.mIsoWidth - 10;
                    attackPoint.y = mIsoY + (mBuilding.mIsoLength / 2);
                    if (!model.isTileEmpty(attackPoint) || !model.isTileInGrid(attackPoint)) {
                        // Check up-left
                        attackPoint.x = mIsoX + (mBuilding.mIsoWidth / 2);
                        attackPoint.y = mIsoY - mBuilding.mIsoLength - 10;
                        if (!model.isTileEmpty(attackPoint) || !model.isTileInGrid(attackPoint)) {
                            attackPoint = null;
                        }	
                    }
                }
            }
        }
        return attackPoint;
    }
}
