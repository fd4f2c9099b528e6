/*
 * Holds one immutable daily reward row for a group rank event: the rank it applies to, soft
 * currency, xp and respect amounts, and up to three item grants stored as id/quantity pairs.
 * PROJECTION lists the fifteen columns in ColumnName order, so each constant's ordinal is its
 * index in a PROJECTION query. There is only the full constructor, so every row is built with all
 * values supplied.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class DailyGroupRankDailyReward extends DatabaseRow {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/daily_group_rank_daily_reward";
    public static final String TABLE_NAME = "daily_group_rank_daily_reward";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.daily_group_rank_daily_reward";
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.EVENT_ID.name,
        ColumnName.EVENT_TYPE.name,
        ColumnName.RANK.name,
        ColumnName.RANK_NAME.name,
        ColumnName.RANK_POINTS.name,
        ColumnName.SOFT_CURRENCY.name,
        ColumnName.XP.name,
        ColumnName.RESPECT.name,
        ColumnName.ITEM_ID_1.name,
        ColumnName.ITEM_QUANTITY_1.name,
        ColumnName.ITEM_ID_2.name,
        ColumnName.ITEM_QUANTITY_2.name,
        ColumnName.ITEM_ID_3.name,
        ColumnName.ITEM_QUANTITY_3.name };

    /**
     * Number of item id/quantity column pairs, matching the suffixes 1 to 3 on ITEM_ID and
     * ITEM_QUANTITY.
     */
    public static final int NUM_ITEMS = 3;

    public enum ColumnName {
        ID ("id"),
        EVENT_ID ("event_id"),
        EVENT_TYPE ("event_type"), 
        RANK ("rank"),
        RANK_NAME ("rank_name"),
        RANK_POINTS ("rank_points"),
        SOFT_CURRENCY ("soft_currency"),
        XP ("xp"),
        RESPECT ("respect"),
        ITEM_ID_1 ("item_id_1"),
        ITEM_QUANTITY_1 ("item_quantity_1"),
        ITEM_ID_2 ("item_id_2"),
        ITEM_QUANTITY_2 ("item_quantity_2"),
        ITEM_ID_3 ("item_id_3"),
        ITEM_QUANTITY_3 ("item_quantity_3");

        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int id;
    public final int eventId;
    public final String eventType;
    public final long rank;
    public final String rankName;
    public final long rankPoints;
    public final long softCurrency;
    public final long xp;
    public final long respect;
    /**
     * Item ids and quantities are declared as separate groups, and itemIdN pairs with
     * itemQuantityN by suffix, e.g. itemId2 with itemQuantity2.
     */
    public final int itemId1;
    public final int itemId2;
    public final int itemId3;
    public final long itemQuantity1;
    public final long itemQuantity2;
    public final long itemQuantity3;


    /**
     * Argument order differs from column order: the columns interleave id and quantity (item_id_1,
     * item_quantity_1, item_id_2 and so on), but here all three ids come first, then all three
     * quantities. Passing cursor values in column order would swap ids and quantities.
     */
    public DailyGroupRankDailyReward (int id, int eventId, String eventType, long rank, String rankName, long rankPoints, long softCurrency, long xp, long respect, int itemId1, int itemId2, int itemId3, long itemQuantity1, long itemQuantity2, long itemQuantity3) {
        this.id = id;
        this.eventId = eventId;
        this.eventType = eventType;
        this.rank = rank;
        this.rankName = rankName;
        this.rankPoints = rankPoints;
        this.softCurrency = softCurrency;
        this.xp = xp;
        this.respect = respect;
        this.itemId1 = itemId1;
        this.itemId2 = itemId2;
        this.itemId3 = itemId3;
        this.itemQuantity1 = itemQuantity1;
        this.itemQuantity2 = itemQuantity2;
        this.itemQuantity3 = itemQuantity3;
    }
}
