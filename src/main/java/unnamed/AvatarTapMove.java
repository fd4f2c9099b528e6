/*
 * Moves the avatar to the map tile under a tap when the grid marks that tile walkable. The
 * controller passed to the constructor is not kept.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

public class AvatarTapMove extends MapGestureHandler {
    public AvatarTapMove(NeighborProfileController controller, MapView mapView, MapObject mapObject, float x1, float y1) {
        super(mapView, mapObject, x1, y1);
    }

    /* (non-Javadoc)
     * 
     * @see MapGestureHandler#onTap(int) */
    @Override
    public void onTap(int time) {
        // Converts the touch point through the camera to a tile. The casts below truncate toward
        // zero.
        PointF gridSpot = TileMath.screenToTile(startX, startY, camera);
        // The tile location takes the y value first and the x value second.
        CCMapLocation goalTile = new CCMapLocation((int) gridSpot.y, (int) gridSpot.x);
        AreaModel m = CCMapCity.getInstance().mAreaModel;
        // A tap on a tile that is not walkable is ignored, and the avatar stays where it is.
        if (m.mGrid.isWalkable(goalTile)) {
            m.mAvatar.moveToSpecifiedLocation(goalTile);
        }
    }
}
