/*
 * Places an area's prop on the map at its isometric cell, sizes its footprint by facing, and draws
 * it with a textured quad that refresh builds on demand. Cell coordinates are scaled by 24 to give
 * pixel anchors and sizes. The render position comes from the quad's screen center when the quad
 * can give one, else it is computed from the grid and camera. The hit-test overrides return
 * maximal distance and no containment.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Prop;

/**
 * Map object representing a prop placed in an area.
 *
 */
public class AreaPropSprite extends MapObject {

    public Integer isoX;
    public Integer isoY;
    public String isoDirection;
    public Prop prop;

    public Rect bounds = null;

    public AreaPropSprite(AreaProp areaProp, Prop prop) {
        this.prop = prop;
        isoX = areaProp.mIsoX;
        isoY = areaProp.mIsoY;
        isoDirection = areaProp.mIsoDirection;

        // x and y are raw cells, while the anchors are pixels at 24 per cell, so cell (3,5)
        // anchors at (72,120).
        x = areaProp.mIsoX;
        y = areaProp.mIsoY;
        anchorX = areaProp.mIsoX * 24.0F;
        anchorY = areaProp.mIsoY * 24.0F;

        // A row with area or prop id -1, or a negative cell, gets no MapArea2 placement here, so
        // updateBounds later leaves its size unset.
        if (areaProp.mAreaId == -1 || areaProp.mPropId == -1 || x < 0 || y < 0)
            return;

        placement = new MapArea2();
        placement.location = new CCMapLocation(areaProp.mIsoX, areaProp.mIsoY);

    }

    @Override
    public void refresh(boolean repaint) {
        // A prop with no name is skipped, and no quad is created or configured.
        if (prop.mName == null)
            return;

        // The quad is created on the first refresh and reused, so later refreshes only reconfigure
        // it with the path, size, cell, facing and repaint flag.
        if (tileSprite == null) {
            tileSprite = new TexturedQuad();
        }

        tileSprite.setupFromConfig(
                ImagePaths.propPath(prop.mBaseCacheKey, isoDirection),
                prop.mImageWidth,
                prop.mImageHeight,
                prop.mAssetData,
                isoX,
                isoY,
                isoDirection,
                repaint);

    }


    @Override
	public PointF getRenderPosition() {
		RPGCamera camera = GameServices.camera;
		TexturedQuad tile = tileSprite;
		// The quad's screen center is tried first, and only a null result (or no quad) falls back
		// to the grid computation below.
		PointF center = tile != null ? tile.getScreenCenter(camera) : null;
		if (center == null) {
			// The cell's pixel position is offset by half the footprint so the point is centered.
			// For example, cell 2 with width 48 gives 48 - 24 = 24 on x. width and height come
			// from updateBounds.
			PointF position = TileMath.screenToGrid(isoX.intValue() * 24 - (int) width / 2, isoY.intValue() * 24 - (int) height / 2, 0);
			position.x = TileMath.worldXToPixel(position.x, camera);
			position.y = TileMath.worldYToPixel(position.y, camera);

            // Flip the y coordinate so that 0 is at the bottom
            position.y = -position.y;

            return position;
        } else {
            // The center was non-null here, but a quad not marked ready still yields
            // getScreenPosition instead of that center.
            RPGCamera camera1 = GameServices.camera;
            TexturedQuad tile1 = tileSprite;
            return tile1 != null && tile1.ready ? tileSprite.getScreenCenter(camera1) : getScreenPosition();
        }
    }

    /**
     * Making the sprite visible also clears its secondary label.
     */
    @Override
    public void show() {
        hidden = false;
        label2 = null;
    }

    public void updateBounds() {
        // NE and SW swap the footprint axes. Length 3 and width 2 gives 72x48 facing NE and 48x72
        // otherwise. placement.size ignores direction; a prop without a placement has none to size.
        if (isoDirection.equals("NE") || isoDirection.equals("SW")) {
            width = prop.mIsoLength * 24;
            height = prop.mIsoWidth * 24;
        } else {
            height = prop.mIsoLength * 24;
            width = prop.mIsoWidth * 24;
        }

        if (placement != null) {
            placement.size = new MapSize(prop.mIsoWidth, prop.mIsoLength);
        }
    }

    /**
     * Returning maximal distance together with false from contains2 makes this sprite lose every
     * distance and containment test.
     */
    @Override
    public float hitDistance2(float x, float y) {
        return Float.MAX_VALUE;
    }

    @Override
    public boolean contains2(float x, float y) {
        return false;
    }

    @Override
    public int getSelectPreference2() {
        return 0;
    }

}
