package unnamed;

import java.util.Comparator;

/**
 * Sorts the limited store's slot tags by their slot id, lowest first.
 */
public class StoreSlotComparator implements Comparator<StoreSlotTag> {

    public StoreSlotComparator(LimitedStoreFragment limitedStoreFragment) {
    }

    @Override
    public int compare(StoreSlotTag slot1, StoreSlotTag slot2) {
        return Integer.compare(slot1.slotId, slot2.slotId);
    }
}
