/*
 * Compares inventory cards by the income of each card's local player building as longs, giving a
 * negative result when the left card earns less.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public final class IncomeComparator extends InventoryComparator {
    public int getNameResourceId() {
        return R.string.sort_income;
    }

    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        return Long.valueOf(lhs.getLocalPlayerBuilding().getIncome())
                .compareTo(rhs.getLocalPlayerBuilding().getIncome());
    }
}
