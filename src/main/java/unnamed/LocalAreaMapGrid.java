package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.model.area.LocalAreaFlag;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.MapGrid;

/**
 * Every cell starts as a "None" object. Walkable objects are placed next, then the flag marks
 * cells walkable.
 */
public class LocalAreaMapGrid extends MapGrid {
    public LocalAreaMapGrid(LocalAreaFlag localAreaFlag, List<MapObject2> objects, int width, int height) {
        super(false, width, height);

        MapCell emptyObject;
        for (int row = 0; row < width; ++row) {
            for (int col = 0; col < height; ++col) {
                emptyObject = new MapCell();
                emptyObject.location = new CCMapLocation(row, col);
                cells[row][col] = emptyObject;
            }
        }

        // Placement comes before the walkability pass so placed objects on allowed cells are
        // marked too.
        placeAll(toCells(objects));

        // Mark every cell walkable that the localAreaFlag allows; shared cells are copied first
        for (int row = 0; row < width; ++row) {
            for (int col = 0; col < height; ++col) {
                if (localAreaFlag.isWalkable(row, col)) {
                    emptyObject = cells[row][col];
                    if (emptyObject == emptyCell || emptyObject == blockedCell) {
                        // emptyCell and blockedCell are shared by many cells; setting walkable on
                        // them would change all of those cells.
                        emptyObject = emptyObject.copy();
                        cells[row][col] = emptyObject;
                    }
                    emptyObject.walkable = true;
                }
            }
        }
    }

    @Override
    public boolean shouldPlace(MapCell object) {
        // Only walkable objects are put on the grid.
        return object.walkable;
    }

    @Override
    protected boolean shouldPlace(CCMapTile tile) {
        return tile.mIsWalkable;
    }

    /** The loaded tiles as grid cells: area and flags are carried over. */
    private static List<MapCell> toCells(List<MapObject2> objects) {
        List<MapCell> cells = new ArrayList<MapCell>(objects.size());
        for (MapObject2 object : objects) {
            MapCell cell = new MapCell();
            cell.location = object.location;
            cell.size = object.size;
            cell.walkable = object.walkable;
            cell.selected = object.selected;
            cell.hovered = object.hovered;
            cells.add(cell);
        }
        return cells;
    }

    public void onObjectMoved(MapObject object, MapArea2 area, MapArea2 area1) {
    }

    public void onObjectPlaced(MapObject object) {
    }

    public void onObjectRemoved(MapObject object) {
    }
}
