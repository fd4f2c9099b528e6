/*
 * Holds one read-only row of the building_upgrade table. ColumnName ties 11 constants to their
 * column strings, and PROJECTION lists those strings in enum order. The fields and the full
 * constructor follow that same order. The no-argument constructor gives a row of zeros and an
 * empty string.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * [BuildingUpgrade]
 * This class represents a single row in the building_upgrade table of the database.
 */
public class BuildingUpgrade extends DatabaseRow {
    public static final String TABLE_NAME = "building_upgrade";
    public static final String CONTENT_TYPE =  "vnd.android.cursor.dir/building_upgrade";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.building_upgrade";
    
    public static final long serialVersionUID = -2778277842571992586L;
    
    public enum ColumnName {
        /* @formatter:off */
        ID("id"), 
        BUILDING_ID("building_id"), 
        UPGRADE_LEVEL("upgrade_level"),
        COST("cost"),
        BUILDING_DEFENSE("building_defense"), 
        ITEM_DEFENSE("item_defense"),
        OUTPUT("output"),
        ENHANCEMENT_TYPE("enhancement_type"),
        ENHANCEMENT_ADDITIVE("enhancement_additive"),
        ENHANCEMENT_MULTIPLICATIVE("enhancement_multiplicative"), 
        UPGRADE_TIME("upgrade_time");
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
     * Eleven column strings in enum order; in a query using this projection, column 0 is id, 1 is
     * building_id and 10 is upgrade_time, matching the constructor's parameters.
     */
    public static final String[] PROJECTION = new String[] { 
        ColumnName.ID.getName(), 
        ColumnName.BUILDING_ID.getName(), 
        ColumnName.UPGRADE_LEVEL.getName(), 
        ColumnName.COST.getName(), 
        ColumnName.BUILDING_DEFENSE.getName(), 
        ColumnName.ITEM_DEFENSE.getName(), 
        ColumnName.OUTPUT.getName(),
        ColumnName.ENHANCEMENT_TYPE.getName(), 
        ColumnName.ENHANCEMENT_ADDITIVE.getName(),
        ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(), 
        ColumnName.UPGRADE_TIME.getName()
    };

    /* @formatter:off */
    public final int mId;
    public final int mBuildingId;
    public final int mUpgradeLevel;
    /**
     * Cost is a long, allowing values up to 2^63-1, while the other counts here are ints.
     */
    public final long mCost;
    public final int mBuildingDefense;
    public final int mItemDefense;
    public final int mOutput;
    public final String mEnhancementType;
    public final int mEnhancementAdditive;
    public final float mEnhancementMultiplicative;
    /**
     * Upgrade time is a float, so fractional values are kept.
     */
    public final float mUpgradeTime;
    /* @formatter:on */

    /*
     * Constructor that takes a value for every column.
     */
    public BuildingUpgrade( int id, int buildingId, int upgradeLevel, long cost, int buildingDefense, int itemDefense,
            int output, String enhancementType, int enhacementAdditive, float enhancementMultiplicative,
            float upgradeTime ) {
        // Arguments are stored as given, with no range or null checks; the parameter
        // enhacementAdditive feeds mEnhancementAdditive.
        mId = id;
        mBuildingId = buildingId;
        mUpgradeLevel = upgradeLevel;
        mCost = cost;
        mBuildingDefense = buildingDefense;
        mItemDefense = itemDefense;
        mOutput = output;
        mEnhancementType = enhancementType;
        mEnhancementAdditive = enhacementAdditive;
        mEnhancementMultiplicative = enhancementMultiplicative;
        mUpgradeTime = upgradeTime;
    }

    public BuildingUpgrade() {
        mId = 0;
        mBuildingId = 0;
        mUpgradeLevel = 0;
        mCost = 0;
        mBuildingDefense = 0;
        mItemDefense = 0;
        mOutput = 0;
        // Enhancement type defaults to an empty string, not null, and the multiplier defaults to
        // 0.0f, not 1.0f.
        mEnhancementType = "";
        mEnhancementAdditive = 0;
        mEnhancementMultiplicative = 0.0f;
        mUpgradeTime = 0.0f;
    }
}
