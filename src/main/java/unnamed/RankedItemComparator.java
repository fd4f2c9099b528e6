package unnamed;

import java.util.Comparator;

/**
 * Orders ranked items by ascending rank.
 */
public class RankedItemComparator implements Comparator<RankedItem> {
    /**
     * Compares two items using their rank values.
     *
     * @return -1 if first has a lower rank than second
     *          0 if both are equal
     *          1 if first has a higher rank than second
     */
    @Override
    public int compare(RankedItem first, RankedItem second) {
        // Compares instead of subtracting ranks, so the result is always exactly -1, 0 or 1.
        if (first.rank < second.rank) {
            return -1;
        }
        else if (first.rank > second.rank) {
            return 1;
        }
        else
        {
            return 0;
        }
    }
}
