/*
 * Represents one immutable row of the bonus_carrier table, pairing a carrier given by a type
 * string and an id with a bonus group id and an availability flag. PROJECTION names the five
 * columns in the order the full constructor takes them. The no-argument constructor fills in
 * zeros, an empty type string and false.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class BonusCarrier extends DatabaseRow {
    public static final String TABLE_NAME = "bonus_carrier";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/bonus_carrier";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.bonus_carrier";
    public static final long serialVersionUID = 782391297361595899L;

    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.CARRIER_TYPE.getName(),
            ColumnName.CARRIER_ID.getName(), ColumnName.BONUS_GROUP_ID.getName(),
            ColumnName.IS_AVAILABLE.getName()};

    public final int mId;
    public final String mCarrierType;
    public final int mCarrierId;
    public final int mBonusGroupId;
    public final boolean mIsAvailable;

    /**
     * Column text comes from getName, for example carrier_type for CARRIER_TYPE, not from the
     * constant's own name().
     */
    public enum ColumnName {
        ID("id"),
        CARRIER_TYPE("carrier_type"),
        CARRIER_ID("carrier_id"),
        BONUS_GROUP_ID("bonus_group_id"),
        IS_AVAILABLE("is_available");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Defaults to unavailable, so a placeholder row built this way reads as switched off, and the
     * type string is empty rather than null.
     */
    public BonusCarrier() {
        mId = 0;
        mCarrierType = "";
        mCarrierId = 0;
        mBonusGroupId = 0;
        mIsAvailable = false;
    }

    public BonusCarrier(final int id, final String carrierType, final int carrierId, final int bonusGroupId,
            final boolean isAvailable) {
        mId = id;
        mCarrierType = carrierType;
        mCarrierId = carrierId;
        mBonusGroupId = bonusGroupId;
        mIsAvailable = isAvailable;
    }
}
