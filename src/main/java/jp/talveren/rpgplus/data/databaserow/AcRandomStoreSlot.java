/*
 * Represents one row of the ac_random_store_slot table, with the usual column enum, projection and
 * two final int fields.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * 
 * Stores information about the AC Random Store slots.
 * Each slot requires a minimum AC building level.
 *
 */
public class AcRandomStoreSlot extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_random_store_slot";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_random_store_slot";
    public static final String TABLE_NAME          = "ac_random_store_slot";
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.REQUIRED_AC_BUILDING_LEVEL.getName()};

    public enum ColumnName {
        ID("id"),
        REQUIRED_AC_BUILDING_LEVEL("required_ac_building_level");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int    id;
    /**
     * A plain int that this class neither validates nor compares with any level.
     */
    public final int    required_ac_building_level;

    /**
     * Empty row: id 0 and a required level of 0.
     */
    public AcRandomStoreSlot() {
        this.id = 0;
        this.required_ac_building_level = 0;
    }

    public AcRandomStoreSlot(int aId, int aRequiredAcBuildingLevel) {
        this.id = aId;
        this.required_ac_building_level = aRequiredAcBuildingLevel;
    }
}
