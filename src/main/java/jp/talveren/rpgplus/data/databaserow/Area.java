/*
 * Holds one immutable row of the area table: identity, type and subtype, unlock requirements, a
 * gold cost and two availability flags. Three constructors exist. One fills placeholders, one
 * takes every column in order, and a short one takes the flags as ints and leaves subtype, unlock
 * goal and gold cost at defaults. ColumnName supplies the column strings behind PROJECTION.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of data from the table "area".
 */
public class Area extends DatabaseRow {
    static public final String TABLE_NAME = "area";
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static final long serialVersionUID = -5234097792342914367L;

    /**
     * Holds all nine columns in enum order, matching the parameters of the full constructor.
     */
    @SuppressWarnings("unused")
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.NAME.getName(),
            ColumnName.AREA_TYPE.getName(),
            ColumnName.AREA_SUBTYPE.getName(),
            ColumnName.UNLOCK_LEVEL.getName(),
            ColumnName.UNLOCK_GOAL.getName(),
            ColumnName.GOLD_COST.getName(),
            ColumnName.IS_COMING_SOON.getName(),
            ColumnName.IS_AVAILABLE.getName(),
    };

    public final int mId;
    public final String mName;
    public final String mAreaType;
    public final String mAreaSubtype;
    public final int mUnlockLevel;
    public final int mUnlockGoal;
    /**
     * The cost is a long, while the unlock level and goal are int.
     */
    public final long mGoldCost;
    public final boolean mIsComingSoon;
    public final boolean mIsAvailable;

    /**
     * Strings default to empty and both flags to false, so a placeholder area reads as neither
     * coming soon nor available.
     */
    public Area() {
        this.mId = 0;
        this.mName = "";
        this.mAreaType = "";
        this.mAreaSubtype = "";
        this.mUnlockLevel = 0;
        this.mUnlockGoal = 0;
        this.mGoldCost = 0;
        this.mIsComingSoon = false;
        this.mIsAvailable = false;
    }

    public Area(int id, String name, String areaType, String areaSubtype, int unlockLevel,
            int unlockGoal, long goldCost, boolean isComingSoon, boolean isAvailable) {
        this.mId = id;
        this.mName = name;
        this.mAreaType = areaType;
        this.mAreaSubtype = areaSubtype;
        this.mUnlockLevel = unlockLevel;
        this.mUnlockGoal = unlockGoal;
        this.mGoldCost = goldCost;
        this.mIsComingSoon = isComingSoon;
        this.mIsAvailable = isAvailable;
    }

    /** 
     * Creates an area with default values for the remaining fields.
     */
    public Area(int id, String name, String areaType, int isComingSoon, int unlockLevel,
            int isAvailable) {
        // In this constructor the parameter order differs from the column order, since
        // isComingSoon comes before unlockLevel. Swapping those two int arguments still compiles
        // but stores the wrong values.
        this.mId = id;
        this.mName = name;
        this.mAreaType = areaType;
        // Any positive int counts as true, and zero or a negative int counts as false; for
        // example, 1 or 2 give true, while 0 or -1 give false.
        this.mIsComingSoon = (isComingSoon > 0);
        this.mUnlockLevel = unlockLevel;
        this.mIsAvailable = (isAvailable > 0);

        // The subtype is null here, not the empty string the no-argument constructor uses, so code
        // reading mAreaSubtype has to handle both cases.
        this.mAreaSubtype = null;
        this.mUnlockGoal = 0;
        this.mGoldCost = 0;
    }


    /** Provides the names associated with the table's columns. */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        AREA_TYPE("area_type"),
        AREA_SUBTYPE("area_subtype"),
        UNLOCK_LEVEL("unlock_level"),
        UNLOCK_GOAL("unlock_goal"),
        GOLD_COST("gold_cost"),
        IS_COMING_SOON("is_coming_soon"),
        IS_AVAILABLE("is_available"),
        ;


        /**
         * Holds the column string, such as area_subtype, whereas Enum.name() would return
         * AREA_SUBTYPE.
         */
        public final String name;

        // private constructor
        ColumnName(String s) {
            name = s;
        }

        /**
         * Gets the name associated with the column.
         *
         * @return The name associated with the column.
         */
        public String getName() {
            return name;
        }
    }
}
