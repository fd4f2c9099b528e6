package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemRecord {
    public final String itemId;
    public final String itemName;
    public final long startTime;
    public final long endTime;

    public ItemRecord(Item item, long entryStartTime, long entryEndTime) {
        // itemId is filled with the row's image path from ImagePaths.rowImagePath, not with a
        // database id.
        itemId = ImagePaths.rowImagePath(item);
        itemName = item.mName;
        startTime = entryStartTime;
        endTime = entryEndTime;
    }
}
