package unnamed;

/**
 * Something that stands on a MapGrid: the grid marks the cells of its placement as occupied by it
 * (a BuildingEntity2 also reserves the cells around them).
 */
public abstract class MapEntity {
    /**
     * Where the entity stands: its location and size in tiles.
     */
    public TileLocationHolder placement;
}
