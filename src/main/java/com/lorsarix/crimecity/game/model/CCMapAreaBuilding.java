/*
 * Map building created from an AreaBuilding row, holding its iso position, facing, building
 * definition and a job looked up with target type "building". updateSprite sizes the map area,
 * swapping width and length for NE and SW facings. updateImage loads the building texture into a
 * TexturedQuad and registers for a ready notice. onTextureReady then copies the quad position into
 * the display coordinates. Hit tests measure from the quad's top-left corner, and getAttackingTile
 * picks a free tile at the job position or beside the building.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodelnew.AreaBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Job;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.Texture;
import com.lorsarix.crimecity.game.model.graphics.TextureListener;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.lang.ref.WeakReference;

public class CCMapAreaBuilding extends CCMapObject implements TextureListener {
	/**
	 * Built once on the first getIsoRect call with a non-null mBuilding and reused after that, so
	 * later position changes are not reflected.
	 */
	private Rect mIsoRect = null;
	public Integer mIsoX;
	public Integer mIsoY;
	public String mIsoDirection;
	public Building mBuilding;
	/**
	 * mJobX and mJobY form the tile that getAttackingTile tries first.
	 */
	public Integer mJobX;
	public Integer mJobY;
	public Integer mBuildingId;

	public CCMapAreaBuilding(AreaBuilding data) {
		mObjectId = data.mId;
		mJobX = data.mJobX;
		mJobY = data.mJobY;
		mName = data.mBuilding.mName;
		mBuilding = data.mBuilding;
		mIsoX = data.mIsoX;
		mIsoY = data.mIsoY;
		mIsoDirection = data.mIsoDirection;
		mBuildingId = data.mBuildingId;

		mMapJob = new CCMapJob(Game.data().get(Job.class, new Criteria(ModernWarContent.DbJob.COLUMNS.TARGET_ID, data.mId).addEq(ModernWarContent.DbJob.COLUMNS.TARGET_TYPE, "building")), new WeakReference<CCMapObject>(this));

		// The constructor sets mMapArea and mHeading only when the area id, building id and iso
		// coordinates are all valid.
		if (data.mAreaId != -1 && mBuildingId != -1 && mIsoX >= 0 && mIsoY >= 0) {

			mMapArea = new CCMapArea();
			mMapArea.mLocation = new CCMapLocation(mIsoX.intValue(), mIsoY.intValue());
			mHeading = getHeadingFromDirection(mIsoDirection);
		}
	}

	@Override
	public void updateImage(boolean synchronously) {
		if (mBuilding.mName != null)
		{
			if (mQuad == null) {
				mQuad = new TexturedQuad();
			}

			// populate texture data
			mQuad.setTexture(AssetUtils.getBuildingImagePath(mBuilding.mBaseCacheKey, mIsoDirection), mBuilding.mImageWidth, mBuilding.mImageHeight, mBuilding.mAssetData, mIsoX.intValue(), mIsoY.intValue(),
					mIsoDirection, synchronously);

			// Leads to onTextureReady once the texture can be used.
			mQuad.mTexture.notifyWhenReady(this);
		}
	}

	public void updateSprite() {
		// At 24 units per tile, a building 2 wide and 3 long facing NE gets a display length of 48
		// and a display width of 72. Its map size takes length and width in the reverse order from
		// NW or SE.
		if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
			mDisplayIsoLength = mBuilding.mIsoWidth * 24f;
			mDisplayIsoWidth = mBuilding.mIsoLength * 24f;

			mMapArea.mSize = new CCMapSize((int) mBuilding.mIsoLength, (int) mBuilding.mIsoWidth);
		} else { // NW or SE
			mDisplayIsoLength = mBuilding.mIsoLength * 24f;
			mDisplayIsoWidth = mBuilding.mIsoWidth * 24f;

			mMapArea.mSize = new CCMapSize((int) mBuilding.mIsoWidth, (int) mBuilding.mIsoLength);
		}
	}

	@Override
	protected PointF getApproximateCenter() {
		PointF center = null;
		if (mMapArea != null && mMapArea.mLocation != null && mMapArea.mSize != null) {
			CCCamera camera = CCCamera.getInstance();
			// Row and column are negated and offset by the area size in 24-unit tiles, then
			// projected to pixels. The y value is then raised by the projected display length
			// divided by 1.33334, which is roughly three quarters of it.
			PointF pcamera = IsoMath.projectFromWorldToCamera(-mMapArea.mLocation.mRow * 24 + mMapArea.mSize.mHeight * 24, -mMapArea.mLocation.mColumn * 24
					+ mMapArea.mSize.mWidth * 24, 0);
			float ptx = IsoMath.projectFromCameraToPixelX(pcamera.x, camera);
			float pty = IsoMath.projectFromCameraToPixelY(pcamera.y, camera) - IsoMath.projectFromCameraToPixelY(mDisplayIsoLength, camera) / 1.33334f;
			center = new PointF(ptx, pty);
		}
		return center;
	}

	public String getImagePath() {
		return mBuilding == null ? null : AssetUtils.getBuildingImagePath(mBuilding.mBaseCacheKey, mIsoDirection);
	}

	@Override
	public boolean contains(float x, float y) {
		boolean hit = false;
		TexturedQuad quad = mQuad;
		if (quad != null) {
			// Image size is scaled by 4/3, so 150 x 90 becomes 200 x 120. If either side is zero,
			// the texture size is used, and after that the iso footprint at 48 per tile.
			float width = mBuilding.mImageWidth / 0.75f;
			float height = mBuilding.mImageHeight / 0.75f;
			if ((width == 0 || height == 0) && quad.mTexture != null) {
				width = quad.mTexture.mWidth;
				height = quad.mTexture.mHeight;
				if (width == 0 || height == 0) {
					width = mBuilding.mIsoWidth * 48f;
					height = mBuilding.mIsoLength * 48f;
				}
			}

			float bLeft = quad.mBLeft;
			float bTop = quad.mBTop;
			float bRight = bLeft + width;
			// The box extends down from mBTop, so a hit needs y between the top minus the height
			// and the top.
			float bBottom = bTop - height;

			if (x > bLeft && x < bRight && y > bBottom && y < bTop) {
				hit = true;
			}
		}
		return hit;
	}

	@Override
	public float getHitDistance(float x, float y) {
		// Returns the squared distance to the box center for points inside the box, otherwise
		// Float.MAX_VALUE. Example: left 0, top 120 and size 200 x 120 give center (100, 60), so
		// the point (110, 70) scores 100 + 100 = 200.
		float distance = Float.MAX_VALUE;

		TexturedQuad quad = mQuad;
		if (quad != null && quad.mTexture != null) {
			float width = mBuilding.mImageWidth / 0.75f;
			float height = mBuilding.mImageHeight / 0.75f;
			if ((width == 0 || height == 0) && quad.mTexture != null) {
				width = quad.mTexture.mWidth;
				height = quad.mTexture.mHeight;
				if (width == 0 || height == 0) {
					width = mBuilding.mIsoWidth * 48f;
					height = mBuilding.mIsoLength * 48f;
				}
			}
			float bLeft = quad.mBLeft;
			float bTop = quad.mBTop;
			float bRight = bLeft + width;
			float bBottom = bTop - height;

			if (x > bLeft && x < bRight && y > bBottom && y < bTop) {
				// simple range from the center
				float xCenter = (bLeft + bRight) / 2;
				float yCenter = (bTop + bBottom) / 2;
				float xDelta = (x - xCenter) * (x - xCenter);
				float yDelta = (y - yCenter) * (y - yCenter);

				distance = xDelta + yDelta;
			}
		}

		return distance;
	}

	@Override
	public int getSelectPreference() {
		return 1;
	}

	@Override
	public void setTinted(boolean isTinted) {
		mQuad.mTint = isTinted;
	}

	@Override
	public void unselect() {
		super.unselect();

		if (mQuad != null) {
			mQuad.mSelected = false;
		}

		// for clearing any dialogue box, when unselect
		clearPopup();
	}

	@Override
	public void select() {
		super.select();

		if (mQuad != null) {
			// Mirrors selection onto the quad; unselect clears it again.
			mQuad.mSelected = true;
		}

		if (mMapJob != null) {
			addJobPopup(mMapJob);
		}
	}

	@Override
	public boolean canBeActivated() {
		return mMapJob != null;
	}

	public boolean isTank() {
		return mName.equals("Destroyed Tank");
	}

	@Override
	public String toString() {
		TexturedQuad quad = mQuad;
		return "player building. id:" + mBuildingId + (quad == null ? "" : " " + "(" + quad.mBLeft + " " + quad.mBRight + " " + quad.mBBottom + " " + quad.mBTop + ")");
	}

	@Override
	public void onTextureReady(Texture texture) {
		if (mQuad != null) {
			// Until the texture is ready, the display coordinates keep their earlier values.
			mDisplayIsoX = mQuad.mX;
			mDisplayIsoY = mQuad.mY;
		}
	}

	public Rect getIsoRect() {
		if (mIsoRect != null) {
			return mIsoRect;
		} else {
			if (mBuilding != null) {
				mIsoRect = new Rect(mIsoX, mIsoY, mIsoX + (int) mBuilding.mIsoWidth, mIsoY + (int) mBuilding.mIsoLength);
				return mIsoRect;
			}
		}
		// This 1x1 fallback is not cached, so a later call with a building set still builds the
		// full rect.
		return new Rect(mIsoX, mIsoY, mIsoX + 1, mIsoY + 1);
	}

	/**
	 * One Point is reused for every candidate, and the first tile that is both empty and inside
	 * the grid is returned. Example: iso (20, 30), width 4 and length 6 give candidates right (34,
	 * 33), bottom (22, 46), left (6, 33) and top (22, 14). The method returns null if none of them
	 * is free.
	 */
	public Point getAttackingTile() {
		AreaModel areaModel = CCMapCity.getInstance().mAreaModel;

		// direct call... check for job position first
		Point htile = new Point(mJobX, mJobY);
		if (areaModel.isTileEmpty(htile) && areaModel.isTileInGrid(htile)) {
			return htile;
		}

		// check right side
		htile.x = mIsoX + (int) (mBuilding.mIsoWidth) + 10;
		htile.y = mIsoY + (int) (mBuilding.mIsoLength / 2f);

		if (areaModel.isTileEmpty(htile) && areaModel.isTileInGrid(htile)) {
			return htile;
		}

		// check bottom side
		htile.x = mIsoX + (int) (mBuilding.mIsoWidth / 2f);
		htile.y = mIsoY + (int) (mBuilding.mIsoLength) + 10;

		if (areaModel.isTileEmpty(htile) && areaModel.isTileInGrid(htile)) {
			return htile;
		}

		// check left side
		htile.x = mIsoX - (int) (mBuilding.mIsoWidth) - 10;
		htile.y = mIsoY + (int) (mBuilding.mIsoLength / 2f);

		if (areaModel.isTileEmpty(htile) && areaModel.isTileInGrid(htile)) {
			return htile;
		}

		// check top side
		htile.x = mIsoX + (int) (mBuilding.mIsoWidth / 2f);
		htile.y = mIsoY - (int) (mBuilding.mIsoLength) - 10;

		if (areaModel.isTileEmpty(htile) && areaModel.isTileInGrid(htile)) {
			return htile;
		}

		return null;
	}
}
