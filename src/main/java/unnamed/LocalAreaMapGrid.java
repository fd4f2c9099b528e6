/*
 * Builds a grid for a local area whose cells start as separate empty "None" objects, receive the
 * given objects, and are then marked walkable wherever localAreaFlag allows. shouldPlace accepts
 * only walkable objects and tiles. Later moves, placements and removals of map entities are
 * ignored.
 */
package unnamed;

import java.util.List;

import jp.talveren.rpgplus.model.area.LocalAreaFlag;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.MapGrid;

public class LocalAreaMapGrid extends MapGrid {
    public LocalAreaMapGrid(LocalAreaFlag localAreaFlag, List<MapObject2> objects, int width, int height) {
        super(false, width, height);

        MapObject2 emptyObject;
        for (int row = 0; row < width; ++row) {
            for (int col = 0; col < height; ++col) {
                emptyObject = new MapObject2("None", new CCMapLocation(row, col));
                cells[row][col] = emptyObject;
            }
        }

        placeAll(objects);

        // Mark every cell walkable that the localAreaFlag allows; shared cells are copied first
        for (int row = 0; row < width; ++row) {
            for (int col = 0; col < height; ++col) {
                if (localAreaFlag.isWalkable(row, col)) {
                    emptyObject = cells[row][col];
                    // emptyCell and blockedCell are shared instances, so they are copied before
                    // walkable is set; otherwise the flag would reach every cell sharing them.
                    if (emptyObject == emptyCell || emptyObject == blockedCell) {
                        emptyObject = emptyObject.copy();
                        cells[row][col] = emptyObject;
                    }
                    emptyObject.walkable = true;
                }
            }
        }
    }

    @Override
    public boolean shouldPlace(MapObject2 object) {
        return object.walkable;
    }

    @Override
    protected boolean shouldPlace(CCMapTile tile) {
        return tile.mIsWalkable;
    }

    @Override
    public void moveEntity(MapObject object, MapArea2 area, MapArea2 area1) {
    }

    @Override
    public void placeEntity(MapObject object) {
    }

    @Override
    public void removeEntity(MapObject object) {
    }
}
