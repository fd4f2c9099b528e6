package unnamed;

/**
 * Sorts timed goals first, then by descending goalId; for example ids 5 and 9 order as 9, 5.
 * compareTo throws ClassCastException for any other type.
 */
public class RankedEntry implements Comparable<Object> {
    public Goal entry;
    public String name;

    @Override
    public int compareTo(Object another) {
        RankedEntry anotherItem = (RankedEntry) another;

        int comparison;
        if (entry.isTimed() != anotherItem.entry.isTimed()) {
            // timed goals sort before non-timed ones
            if (entry.isTimed()) {
                comparison = -1;
            } else {
                comparison = 1;
            }
        } else {
            // both or neither are timed: higher goal ids sort first
            comparison = anotherItem.entry.goalId - entry.goalId;
        }
        return comparison;
    }
}
