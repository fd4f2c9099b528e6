package jp.talveren.rpgplus.common.sortfilter;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * A card comparator for the inventory.
 *
 */
public abstract class InventoryComparator extends InvertableComparator<CardSubject> {
    /**
     * Ordering comes from invertableCompare, and the direction comes from InvertableComparator.
     */
    public InventoryComparator() {
        super();
    }

    /**
     * Retrieves the string resource ID of this comparator's name.
     */
    public abstract int getNameResourceId();
}
