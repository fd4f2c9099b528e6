/*
 * Orders inventory card subjects by name, ignoring case first, for the sort option labelled by a
 * string resource.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public final class AtoZComparator extends InventoryComparator {
    @Override
    public int invertableCompare(CardSubject cs1, CardSubject cs2) {
        String name1 = cs1.getName();
        String name2 = cs2.getName();
        int compared = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        if (compared == 0) {
            // Names equal apart from case, such as "Tank" and "tank", fall back to case-sensitive
            // order, where "Tank" sorts first because uppercase letters have lower char values.
            compared = name1.compareTo(name2);
        }
        return compared;
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_a_to_z;
    }
}
