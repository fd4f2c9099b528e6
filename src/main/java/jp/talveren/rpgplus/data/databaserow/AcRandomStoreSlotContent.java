/*
 * Represents one row of the ac_random_store_slot_content table: a link from slot_id to
 * item_group_id, limited by a minimum and a maximum building level. All values are held as final
 * ints.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * 
 * A mapping of an AC Random Store Slot to an AC Item Group,
 * valid within a range of AC building levels.
 */
public class AcRandomStoreSlotContent extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_random_store_slot_content";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_random_store_slot_content";
    public static final String TABLE_NAME          = "ac_random_store_slot_content";
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.SLOT_ID.getName(),
                                                      ColumnName.ITEM_GROUP_ID.getName(),
                                                      ColumnName.MIN_AC_BUILDING_LEVEL.getName(),
                                                      ColumnName.MAX_AC_BUILDING_LEVEL.getName()};

    public enum ColumnName {
        ID("id"),
        SLOT_ID("slot_id"),
        ITEM_GROUP_ID("item_group_id"),
        MIN_AC_BUILDING_LEVEL("min_ac_building_level"),
        MAX_AC_BUILDING_LEVEL("max_ac_building_level");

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
     * Holds the slot's id as an int; nothing here resolves it to an AcRandomStoreSlot object.
     */
    public final int    slot_id;
    public final int    item_group_id;
    /**
     * The two bounds are stored as given, without checking that min is not above max.
     */
    public final int    min_ac_building_level;
    public final int    max_ac_building_level;

    public AcRandomStoreSlotContent() {
        this.id = 0;
        this.slot_id = 0;
        this.item_group_id = 0;
        this.min_ac_building_level = 0;
        this.max_ac_building_level = 0;
    }

    /**
     * Parameters follow PROJECTION order: id, slot, item group, then minimum and maximum level.
     */
    public AcRandomStoreSlotContent(int aId, int aSlotId, int aItemGroupId, int aMinAcBuildingLevel,
                                    int aMaxAcBuildingLevel) {
        this.id = aId;
        this.slot_id = aSlotId;
        this.item_group_id = aItemGroupId;
        this.min_ac_building_level = aMinAcBuildingLevel;
        this.max_ac_building_level = aMaxAcBuildingLevel;
    }
}
