package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.model.area.AreaModel;

public class AvatarTapMove extends MapGestureHandler {
    public AvatarTapMove(NeighborProfileController controller, MapView mapView, MapObject mapObject, float x1, float y1) {
        super(mapView, mapObject, x1, y1);
    }

    /* (non-Javadoc)
     * 
     * @see MapGestureHandler#onTap(int) */
    @Override
    public void onTap(int time) {
        // Converts the touch point with the map scale before picking a tile. The casts below
        // truncate toward zero.
        PointF gridSpot = TileMath.gridToScreen(touchX, touchY, mapScale);
        // The constructor takes y first and then x.
        CCMapLocation goalTile = new CCMapLocation((int) gridSpot.y, (int) gridSpot.x);
        AreaModel m = GameHolder.INSTANCE.currentArea;
        // Taps on tiles that are not walkable are ignored.
        if (m.mGrid.isWalkable(goalTile)) {
            m.mAvatar.walkTo(goalTile);
        }
    }
}
