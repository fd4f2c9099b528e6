package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * Arranges buildings from low to high by defense range.
 *
 */
public final class DefenseRangeComparator extends InventoryComparator {

    @Override
    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        // Ascending by defense radius; a null radius on either side throws on unboxing or
        // compareTo.
        Integer lRange = lhs.getBuilding().mItemDefenseIsoRadius;
        Integer rRange = rhs.getBuilding().mItemDefenseIsoRadius;
        return lRange.compareTo(rRange);
    }

    /**
     * Get the name of this sort method
     *
     * @return string resource id of the sort method name
     */
    @Override
    public int getNameResourceId() {
        return R.string.sort_range;
    }
}
