/*
 * Holds one read-only row of the character_class_buff table. ColumnName names its six columns, and
 * PROJECTION lists them in enum order. The fields and the full constructor follow that same order.
 * The no-argument constructor gives a row of zeros, an empty buff type and false.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * [CharacterClassBuff]
 * This class represents a single row in the character_class_buff table of the database.
 */
public class CharacterClassBuff extends DatabaseRow {
    public static final String TABLE_NAME = "character_class_buff";
    public static final String CONTENT_TYPE =  "vnd.android.cursor.dir/character_class_buff";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.character_class_buff";

    public static final long serialVersionUID = -7362062412215094369L;
    
    public enum ColumnName {
        /* @formatter:off */
        ID("id"),
        CHARACTER_CLASS_ID("character_class_id"),
        BUFF_TYPE("buff_type"),
        ADDITIVE("additive"),
        MULTIPLICATIVE("multiplicative"),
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
     * Six column strings; in a query using this projection, column 1 is character_class_id and
     * column 5 is is_available.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.CHARACTER_CLASS_ID.getName(), ColumnName.BUFF_TYPE.getName(), ColumnName.ADDITIVE.getName(),
            ColumnName.MULTIPLICATIVE.getName(), ColumnName.IS_AVAILABLE.getName() };

    /* @formatter:off */
    public final int mId;
    public final int mCharacterClassId;
    public final String mBuffType;
    /**
     * The additive part is an int and the multiplicative part a float, kept as separate columns;
     * this class stores both and applies neither.
     */
    public final int mAdditive;
    public final float mMultiplicative;
    public final boolean mIsAvailable;
    /* @formatter:on */

    /*
     * Constructor that takes a value for every column.
     */
    public CharacterClassBuff( int id, int characterClassId, String buffType, int additive, float multiplicative,
            boolean isAvailable ) {
        // Arguments are stored as given, with no checks on ids, null buff types or value ranges.
        mId = id;
        mCharacterClassId = characterClassId;
        mBuffType = buffType;
        mAdditive = additive;
        mMultiplicative = multiplicative;
        mIsAvailable = isAvailable;
    }

    public CharacterClassBuff() {
        mId = 0;
        mCharacterClassId = 0;
        mBuffType = "";
        mAdditive = 0;
        // The default multiplier is 0.0f, not 1.0f, so multiplying by a default row's factor gives
        // 0, e.g. 50 × 0.0 = 0.
        mMultiplicative = 0.0f;
        mIsAvailable = false;
    }
}
