package unnamed;

/**
 * A named entry of a category with its rank (display position); RankedItemComparator orders
 * entries by ascending rank.
 */
public class RankedItem {
    public final int categoryId;
    public final int rank;
    public final String name;

    public RankedItem(int categoryId, int rank, String name) {
        this.categoryId = categoryId;
        this.rank = rank;
        this.name = name;
    }
}
