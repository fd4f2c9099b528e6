/*
 * Maps one mystery_group row to an immutable object covering name, cache key, gifts to reward,
 * gold cost, store flag, display order, a start date and a duration in hours. PROJECTION lists
 * nine column names in constructor order. The start date is held as a java.util.Date and the
 * duration as a long hour count.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class MysteryGroup extends DatabaseRow {


	/**
	 * Fixed stream identifier that Java serialization uses when this row is serialized.
	 */
	public static final long serialVersionUID = -1744101748314694090L;
	public static final String TABLE_NAME = "mystery_group";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        NAME("name"), 
        BASE_CACHE_KEY("base_cache_key"), 
        NUMBER_GIFTS_TO_REWARD("number_gifts_to_reward"), 
        GOLD_COST("gold_cost"), 
        IN_STORE("in_store"), 
        DISPLAY_ORDER("display_order"), 
        START_DATE("start_date"), 
        DURATION_HOURS("duration_hours"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text, e.g. "number_gifts_to_reward" for NUMBER_GIFTS_TO_REWARD.
         */
        public String getName() {
            return this.name;
        }
    };
    /**
     * Nine column names in the order of the full constructor's parameters, ending with start_date
     * and duration_hours.
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.BASE_CACHE_KEY.getName(),
        ColumnName.NUMBER_GIFTS_TO_REWARD.getName(),
        ColumnName.GOLD_COST.getName(),
        ColumnName.IN_STORE.getName(),
        ColumnName.DISPLAY_ORDER.getName(),
        Npc.ColumnName.START_DATE.getName(),
        ColumnName.DURATION_HOURS.getName()
    };

    public final int mId;
    public final String mName;
    public final String mBaseCacheKey;
    public final int mNumberGiftsToReward;
    public final int mGoldCost;
    public final boolean mInStore;
    public final int mDisplayOrder;
    /**
     * Kept as given; this class computes nothing from the start date and the hour count.
     */
    public final Date mStartDate;
    public final long mDurationHours;

    // This constructor creates a model with default values.
    public MysteryGroup() {
       mId = 0;
       mName = "";
       mBaseCacheKey = "";
       mNumberGiftsToReward = 0;
       mGoldCost = 0;
       mInStore = false;
       mDisplayOrder = 0;
       // Date(0L) is the epoch, so a default group has a non-null start date instead of null.
       mStartDate = new Date(0L);
       mDurationHours = 0L;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public MysteryGroup(int id, String name, String baseCacheKey, int numberGiftsToReward, int goldCost, boolean inStore, int displayOrder, Date startDate, long durationHours) {
        mId = id;
        mName = name;
        mBaseCacheKey = baseCacheKey;
        mNumberGiftsToReward = numberGiftsToReward;
        mGoldCost = goldCost;
        mInStore = inStore;
        mDisplayOrder = displayOrder;
        mStartDate = startDate;
        mDurationHours = durationHours;
    }
}
