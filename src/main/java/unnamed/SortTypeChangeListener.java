/*
 * On a sort type change, stores the new comparator on the controller before calling sortAndUpdate,
 * so that call already finds the new comparator in target.comparator.
 */
package unnamed;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sort.IUpdateSortType;

public class SortTypeChangeListener implements IUpdateSortType {
    public final SortFilterController target;

    public SortTypeChangeListener(SortFilterController sortFilterController) {
         this.target = sortFilterController;
    }

    @Override
    public void onSortTypeChanged(InventoryComparator comparator) {
        this.target.comparator = comparator;
        SortFilterController.sortAndUpdate(this.target);
    }
}
