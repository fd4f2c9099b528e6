/*
 * Holds one row of the store_package table as an immutable value made of five int columns, each
 * set once by a constructor, with all defaults zero. ColumnName and PROJECTION list the columns in
 * the constructor's parameter order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class StorePackage extends DatabaseRow {

    public final int mId;
    public final int mStoreGroupId;
    public final int mStorePackageId;
    public final int mItemId;
    public final int mQuantity;

    public StorePackage() {
        mId              = 0;
        mStoreGroupId   = 0;
        mStorePackageId = 0;
        mItemId         = 0;
        mQuantity       = 0;
    }

    /**
     * No checks are made, so zero or negative ids and quantities are stored exactly as given.
     */
    public StorePackage(final int id, final int storeGroupId, final int storePackageId,
            final int itemId, final int quantity) {
        mId = id;
        mStoreGroupId = storeGroupId;
        mStorePackageId = storePackageId;
        mItemId = itemId;
        mQuantity = quantity;
    }
    public static final long serialVersionUID = 2201000685097575699L;

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/store_package";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.store_package";

    public static final String TABLE_NAME = "store_package";

    /**
     * getName() gives the column string, for example store_group_id, while Enum.name() gives
     * STORE_GROUP_ID.
     */
    public static enum ColumnName {
        ID("id"), STORE_GROUP_ID("store_group_id"), STORE_PACKAGE_ID("store_package_id"),
        ITEM_ID("item_id"), QUANTITY("quantity");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The five column strings in constructor order, so index i of a query made with this
     * projection feeds the i-th argument.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.STORE_GROUP_ID.getName(), ColumnName.STORE_PACKAGE_ID.getName(),
            ColumnName.ITEM_ID.getName(), ColumnName.QUANTITY.getName() };
}
