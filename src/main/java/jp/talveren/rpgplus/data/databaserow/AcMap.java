/*
 * Represents one row of the ac_map table: a building id placed in an area at x, y, with a
 * direction, tier and type. The enum names the eight columns, PROJECTION lists them in declaration
 * order, and the two constructors set every final field.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AcMap extends DatabaseRow {
    public static final String TABLE_NAME = "ac_map";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_map";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_map";

    /**
     * Nothing in this class ties these constants to building_id or id; INVALID_ID is -1, so it
     * never equals either named id.
     */
    public static final int COMMAND_CENTER_BUILDING_ID = 10030000;
    public static final int MONUMENT_ID = 38;
    public static final int INVALID_ID = -1;

    /**
     * Table columns
     * 
     */
    public enum ColumnName {
        ID("id"),
        AREA_ID("area_id"),
        BUILDING_ID("building_id"),
        X("x"),
        Y("y"),
        DIRECTION("direction"),
        TIER("tier"),
        TYPE("type");

        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public final static String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.AREA_ID.getName(), ColumnName.BUILDING_ID.getName(), ColumnName.X.getName(),
            ColumnName.Y.getName(), ColumnName.DIRECTION.getName(), ColumnName.TIER.getName(),
            ColumnName.TYPE.getName() };

    // Data members
    public final int id;
    public final int area_id;
    public final int building_id;
    public final int x;
    public final int y;
    public final String direction;
    public final int tier;
    public final String type;

    /**
     * Constructor without arguments
     */
    public AcMap() {
        // Text columns default to empty strings and numbers to 0, so a default row sits at
        // position 0, 0 with tier 0.
        this.id = 0;
        this.area_id = 0;
        this.building_id = 0;
        this.x = 0;
        this.y = 0;
        this.direction = "";
        this.tier = 0;
        this.type = "";
    }

    /**
     * Constructor with all arguments
     * 
     * @param id
     * @param areaId
     * @param buildingId
     * @param x
     * @param y
     * @param direction
     * @param tier
     * @param type
     */
    public AcMap(int id, int areaId, int buildingId, int x, int y, String direction, int tier,
            String type) {
        // Takes camelCase parameters but stores them in snake_case fields named like their
        // columns, in the same order as PROJECTION.
        this.id = id;
        this.area_id = areaId;
        this.building_id = buildingId;
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.tier = tier;
        this.type = type;
    }

}
