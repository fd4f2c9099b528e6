/*
 * Holds one row of the ac_random_store_refresh_cost table, pairing a refresh_count with its
 * gold_cost in three final int fields.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AcRandomStoreRefreshCost extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_random_store_refresh_cost";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_random_store_refresh_cost";
    public static final String TABLE_NAME          = "ac_random_store_refresh_cost";
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.REFRESH_COUNT.getName(),
                                                      ColumnName.GOLD_COST.getName()};

    public enum ColumnName {
        ID("id"),
        REFRESH_COUNT("refresh_count"),
        GOLD_COST("gold_cost");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int  id;
    /**
     * Both values are fixed at construction, and this class does no lookup from a count to its
     * cost.
     */
    public final int  refresh_count;
    public final int  gold_cost;

    /**
     * Empty row: all three fields are 0.
     */
    public AcRandomStoreRefreshCost() {
        this.id = 0;
        this.refresh_count = 0;
        this.gold_cost = 0;
    }

    public AcRandomStoreRefreshCost(int aId, int aRefreshCount, int aGoldCost) {
        this.id = aId;
        this.refresh_count = aRefreshCount;
        this.gold_cost = aGoldCost;
    }
}
