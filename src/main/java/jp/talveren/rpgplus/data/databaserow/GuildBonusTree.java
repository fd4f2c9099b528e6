/*
 * Holds one immutable guild bonus tree row that places an item at a breadth and depth position,
 * with its max level and prerequisite count. It has no id column, and PROJECTION lists its five
 * columns in ColumnName order, so ordinals match column positions.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class GuildBonusTree extends DatabaseRow {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/guild_bonus_tree";
    public static final String TABLE_NAME = "guild_bonus_tree";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.guild_bonus_tree";
    public static final long serialVersionUID = -7240199911740554253L;
    public static final String[] PROJECTION = new String[] {
        ColumnName.BREADTH.name,
        ColumnName.MAX_LEVEL.name,
        ColumnName.DEPTH.name,
        ColumnName.PREREQ_COUNT.name,
        ColumnName.ITEM_ID.name };

    public enum ColumnName {
        BREADTH ("breadth"),
        MAX_LEVEL ("max_level"),
        DEPTH ("depth"),
        PREREQ_COUNT ("prereq_count"),
        ITEM_ID ("item_id");

        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int mBreadth;
    public final int mMaxLevel;
    public final int mDepth;
    /**
     * A count only; which entries are the prerequisites is not held in this row.
     */
    public final int mPrereqCount;
    public final int mItemId;

    /**
     * Default row with every int at zero, including mItemId.
     */
    public GuildBonusTree () {
        this.mBreadth = 0;
        this.mMaxLevel = 0;
        this.mDepth = 0;
        this.mPrereqCount = 0;
        this.mItemId = 0;
    }


    /**
     * Values are stored as given, so a negative depth or breadth is not rejected.
     */
    public GuildBonusTree (int breadth, int maxLevel, int depth, int prereqCount, int itemId) {
        this.mBreadth = breadth;
        this.mMaxLevel = maxLevel;
        this.mDepth = depth;
        this.mPrereqCount = prereqCount;
        this.mItemId = itemId;
    }
}
