package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * The tag of one slot view in the alliance city store: what the slot sells, for how much, and
 * whether it can be bought. The store fragment builds one per slot and reads it on a slot click;
 * the buy confirmation takes its slot, item and price.
 */
public class StoreSlotTag {
    public final int slotId;
    public final int storeItemId;
    /** The item sold and how many of it the slot gives. */
    public final Item item;
    public final long itemQuantity;
    /** The item paid with (gold or an alliance currency) and the price in it. */
    public final Item currencyItem;
    public final long currencyCost;
    public final boolean isLocked;
    /** The store building level the slot needs while it is locked. */
    public final int requiredLevel;
    public final boolean isBought;

    public StoreSlotTag(StoreSlotBuilder builder) {
        this.slotId = builder.slotId;
        this.storeItemId = builder.storeItemId;
        this.item = builder.item;
        this.itemQuantity = builder.itemQuantity;
        this.currencyItem = builder.currencyItem;
        this.currencyCost = builder.currencyCost;
        this.isLocked = builder.isLocked;
        this.requiredLevel = builder.requiredLevel;
        this.isBought = builder.isBought;
    }

    /**
     * Collects a slot's values before the tag is made from them.
     */
    public static class StoreSlotBuilder {
        public int slotId;
        public int storeItemId;
        public Item item;
        public long itemQuantity;
        public Item currencyItem;
        public long currencyCost;
        public boolean isLocked;
        public int requiredLevel;
        public boolean isBought;
    }
}
