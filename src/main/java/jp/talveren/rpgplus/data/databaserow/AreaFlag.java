/*
 * Holds one immutable row of the area_flag table: an area id, an isometric width and height, and a
 * flags string. ColumnName supplies the column strings used by PROJECTION. The two constructors
 * either zero the row or copy its five values in column order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of data from the table "area_flag".
 */
public class AreaFlag extends DatabaseRow {
    static public final String TABLE_NAME = "area_flag";
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static final long serialVersionUID = 5976355245266354268L;

    @SuppressWarnings("unused")
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.AREA_ID.getName(),
            ColumnName.ISO_WIDTH.getName(),
            ColumnName.ISO_HEIGHT.getName(),
            ColumnName.FLAGS.getName(),
    };

    public final int mId;
    public final int mAreaId;
    public final int mIsoWidth;
    public final int mIsoHeight;
    /**
     * Kept as a single raw string, which this class does not split or interpret.
     */
    public final String mFlags;

    /**
     * Placeholder row with zero size and an empty flags string rather than null.
     */
    public AreaFlag() {
        this.mId = 0;
        this.mAreaId = 0;
        this.mIsoWidth = 0;
        this.mIsoHeight = 0;
        this.mFlags = "";
    }

    public AreaFlag(int id, int areaId, int isoWidth, int isoHeight, String flags) {
        this.mId = id;
        this.mAreaId = areaId;
        this.mIsoWidth = isoWidth;
        this.mIsoHeight = isoHeight;
        this.mFlags = flags;
    }


    /** Provides the names associated with the table's columns. */
    public enum ColumnName {
        ID("id"),
        AREA_ID("area_id"),
        ISO_WIDTH("iso_width"),
        ISO_HEIGHT("iso_height"),
        FLAGS("flags"),
        ;

        /**
         * Holds the column string, such as iso_width, whereas Enum.name() would return ISO_WIDTH.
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
