package unnamed;

/**
 * A building standing on a MapGrid: besides the cells of its placement it reserves a one-cell border around them, so
 * no other building can be placed directly next to it.
 */
public abstract class BuildingEntity2 extends MapEntity {
}
