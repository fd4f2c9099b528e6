/*
 * Pairs an item's image path, taken from its database row, with the long value passed in as
 * duration.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemEntry {

    public String itemName;
    public long expiresAt;

    public ItemEntry(Item item, long duration) {
        this.itemName = ImagePaths.rowImagePath(item);
        this.expiresAt = duration;
    }
}
