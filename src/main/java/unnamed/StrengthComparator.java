/*
 * Orders inventory cards by strength, which is the item's attack plus defense, and gives the sort
 * its name from the strength string resource.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

final public class StrengthComparator extends InventoryComparator {

    @Override
    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        // compareTo puts smaller sums first, and equal sums compare as 0.
        Long strengthLhs = Long.valueOf(lhs.getItem().mAttack + lhs.getItem().mDefense);
        Long strengthRhs = Long.valueOf(rhs.getItem().mAttack + rhs.getItem().mDefense);
        return strengthLhs.compareTo(strengthRhs);
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_strength;
    }

}
