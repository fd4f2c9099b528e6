/*
 * Holds one row of the item_cost table: an item id and a number owned, paired with money, respect
 * and gold costs and an availability flag. The class defines only constant column metadata and two
 * constructors; it does no querying or cursor reading itself.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class ItemCost extends DatabaseRow {

    /**
     * If instances go through Java serialization, this fixed identifier is used as the stream
     * version instead of a computed one.
     */
    public static final long serialVersionUID = 574671490467408912L;

    /*
     * Constant Fields
     */
    public static final String TABLE_NAME = "item_cost";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/item_cost";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.item_cost";

    /**
     * Entry order matches the ColumnName constants, so each column's ordinal equals its index
     * here.
     */
    public static final String[] PROJECTION = { ColumnName.ID.getName(), ColumnName.ITEM_ID.getName(),
            ColumnName.NUMBER_OWNED.getName(), ColumnName.MONEY_COST.getName(), ColumnName.RESPECT_COST.getName(),
            ColumnName.GOLD_COST.getName(), ColumnName.IS_AVAILABLE.getName() };

    /*
     * Enums
     */
    public static enum ColumnName {
        ID("id"), ITEM_ID("item_id"), NUMBER_OWNED("number_owned"), MONEY_COST("money_cost"), RESPECT_COST(
                "respect_cost"), GOLD_COST("gold_cost"), IS_AVAILABLE("is_available");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /*
     * Instance Fields
     */
    public final int mId;
    public final int mItemId;
    public final int mNumberOwned;
    public final long mMoneyCost;
    public final long mRespectCost;
    public final long mGoldCost;
    public final boolean mIsAvailable;

    /**
     * Placeholder row with every number 0 and mIsAvailable false.
     */
    public ItemCost() {
        mId = 0;
        mItemId = 0;
        mNumberOwned = 0;
        mMoneyCost = 0;
        mRespectCost = 0;
        mGoldCost = 0;
        mIsAvailable = false;
    }

    /**
     * Parameters follow PROJECTION order. moneyCost, respectCost and goldCost are adjacent longs,
     * so passing them in the wrong order compiles without error.
     */
    public ItemCost(int id, 
                    int itemId, 
                    int numberOwned, 
                    long moneyCost, 
                    long respectCost,
                    long goldCost, 
                    boolean isAvailable) {
        
        this.mId = id;
        this.mItemId = itemId;
        this.mNumberOwned = numberOwned;
        this.mMoneyCost = moneyCost;
        this.mRespectCost = respectCost;
        this.mGoldCost = goldCost;
        this.mIsAvailable = isAvailable;
    }
}
