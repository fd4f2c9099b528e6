package jp.talveren.rpgplus.common.sort;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * Offers a callback for changes to the criteria used to sort items stored within an inventory.
 */
public interface IUpdateSortType {

    /**
     * Hands over the comparator itself, so listeners can re-sort directly with it.
     */
    public abstract void onSortTypeChanged(InventoryComparator newComparator);
}
