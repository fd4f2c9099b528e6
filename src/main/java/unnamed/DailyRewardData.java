package unnamed;

import java.util.HashMap;

import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DailyRewardData {

    /** The current max number of items */
    public final static int  MAX_NUM_REWARDS = 6;

    public long rank;
    public long rankPoints;
    public long softCurrency;
    public long xp;
    public long respect;

    /** The itemIds from the server */
    public int[] itemIds;
    /** The item quantities from the server */
    public long[] itemQuantities;

    /**
     * Keep a reference to all items that we could get rewarded
     * for faster lookup.
     */
    public HashMap<Integer, Item> items;

    /**
     * Constructor with a databaserow object and item data
     *
     * @param row database row
     * @param allItems item data
     */
    public DailyRewardData(DailyGroupRankDailyReward row, HashMap<Integer, Item> allItems) {
        rank = row.rank;
        rankPoints = row.rankPoints;
        softCurrency = row.softCurrency;
        xp = row.xp;
        respect = row.respect;
        // Keeps the caller's map itself, so later changes to that map show here.
        items = allItems;
        // The two arrays are index-aligned, with itemIds[i] pairing with itemQuantities[i]. Both
        // always have exactly three slots.
        itemIds = new int[]{row.itemId1, row.itemId2, row.itemId3};
        itemQuantities = new long[]{row.itemQuantity1, row.itemQuantity2, row.itemQuantity3};
    }

}
