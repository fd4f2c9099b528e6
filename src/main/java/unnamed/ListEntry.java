package unnamed;

/**
 * One row of the add-funds list: a store offer. Rows sort by the display order of the offer's
 * product, lowest first.
 */
public class ListEntry implements Comparable<ListEntry> {
    public LocalizedPriceInfo offer;

    @Override
    public int compareTo(ListEntry other) {
        return Integer.compare(offer.definition.mDisplayOrder, other.offer.definition.mDisplayOrder);
    }
}
