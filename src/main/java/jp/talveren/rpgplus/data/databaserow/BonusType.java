/*
 * Holds one immutable row of the bonus_type table: an id, an internal name, a display name and two
 * flags. PROJECTION gives the five columns in the order the full constructor takes them. The
 * no-argument constructor leaves both strings empty and both flags false.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class BonusType extends DatabaseRow {
    public static final String TABLE_NAME = "bonus_type";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/bonus_type";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.bonus_type";
    public static final long serialVersionUID = 4975749396169557293L;

    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.DISPLAY_NAME.getName(), ColumnName.IS_INCREASE.getName(), ColumnName.IS_AVAILABLE.getName()};

    public final int mId;
    public final String mName;
    public final String mDisplayName;
    public final boolean mIsIncrease;
    public final boolean mIsAvailable;

    /**
     * getName yields the column text, such as display_name for DISPLAY_NAME, which is what
     * PROJECTION is built from.
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        IS_INCREASE("is_increase"),
        IS_AVAILABLE("is_available");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public BonusType() {
        mId = 0;
        mName = "";
        mDisplayName = "";
        mIsIncrease = false;
        mIsAvailable = false;
    }

    /**
     * This is the only accessor in the class; every other value is read straight from its public
     * final field. It returns the is_increase flag, which is false on a default row.
     */
    public boolean isIncrease() {
        return mIsIncrease;
    }

    public BonusType(final int id, final String name, final String displayName, final boolean isIncrease,
            final boolean isAvailable) {
        mId = id;
        mName = name;
        mDisplayName = displayName;
        mIsIncrease = isIncrease;
        mIsAvailable = isAvailable;
    }
}
