/*
 * Display values for an item amount: the item's image path, its name and the count formatted by
 * NumberFormatter.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Represents an amount of an item.
 */
public class ItemAmount {
    public final String itemKey;
    public final String itemName;
    public final String formattedCount;

    public ItemAmount(Item item, long count) {
        this.itemKey = ImagePaths.rowImagePath(item);
        this.itemName = item.mName;
        this.formattedCount = NumberFormatter.format(count);
    }
}
