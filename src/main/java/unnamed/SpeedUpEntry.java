package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.AcSpeedupItem;

/**
 * One row of the speed-up list: a speed-up item with its name and image, the gold it costs and
 * the seconds it takes off the running job.
 */
public class SpeedUpEntry {
    public final int itemId;
    public final String name;
    public final String imagePath;
    public final int goldCost;
    /** Seconds one use of the item takes off. */
    public final long quantity;

    public SpeedUpEntry(Item item, AcSpeedupItem speedupItem) {
        this.itemId = speedupItem.item_id;
        this.name = item != null ? item.mName : speedupItem.name;
        this.imagePath = item != null ? ImagePaths.storeItemRetinaPath(item.mBaseCacheKey) : null;
        this.goldCost = speedupItem.gold_cost;
        this.quantity = speedupItem.reduced_seconds;
    }
}
