/*
 * Represents a decorative prop on the area map, built from an area placement row and its prop
 * definition. It stores tile coordinates, loads its texture through updateImage and sizes itself
 * in updateSprite. It never reports a hit, since contains always returns false and getHitDistance
 * always returns Float.MAX_VALUE. getCenterPixels and getIsoRect give its screen center and its
 * tile footprint.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;
import android.graphics.Rect;

import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;

public class CCMapAreaProp extends CCMapObject {
	
	public Integer mIsoX;
	public Integer mIsoY;
	public String mIsoDirection;
	public Prop mProp;
	private Rect cachedIsoRect;

	public CCMapAreaProp(AreaProp other, Prop prop) {
		cachedIsoRect = null;
		mProp = prop;
		mIsoX = other.mIsoX;
		mIsoY = other.mIsoY;
		mIsoDirection = other.mIsoDirection;
		// Display coordinates start as raw tile values, while world coordinates are scaled to 24
		// units per tile.
		mDisplayIsoX = other.mIsoX;
		mDisplayIsoY = other.mIsoY;
		mWorldIsoX = other.mIsoX * 24;
		mWorldIsoY = other.mIsoY * 24;
		// A map area is created only for valid placements; otherwise none is set here, and
		// updateSprite skips the map size.
		if (other.mAreaId != -1
				&& other.mPropId != -1
				&& other.mIsoX >= 0
				&& other.mIsoY >= 0) {
			mMapArea = new CCMapArea();
			mMapArea.mLocation = new CCMapLocation(other.mIsoX, other.mIsoY);
		}
	}

	@Override
	public void unselect() {
		super.unselect();
		clearPopup();
	}
	
	@Override
	public void updateImage(boolean synchronously) {
		if (mProp.mName != null) {
			if (mQuad == null) {
				mQuad = new TexturedQuad();
			}
			mQuad.setTexture(AssetUtils.getPropImagePath(mProp.mBaseCacheKey, mIsoDirection), mProp.mImageWidth, mProp.mImageHeight, mProp.mAssetData, mIsoX, mIsoY, mIsoDirection, synchronously);
		}
	}

	/**
	 * Only the display extent swaps for NE and SW; the map size is always (width, length). A prop
	 * the constructor gave no mMapArea gets no map size.
	 */
	public void updateSprite() {
		if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
			mDisplayIsoLength = mProp.mIsoWidth * 24;
			mDisplayIsoWidth = mProp.mIsoLength * 24;
		} else {
			mDisplayIsoLength = mProp.mIsoLength * 24;
			mDisplayIsoWidth = mProp.mIsoWidth * 24;
		}
		if (mMapArea != null) {
			mMapArea.mSize = new MapSize(mProp.mIsoWidth, mProp.mIsoLength);
		}
	}

	@Override
	public boolean contains(float x, float y) {
		return false;
	}

	@Override
	public float getHitDistance(float x, float y) {
		return Float.MAX_VALUE;
	}

	@Override
	public int getSelectPreference() {
		return 0;
	}

	@Override
	public PointF getCenterPixels() {
		RPGCamera camera = RPGCamera.getInstance();
		// Prefers the quad's own center; when there is no quad, or it yields null, the center is
		// projected from world coordinates.
		PointF pixels = mQuad != null ? mQuad.getCenterPixels(camera) : null;
		if (pixels == null) {
			// The cast happens before halving, so mIsoX 5 with display width 72 gives 120 - 36 =
			// 84 on x. The projected y is then negated.
			pixels = IsoMath.projectFromWorldToPixel(
					mIsoX * 24 - (int) mDisplayIsoWidth / 2,
					mIsoY * 24 - (int) mDisplayIsoLength / 2,
					camera);
			pixels.y = -pixels.y;
		}
		return pixels;
	}

	public Rect getIsoRect() {
		// Cached on the first call that has a prop and never cleared; the 1x1 fallback for a
		// missing prop is not cached.
		if (cachedIsoRect != null) {
        	return cachedIsoRect;
        } else if (mProp != null) {
			cachedIsoRect = new Rect(mIsoX, mIsoY, mIsoX + mProp.mIsoWidth, mIsoY + mProp.mIsoLength);
			return cachedIsoRect;
		} else {
			return new Rect(mIsoX, mIsoY, mIsoX + 1, mIsoY + 1);
		}
    }
	
	public String getImagePath() {
		// Builds the path from the base cache key and the facing; returns null when there is no
		// prop.
		return mProp == null ? null :
			String.format("images/8props_75/%s_0_%s.png", mProp.mBaseCacheKey, mIsoDirection);
	}
}
