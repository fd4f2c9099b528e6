package unnamed;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;

/**
 * One cell of a MapGrid, or a terrain tile to be placed on it (then location and size give the
 * area it covers): its state and the entity occupying or reserving it.
 */
public class MapCell {
    public CCMapLocation location;
    public MapSize size;
    /** True while the cell is covered by terrain that blocks placing next to it. */
    public boolean hovered;
    /** True when the cell belongs to the usable (unlocked) part of the map. */
    public boolean selected;
    /** Cells are walkable until an entity occupies them. */
    public boolean walkable = true;
    public MapEntity occupant;
    /** The building whose one-cell border covers this cell. */
    public MapEntity reserved;
    public Subdivision overlay;

    public MapCell copy() {
        MapCell cell = new MapCell();
        cell.location = location;
        cell.size = size;
        cell.copyStateFrom(this);
        return cell;
    }

    /** Takes over the other cell's state, keeping this cell's own location and size. */
    public void copyStateFrom(MapCell other) {
        hovered = other.hovered;
        selected = other.selected;
        walkable = other.walkable;
        occupant = other.occupant;
        reserved = other.reserved;
        overlay = other.overlay;
    }
}
