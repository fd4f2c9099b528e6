/*
 * Maps one loot table row to an immutable Java object. Static constants give the table name, the
 * content MIME types and the column names, and PROJECTION lists those columns in the same order as
 * the full constructor's eight parameters. Instances keep one row's values in final fields, so
 * each is fixed once constructed.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class Loot extends DatabaseRow {


	public static final long serialVersionUID = -1516284367726561167L;
	public static final String TABLE_NAME = "loot";
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        LOOT_GROUP_ID("loot_group_id"), 
        LOOT_TYPE("loot_type"), 
        LOOT_ID("loot_id"), 
        QUANTITY("quantity"), 
        LOOT_WEIGHT("loot_weight"), 
        TAG("tag"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the SQL column text, for example "loot_group_id" for LOOT_GROUP_ID, whereas the
         * inherited Enum.name() would give "LOOT_GROUP_ID".
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.LOOT_GROUP_ID.getName(),
        ColumnName.LOOT_TYPE.getName(),
        ColumnName.LOOT_ID.getName(),
        ColumnName.QUANTITY.getName(),
        ColumnName.LOOT_WEIGHT.getName(),
        ColumnName.TAG.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final int mLootGroupId;
    public final String mLootType;
    public final int mLootId;
    public final int mQuantity;
    public final int mLootWeight;
    public final String mTag;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public Loot() {
       // Defaults are zero, empty strings and false, so no field is left null.
       mId = 0;
       mLootGroupId = 0;
       mLootType = "";
       mLootId = 0;
       mQuantity = 0;
       mLootWeight = 0;
       mTag = "";
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public Loot(int id, int lootGroupId, String lootType, int lootId, int quantity, int lootWeight, String tag, boolean isAvailable) {
        mId = id;
        mLootGroupId = lootGroupId;
        mLootType = lootType;
        mLootId = lootId;
        mQuantity = quantity;
        mLootWeight = lootWeight;
        mTag = tag;
        mIsAvailable = isAvailable;
    }
}
