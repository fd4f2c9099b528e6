/*
 * Holds one read-only row of the character_class table. Its seven columns are named by ColumnName
 * and appear in the same order in PROJECTION, the fields and the full constructor. The no-argument
 * constructor yields a row of zeros, empty strings and false.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * [CharacterClass]
 * This class represents a single row in the character_class table of the database.
 */
public class CharacterClass extends DatabaseRow {
    public static final String TABLE_NAME = "character_class";
    public static final String CONTENT_TYPE =  "vnd.android.cursor.dir/character_class";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.character_class";

    public static final long serialVersionUID = -4447236622603262341L;
    
    public enum ColumnName {
        /* @formatter:off */
        ID("id"),
        NAME("name"),
        DESCRIPTION("description"),
        MONEY_COST("money_cost"),
        GOLD_COST("gold_cost"),
        DISPLAY_ORDER("display_order"), 
        IS_AVAILABLE("is_available");
        /* @formatter:on */

        public final String name;

        private ColumnName( String name ) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    };

    /**
     * In a query using this projection, column 0 is id, 3 is money_cost, 4 is gold_cost and 6 is
     * is_available, matching the constructor's parameter order.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.DESCRIPTION.getName(), ColumnName.MONEY_COST.getName(), ColumnName.GOLD_COST.getName(),
            ColumnName.DISPLAY_ORDER.getName(), ColumnName.IS_AVAILABLE.getName() };

    /* @formatter:off */
    public final int mId;
    public final String mName;
    public final String mDescription;
    /**
     * Both costs are ints here, capped at 2^31-1, while the cost fields in Building are longs.
     */
    public final int mMoneyCost;
    public final int mGoldCost;
    public final int mDisplayOrder;
    public final boolean mIsAvailable;
    /* @formatter:on */

    /*
     * Constructor that takes a value for every column.
     */
    public CharacterClass( int id, String name, String description, int moneyCost, int goldCost, int displayOrder,
            boolean isAvailable ) {
        // Values are stored as given; nothing checks for null strings or negative costs.
        mId = id;
        mName = name;
        mDescription = description;
        mMoneyCost = moneyCost;
        mGoldCost = goldCost;
        mDisplayOrder = displayOrder;
        mIsAvailable = isAvailable;
    }

    public CharacterClass() {
        mId = 0;
        mName = "";
        mDescription = "";
        mMoneyCost = 0;
        mGoldCost = 0;
        mDisplayOrder = 0;
        // A default row is marked unavailable, with empty strings rather than null.
        mIsAvailable = false;
    }
}
