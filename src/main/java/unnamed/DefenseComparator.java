/*
 * Orders card subjects by defense, smallest first. A subject with a local player building uses
 * that building's defense, and otherwise its item's mDefense. Both values are boxed to Long and
 * compared.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public final class DefenseComparator extends InventoryComparator {
    @Override
    public int invertableCompare(CardSubject item1, CardSubject item2) {
        // For example, a building defense of 120 against an item defense of 80 gives a positive
        // result.
        Long defense1 = Long.valueOf(item1.getLocalPlayerBuilding() != null ? item1.getLocalPlayerBuilding().getDefense() : item1.getItem().mDefense);
        Long defense2 = Long.valueOf(item2.getLocalPlayerBuilding() != null ? item2.getLocalPlayerBuilding().getDefense() : item2.getItem().mDefense);
        return defense1.compareTo(defense2);
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_defense;
    }
}
