/*
 * Holds one row of the store_package_detail table as an immutable value: an int id, a name and
 * three long costs, set once by a constructor. The no-argument constructor gives zero and an empty
 * name. ColumnName and PROJECTION follow the full constructor's parameter order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The details for a store package deal
 */
public class StorePackageDetail extends DatabaseRow {

    public final int    mId;
    public final String mName;
    /**
     * The three costs are long, so each can exceed Integer.MAX_VALUE.
     */
    public final long   mMoneyCost;
    public final long   mGoldCost;
    public final long   mRespectCost;

    public StorePackageDetail() {
        mId           = 0;
        mName         = "";
        mMoneyCost    = 0L;
        mGoldCost     = 0L;
        mRespectCost  = 0L;
    }

    /**
     * Values are stored unchecked, and the argument order of money, gold, then respect matches
     * MONEY_COST, GOLD_COST and RESPECT_COST in PROJECTION.
     */
    public StorePackageDetail(final int id, final String name, final long moneyCost, final long goldCost,
            final long respectCost) {
        mId = id;
        mName = name;
        mMoneyCost = moneyCost;
        mGoldCost = goldCost;
        mRespectCost = respectCost;
    }
    public static final long serialVersionUID = 4823501021342558293L;

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/store_package_detail";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.store_package_detail";

    public static final String TABLE_NAME = "store_package_detail";

    /**
     * getName() returns the snake_case column string, while the inherited Enum.name() returns the
     * constant, such as RESPECT_COST.
     */
    public static enum ColumnName {
        ID("id"), NAME("name"), MONEY_COST("money_cost"), GOLD_COST("gold_cost"), RESPECT_COST(
                "respect_cost");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Five column strings in enum and constructor order, so query column i maps to constructor
     * argument i.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.NAME.getName(), ColumnName.MONEY_COST.getName(),
            ColumnName.GOLD_COST.getName(), ColumnName.RESPECT_COST.getName() };
}
