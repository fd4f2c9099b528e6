/*
 * Places a prop on the map. The constructor copies id, name, iso position and direction from the
 * PlayerProp and, when the Prop row exists, derives the footprint and pixel size. refresh builds
 * the sprite from the Prop's image data, and hitDistance2 and getDisplayPosition then work from
 * that sprite and image size.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.model.MapGrid;

public class PropMapObject extends MapSelectionOverlay {
    public final PlayerProp playerProp;
    public final Prop       prop;

    public PropMapObject( PlayerProp data, Prop propData ) {
        this.playerProp = data;
        this.objectId = data.mObjectId;
        this.name = playerProp.mName;
        this.mX = playerProp.mIsoX;
        this.mY = playerProp.mIsoY;
        this.mDirection = playerProp.mIsoDirection;
        this.prop = propData;
        // A null Prop leaves placement and heading unset, and refresh skips it too.
        if ( prop == null ) {
            return;
        }
        placement = new MapArea2();
        placement.location = new CCMapLocation(mX, mY);
        heading = directionToHeading(mDirection);

        // 24 pixels per iso unit; NE and SW swap the axes, so width 2 and length 3 facing NE give
        // height 48, width 72 and size (3, 2).
        if ( mDirection.equals("NE") || mDirection.equals("SW") ) {
            height = prop.mIsoWidth * 24;
            width = prop.mIsoLength * 24;
            placement.size = new MapSize(prop.mIsoLength, prop.mIsoWidth);
        } else {
            height = prop.mIsoLength * 24;
            width = prop.mIsoWidth * 24;
            placement.size = new MapSize(prop.mIsoWidth, prop.mIsoLength);
        }
    }

    @Override
    public float hitDistance2( float x, float y ) {
        if ( this.tileSprite == null || this.tileSprite.texture == null ) {
            return Float.MAX_VALUE;
        }
        //use image size if present.
        float width = this.prop.mImageWidth / 0.75F;
        float height = this.prop.mImageHeight / 0.75F;
        if ( width == 0 || (height == 0 && this.tileSprite.texture != null) ) {
            width = this.tileSprite.texture.width;
            height = this.tileSprite.texture.height;
            if ( width == 0 || height == 0 ) {
                //default to some sensible size.
                width = 48 * this.prop.mIsoWidth;
                height = 48 * this.prop.mIsoLength;
            }
        }

        final float left = this.tileSprite.left;
        final float top = this.tileSprite.top;
        final float right = left + width;
        // The box hangs down from the sprite's top, and points on its edges miss.
        final float bottom = top - height;

        if ( x > left && x < right && y > bottom && y < top ) {
            //inside box.. check against the center of the box as the distance
            final float cx = (left + right) / 2;
            final float cy = (top + bottom) / 2;
            // Squared distance to the box center: left 0, top 100 and size 128 give center (64,
            // 36), so point (70, 40) scores 52.
            return (x - cx) * (x - cx) + (y - cy) * (y - cy);
        }
        return Float.MAX_VALUE;
    }

    @Override
    public PointF getDisplayPosition() {
        PointF pos = getRenderPosition();
        // Offsets y by the image height scaled by the camera zoom.
        pos.y -= (this.prop.mImageHeight) * GameServices.camera.mZoom;
        return pos;
    }

    @Override
    public boolean isPlacementValid() {
        MapGrid grid = GameHolder.instance.map.mGrid;
        // Also valid when grid.containsHovered accepts the footprint.
        return grid.canPlace(this, placement) || grid.containsHovered(placement);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("PlayerProp[").append(this.prop.mName).append("  ");
        buf.append(tileSprite).append("]");
        return buf.toString();
    }

    @Override
    public void refresh( boolean force ) {
        //silently skip if data is missing.
        if ( this.prop == null || this.prop.mName == null ) {
            return;
        }

        // The quad is made once and reused; later calls only reconfigure it.
        if ( this.tileSprite == null ) {
            this.tileSprite = new TexturedQuad();
        }

        // The path combines the base cache key with the direction, giving one image per facing.
        final String url = ImagePaths.propPath(prop.mBaseCacheKey, this.mDirection);
        this.tileSprite.setupFromConfig(url, prop.mImageWidth, prop.mImageHeight, prop.mAssetData, this.mX, this.mY, this.mDirection, force);
    }

    @Override
    public int getSelectPreference2() {
        return 3;
    }

}
