/*
 * Maps one mystery_gift row to an immutable object: the owning mystery group id, an object type
 * and id, a quantity, a weight and a tag. PROJECTION lists the seven columns in the same order as
 * the full constructor's parameters. Unlike the loot tables in this package, it has no
 * is_available column or field.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class MysteryGift extends DatabaseRow {


	public static final long serialVersionUID = 4989325924292653980L;
	public static final String TABLE_NAME = "mystery_gift";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        MYSTERY_GROUP_ID("mystery_group_id"), 
        TYPE("type"), 
        OBJECT_ID("object_id"), 
        QUANTITY("quantity"), 
        MYSTERY_GIFT_WEIGHT("mystery_gift_weight"), 
        TAG("tag"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text, e.g. "mystery_gift_weight" for MYSTERY_GIFT_WEIGHT.
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.MYSTERY_GROUP_ID.getName(),
        ColumnName.TYPE.getName(),
        ColumnName.OBJECT_ID.getName(),
        ColumnName.QUANTITY.getName(),
        ColumnName.MYSTERY_GIFT_WEIGHT.getName(),
        ColumnName.TAG.getName()
    };

    public final int mId;
    public final int mMysteryGroupId;
    public final String mType;
    public final int mObjectId;
    public final int mQuantity;
    public final int mMysteryGiftWeight;
    public final String mTag;

    // This constructor creates a model with default values.
    public MysteryGift() {
       // Defaults are zero numbers and empty strings, leaving no field null.
       mId = 0;
       mMysteryGroupId = 0;
       mType = "";
       mObjectId = 0;
       mQuantity = 0;
       mMysteryGiftWeight = 0;
       mTag = "";
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public MysteryGift(int id, int mysteryGroupId, String type, int objectId, int quantity, int mysteryGiftWeight, String tag) {
        mId = id;
        mMysteryGroupId = mysteryGroupId;
        mType = type;
        mObjectId = objectId;
        mQuantity = quantity;
        mMysteryGiftWeight = mysteryGiftWeight;
        mTag = tag;
    }
}
