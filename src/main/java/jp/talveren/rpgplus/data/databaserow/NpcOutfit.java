/*
 * Maps one npc_outfit row to an immutable object holding a gender, eight appearance strings from
 * body to facial hair, and an availability flag. ColumnName, PROJECTION and the full constructor
 * list the eleven columns in one shared order, so adding a column means changing all three in
 * step. Default instances have id 0, empty strings and false.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class NpcOutfit extends DatabaseRow {


	public static final long serialVersionUID = 873501858643681358L;
	public static final String TABLE_NAME = "npc_outfit";
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        GENDER("gender"), 
        BODY("body"), 
        TOP("top"), 
        BOTTOM("bottom"), 
        HAIR("hair"), 
        HAT("hat"), 
        MASK("mask"), 
        GLASSES("glasses"), 
        FACIAL_HAIR("facial_hair"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text, e.g. "facial_hair" for FACIAL_HAIR.
         */
        public String getName() {
            return this.name;
        }
    };
    /**
     * Eleven names in the order of the full constructor's parameters; id comes first and
     * is_available last.
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.GENDER.getName(),
        ColumnName.BODY.getName(),
        ColumnName.TOP.getName(),
        ColumnName.BOTTOM.getName(),
        ColumnName.HAIR.getName(),
        ColumnName.HAT.getName(),
        ColumnName.MASK.getName(),
        ColumnName.GLASSES.getName(),
        ColumnName.FACIAL_HAIR.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final String mGender;
    public final String mBody;
    public final String mTop;
    public final String mBottom;
    public final String mHair;
    public final String mHat;
    public final String mMask;
    public final String mGlasses;
    public final String mFacialHair;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public NpcOutfit() {
       // Every string slot defaults to empty, so a default outfit holds no null fields.
       mId = 0;
       mGender = "";
       mBody = "";
       mTop = "";
       mBottom = "";
       mHair = "";
       mHat = "";
       mMask = "";
       mGlasses = "";
       mFacialHair = "";
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public NpcOutfit(int id, String gender, String body, String top, String bottom, String hair, String hat, String mask, String glasses, String facialHair, boolean isAvailable) {
        mId = id;
        mGender = gender;
        mBody = body;
        mTop = top;
        mBottom = bottom;
        mHair = hair;
        mHat = hat;
        mMask = mask;
        mGlasses = glasses;
        mFacialHair = facialHair;
        mIsAvailable = isAvailable;
    }
}
