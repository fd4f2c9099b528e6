package unnamed;

/**
 * A booster bonus category (group) with its display priority; PriorityComparator orders groups by
 * ascending priority.
 */
public class PriorityItem {
    public final int categoryId;
    public final int priority;
    public final String name;

    public PriorityItem(int categoryId, int priority, String name) {
        this.categoryId = categoryId;
        this.priority = priority;
        this.name = name;
    }
}
