package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;

/**
 * Orders SelectItemsActivity's units by attack, highest first; units of equal attack go by the
 * given order (none when null).
 */
public class ItemSortComparator implements Comparator<ItemContainer> {

    private final Comparator<ItemContainer> then;

    public ItemSortComparator(Comparator<ItemContainer> then) {
        this.then = then;
    }

    @Override
    public int compare(ItemContainer lhs, ItemContainer rhs) {
        final int byAttack = Long.compare(rhs.getItem().mAttack, lhs.getItem().mAttack);
        return byAttack != 0 || then == null ? byAttack : then.compare(lhs, rhs);
    }
}
