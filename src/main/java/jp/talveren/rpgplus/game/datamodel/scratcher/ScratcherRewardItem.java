package jp.talveren.rpgplus.game.datamodel.scratcher;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A single reward of a scratcher.
 */

public class ScratcherRewardItem {
    public Item mItem;

    public String mCategory;

    public String mType;

    public long mQuantity;

    public boolean mIsItem;

    /**
     * CTOR
     * @param category reward category, stored in lower case
     * @param type reward type ("item", "money", "respect" or any other)
     * @param qty amount for money and respect rewards
     * @param item the rewarded item for "item" rewards
     */
    public ScratcherRewardItem(String category, String type, long qty, Item item) {
        mType = type;
        // Category and type must not be null; the category is lower-cased and the type is compared
        // here.
        mCategory = category.toLowerCase();

        if (mType.compareTo("item") == 0) {
            // Item rewards always count as a single unit.
            mItem = item;
            mIsItem = true;
            mQuantity = 1;
        } else if (mType.compareTo("money") == 0 ||
        	mType.compareTo("respect") == 0) {
            mQuantity = qty;	    
            mIsItem = false;
        } else {
            // Any type other than item, money or respect has no item and a quantity of zero.
            mIsItem = false;
            mQuantity = 0;
        }
    }
}
