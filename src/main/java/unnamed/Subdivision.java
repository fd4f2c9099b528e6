package unnamed;

/**
 * The map region (subdivision) a grid cell belongs to, laid over the cell by MapGrid.setOverlay.
 */
public class Subdivision extends MapRegion {
}
