/*
 * Holds two Items, both created empty so neither field starts null.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemPair {
    public Item firstItem;
    public Item secondItem;

    public ItemPair() {
        this.firstItem = new Item();
        this.secondItem = new Item();
    }
}
