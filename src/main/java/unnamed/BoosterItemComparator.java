/*
 * Orders booster response items by ascending sortOrder; both arguments must be BoosterResponseItem
 * or the casts throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;

public class BoosterItemComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        BoosterResponseItem lhsItem = (BoosterResponseItem) lhs;
        BoosterResponseItem rhsItem = (BoosterResponseItem) rhs;
        // Equal sortOrder values give 0, so a stable sort keeps such items in their original
        // order.
        return lhsItem.sortOrder < rhsItem.sortOrder ? -1 : lhsItem.sortOrder == rhsItem.sortOrder ? 0 : 1;
    }
}
