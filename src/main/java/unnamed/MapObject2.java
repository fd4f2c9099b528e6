/*
 * Describes a named rectangle of map cells: a column/row origin, a width/height size, occupant and
 * reservation links, and interaction flags. It can be copied, take another object's name and
 * flags, or be split into single-cell tiles.
 */
package unnamed;

import java.util.Vector;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;

public class MapObject2 {
    public final CCMapLocation location;
    public MapSize size;
    public MapObject occupant;
    public MapObject reserved;
    public String name;
    public MapRegion overlay;
    public boolean walkable;
    public boolean attackable;
    public boolean selected;
    public boolean hovered;

    public MapObject2() {
        // The no-argument form is a 1×1 object named "None" at column 0, row 0.
        this.location = new CCMapLocation(0, 0);
        this.size = new MapSize(1,1);
        this.name = "None";
    }

    public MapObject2(String name, CCMapLocation location, MapSize size) {
        this.location = location;
        this.size = size;
        this.name = name;
    }

    public MapObject2(String name, CCMapLocation location) {
        this.location = location;
        this.size = new MapSize(1,1);
        this.name = name;
    }

    public MapObject2(String name, int column, int row, int width, int height) {
        this.location = new CCMapLocation(column, row);
        this.size = new MapSize(width, height);
        this.name = name;
    }

    public MapObject2 copy() {
        // The copy shares this object's location and size instances, copies the overlay, occupant
        // and four flags, and leaves attackable and reserved at their defaults.
        MapObject2 copy = new MapObject2(name, this.location, this.size);
        copy.overlay = overlay;
        copy.walkable = walkable;
        copy.selected = selected;
        copy.hovered = hovered;
        copy.occupant = occupant;
        return copy;
    }

    /**
     * Takes only the name and the four flags; location, size, occupant, reserved and overlay stay
     * as they were.
     */
    public void copyStateFrom(MapObject2 other) {
        name = other.name;
        walkable = other.walkable;
        attackable = other.attackable;
        selected = other.selected;
        hovered = other.hovered;
    }

    /**
     * Expands the footprint into 1×1 tiles with the same name, column by column. A 2×3 object at
     * column 4, row 7 gives six tiles: (4,7), (4,8), (4,9), (5,7), (5,8), (5,9). A zero width or
     * height gives an empty vector.
     */
    public Vector<MapObject2> getTiles() {
        Vector<MapObject2> tiles = new Vector<>();
        for (int x = 0; x < size.mWidth; x++) {
            for (int y = 0; y < size.mHeight; y++) {
                tiles.add(new MapObject2(name, location.mColumn + x, location.mRow + y, 1, 1));
            }
        }
        return tiles;
    }

    @Override
    public String toString() {
        return name + " " + location.toString() + " " + size.toString();
    }
}
