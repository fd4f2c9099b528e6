/*
 * Holds one immutable row of the lockbox_drop table: ColumnName names the six columns, PROJECTION
 * lists them in enum order so index i equals ordinal i, and the constructors set the final fields
 * to defaults or caller values.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class LockboxDrop extends DatabaseRow {
    public static final long serialVersionUID = 8550908185580802648L;
    public static final String TABLE_NAME = "lockbox_drop";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.lockbox_drop";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lockbox_drop";

    /**
     * Six constants whose ordinals 0 to 5 match their PROJECTION positions; for example
     * IS_AVAILABLE is 5.
     */
    public enum ColumnName {
        ID("id"),
        EVENT_ID("event_id"),
        ITEM_ID("item_id"),
        MIN_ENERGY_REQUIRED("min_energy_required"),
        DROP_RATE("drop_rate"),
        IS_AVAILABLE("is_available");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final String[] PROJECTION = {
        ColumnName.ID.getName(),
        ColumnName.EVENT_ID.getName(),
        ColumnName.ITEM_ID.getName(),
        ColumnName.MIN_ENERGY_REQUIRED.getName(),
        ColumnName.DROP_RATE.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final int mEventId;
    public final int mItemId;
    public final int mMinEnergyRequired;
    /**
     * Float with no range check in this class; a default row has 0.f here and mIsAvailable false.
     */
    public final float mDropRate;
    public final boolean mIsAvailable;

    public LockboxDrop() {
        mId = 0;
        mEventId = 0;
        mItemId = 0;
        mMinEnergyRequired = 0;
        mDropRate = 0.f;
        mIsAvailable = false;
    }

    /**
     * Arguments follow PROJECTION order; for example DROP_RATE is ordinal 4 and the fifth
     * parameter.
     */
    public LockboxDrop(final int mId, final int mEventId, final int mItemId, final int mMinEnergyRequired, final float mDropRate,
                       final boolean mIsAvailable) {
        this.mId = mId;
        this.mEventId = mEventId;
        this.mItemId = mItemId;
        this.mMinEnergyRequired = mMinEnergyRequired;
        this.mDropRate = mDropRate;
        this.mIsAvailable = mIsAvailable;
    }
}
