/*
 * Orders inventory cards by the attack value of each card's item, and labels the sort with the
 * sort_attack string.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * Sorts cards by their item's attack value.
 */
public final class AttackComparator extends InventoryComparator {

    @Override
    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        // Long.compareTo compares without subtracting, so large attack values cannot overflow; an
        // attack of 120 against 80 gives 1.
        return Long.valueOf(lhs.getItem().mAttack).compareTo(rhs.getItem().mAttack);
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_attack;
    }

}
