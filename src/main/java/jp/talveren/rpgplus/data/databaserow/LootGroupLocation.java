/*
 * Maps one loot_group_location row to an immutable object whose fields carry a level range, an A/B
 * test group, an energy requirement, a source, an action type and the linked loot group id. The
 * nine ColumnName constants, PROJECTION and the full constructor's parameters all run in the same
 * order, so the Nth projected column feeds the Nth constructor argument. Default instances have
 * zero ids and limits and an empty action type.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class LootGroupLocation extends DatabaseRow {


	public static final long serialVersionUID = 7505748102771049533L;
	public static final String TABLE_NAME = "loot_group_location";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        MIN_LEVEL("min_level"), 
        MAX_LEVEL("max_level"), 
        AB_TEST_GROUP("ab_test_group"), 
        MIN_ENERGY_REQUIRED("min_energy_required"), 
        SOURCE_ID("source_id"), 
        ACTION_TYPE("action_type"), 
        LOOT_GROUP_ID("loot_group_id"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text such as "min_energy_required" rather than the constant name
         * MIN_ENERGY_REQUIRED.
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.MIN_LEVEL.getName(),
        ColumnName.MAX_LEVEL.getName(),
        ColumnName.AB_TEST_GROUP.getName(),
        ColumnName.MIN_ENERGY_REQUIRED.getName(),
        ColumnName.SOURCE_ID.getName(),
        ColumnName.ACTION_TYPE.getName(),
        ColumnName.LOOT_GROUP_ID.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final int mMinLevel;
    public final int mMaxLevel;
    public final int mAbTestGroup;
    public final int mMinEnergyRequired;
    public final int mSourceId;
    public final String mActionType;
    public final int mLootGroupId;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public LootGroupLocation() {
       mId = 0;
       // Both level bounds default to 0, so a default instance has the range 0 to 0.
       mMinLevel = 0;
       mMaxLevel = 0;
       mAbTestGroup = 0;
       mMinEnergyRequired = 0;
       mSourceId = 0;
       mActionType = "";
       mLootGroupId = 0;
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public LootGroupLocation(int id, int minLevel, int maxLevel, int abTestGroup, int minEnergyRequired, int sourceId, String actionType, int lootGroupId, boolean isAvailable) {
        mId = id;
        mMinLevel = minLevel;
        mMaxLevel = maxLevel;
        mAbTestGroup = abTestGroup;
        mMinEnergyRequired = minEnergyRequired;
        mSourceId = sourceId;
        mActionType = actionType;
        mLootGroupId = lootGroupId;
        mIsAvailable = isAvailable;
    }
}
