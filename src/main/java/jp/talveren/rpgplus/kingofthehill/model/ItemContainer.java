/*
 * Pairs a database Item with a mutable quantity and a bonus text string; the totals fragment
 * multiplies the item's attack and defense by the quantity.
 */
package jp.talveren.rpgplus.kingofthehill.model;

import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemContainer {
    private final Item item;
    /**
     * Public and mutable, and read on each totals recomputation, so changing it affects the next
     * update.
     */
    public int quantity;
    private final String bonusText;

    public ItemContainer(Item item, int quantity, String bonusText) {
        this.item = item;
        this.quantity = quantity;
        this.bonusText = bonusText;
    }

    public Item getItem() {
        return this.item;
    }

    public String getBonusText() {
        return this.bonusText;
    }
}
