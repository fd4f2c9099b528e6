package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * Sorts cards by their King of the Hill (frontline) power, the deploy points an item is worth.
 */
public final class KothComparator extends InventoryComparator {

    @Override
    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        return Long.valueOf(lhs.getKothPower()).compareTo(rhs.getKothPower());
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_frontline;
    }

}
