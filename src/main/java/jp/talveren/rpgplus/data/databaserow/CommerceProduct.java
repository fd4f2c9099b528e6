/*
 * Holds one immutable row of the commerce_product table. PROJECTION lists its thirteen column
 * names in the same order as the ColumnName constants, so a constant's ordinal is its column index
 * in a query that uses PROJECTION. Both constructors fill every final field, and the no-argument
 * one yields zeros, empty strings and false, so no field is left null.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class CommerceProduct extends DatabaseRow {

    /**
     * Directory MIME type for a set of rows; CONTENT_ITEM_TYPE is the single-row form, following
     * the Android cursor type convention.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/commerce_product";
    public static final String TABLE_NAME = "commerce_product";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.commerce_product";
    public static final long serialVersionUID = -640928476800220864L;
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.NAME.name,
        ColumnName.DESCRIPTION.name,
        ColumnName.TYPE.name,
        ColumnName.APP_STORE_KEY.name,
        ColumnName.BASE_AMOUNT.name,
        ColumnName.ACTUAL_AMOUNT.name,
        ColumnName.GOLD_COST.name,
        ColumnName.USD_COST.name,
        ColumnName.IN_STORE.name,
        ColumnName.IS_AVAILABLE.name,
        ColumnName.DISPLAY_ORDER.name,
        ColumnName.BEST_VALUE.name };

    public enum ColumnName {
        ID ("id"),
        NAME ("name"),
        DESCRIPTION ("description"),
        TYPE ("type"),
        APP_STORE_KEY ("app_store_key"),
        BASE_AMOUNT ("base_amount"),
        ACTUAL_AMOUNT ("actual_amount"),
        GOLD_COST ("gold_cost"),
        USD_COST ("usd_cost"),
        IN_STORE ("in_store"),
        IS_AVAILABLE ("is_available"),
        DISPLAY_ORDER ("display_order"),
        BEST_VALUE ("best_value");

        /**
         * Distinct from Enum.name(): ID.name is "id", the SQL column, while ID.name() returns
         * "ID", the constant's own name. Build queries from this field or from getName().
         */
        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int mId;
    public final String mName;
    public final String mDescription;
    public final String mType;
    public final String mAppStoreKey;
    public final int mBaseAmount;
    public final float mActualAmount;
    public final int mGoldCost;
    public final int mUsdCost;
    public final boolean mInStore;
    /**
     * Kept as an int rather than a boolean like mInStore and mBestValue, so the stored value
     * passes through unchanged instead of being reduced to true or false.
     */
    public final int mIsAvailable;
    public final int mDisplayOrder;
    public final boolean mBestValue;

    public CommerceProduct () {
        this.mId = 0;
        this.mName = "";
        this.mDescription = "";
        this.mType = "";
        this.mAppStoreKey = "";
        this.mBaseAmount = 0;
        this.mActualAmount = 0;
        this.mGoldCost = 0;
        this.mUsdCost = 0;
        this.mInStore = false;
        this.mIsAvailable = 0;
        this.mDisplayOrder = 0;
        this.mBestValue = false;
    }


    /**
     * Arguments are stored as given with no checks, so a null string stays null, unlike with the
     * no-argument constructor.
     */
    public CommerceProduct (int id, String name, String description, String type, String appStoreKey, int baseAmount, float actualAmount, int goldCost, int usdCost, boolean inStore, int isAvailable, int displayOrder, boolean bestValue) {
        this.mId = id;
        this.mName = name;
        this.mDescription = description;
        this.mType = type;
        this.mAppStoreKey = appStoreKey;
        this.mBaseAmount = baseAmount;
        this.mActualAmount = actualAmount;
        this.mGoldCost = goldCost;
        this.mUsdCost = usdCost;
        this.mInStore = inStore;
        this.mIsAvailable = isAvailable;
        this.mDisplayOrder = displayOrder;
        this.mBestValue = bestValue;
    }
}
