/*
 * Holds one immutable row of the area_building table, which places a building in an area by
 * isometric coordinates and a direction string, plus a separate job position. ColumnName supplies
 * the column strings for PROJECTION. The constructors either zero every field or copy all eight
 * values in column order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of data from the table "area_building".
 */
public class AreaBuilding extends DatabaseRow {
    static public final String TABLE_NAME = "area_building";
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static final long serialVersionUID = 1520166724321678175L;

    /**
     * Lists the same eight columns in enum order, matching the parameters of the full constructor.
     */
    @SuppressWarnings("unused")
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.AREA_ID.getName(),
            ColumnName.BUILDING_ID.getName(),
            ColumnName.ISO_X.getName(),
            ColumnName.ISO_Y.getName(),
            ColumnName.ISO_DIRECTION.getName(),
            ColumnName.JOB_X.getName(),
            ColumnName.JOB_Y.getName(),
    };

    public final int mId;
    public final int mAreaId;
    public final int mBuildingId;
    /**
     * The isometric position and direction are stored separately from the job coordinates, and
     * this class does not relate the two pairs.
     */
    public final int mIsoX;
    public final int mIsoY;
    public final String mIsoDirection;
    public final int mJobX;
    public final int mJobY;

    /**
     * Sets zero coordinates and an empty direction string, never null.
     */
    public AreaBuilding() {
        this.mId = 0;
        this.mAreaId = 0;
        this.mBuildingId = 0;
        this.mIsoX = 0;
        this.mIsoY = 0;
        this.mIsoDirection = "";
        this.mJobX = 0;
        this.mJobY = 0;
    }

    /**
     * Copies the values without checks, so isoDirection stays null if null is passed.
     */
    public AreaBuilding(int id, int areaId, int buildingId, int isoX, int isoY,
            String isoDirection, int jobX, int jobY) {
        this.mId = id;
        this.mAreaId = areaId;
        this.mBuildingId = buildingId;
        this.mIsoX = isoX;
        this.mIsoY = isoY;
        this.mIsoDirection = isoDirection;
        this.mJobX = jobX;
        this.mJobY = jobY;
    }


    /** Provides the names associated with the table's columns. */
    public enum ColumnName {
        ID("id"),
        AREA_ID("area_id"),
        BUILDING_ID("building_id"),
        ISO_X("iso_x"),
        ISO_Y("iso_y"),
        ISO_DIRECTION("iso_direction"),
        JOB_X("job_x"),
        JOB_Y("job_y"),
        ;

        /**
         * Holds the column string, such as iso_direction, whereas Enum.name() would return
         * ISO_DIRECTION.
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
