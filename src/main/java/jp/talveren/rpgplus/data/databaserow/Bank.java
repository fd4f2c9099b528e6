/*
 * Holds one immutable row of the bank table, with its column names kept in ColumnName and
 * PROJECTION listing them in the order the five-argument constructor takes them.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class Bank extends DatabaseRow {
    public static final String TABLE_NAME = "bank";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/bank";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.bank";
    public static final long serialVersionUID = -9149285007847595677L;

    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.LEVEL.getName(),
            ColumnName.CAPACITY.getName(), ColumnName.MONEY_COST.getName(),
            ColumnName.MINUTES_TO_COMPLETE.getName()};

    public final int mId;
    public final int mLevel;
    /**
     * Capacity is the one long column, so a cursor reader must fetch it as a long to keep values
     * above Integer.MAX_VALUE; the other four columns fit in ints.
     */
    public final long mCapacity;
    public final int mMoneyCost;
    public final int mMinutesToComplete;

    public enum ColumnName {
        ID("id"),
        LEVEL("level"),
        CAPACITY("capacity"),
        MONEY_COST("money_cost"),
        MINUTES_TO_COMPLETE("minutes_to_complete");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Placeholder row: every value is zero rather than absent, so code reading a default Bank sees
     * level 0 and no cost.
     */
    public Bank() {
        mId = 0;
        mLevel = 0;
        mCapacity = 0;
        mMoneyCost = 0;
        mMinutesToComplete = 0;
    }

    public Bank(final int id, final int level, final long capacity, final int moneyCost, final int minutesToComplete) {
        mId = id;
        mLevel = level;
        mCapacity = capacity;
        mMoneyCost = moneyCost;
        mMinutesToComplete = minutesToComplete;
    }
}
