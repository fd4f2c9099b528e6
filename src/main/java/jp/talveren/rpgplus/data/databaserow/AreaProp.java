/*
 * Describes one row of the area_prop table as an immutable value. The column names live in the
 * ColumnName enum, and PROJECTION lists them in the same order as the six-argument constructor
 * takes its values. The no-argument constructor yields a placeholder row of zeros and an empty
 * direction string rather than nulls.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AreaProp extends DatabaseRow {
    public static final String TABLE_NAME = "area_prop";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/area_prop";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.area_prop";

    public static final long serialVersionUID = 5466126865372298410L;

    /**
     * Order matters here: a reader that fills the constructor column by column must follow this
     * array, id first and iso_direction last.
     */
    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.AREA_ID.getName(),
            ColumnName.PROP_ID.getName(), ColumnName.ISO_X.getName(), ColumnName.ISO_Y.getName(),
            ColumnName.ISO_DIRECTION.getName()};

    public final int mId;
    public final int mAreaId;
    public final int mPropId;
    public final int mIsoX;
    public final int mIsoY;
    public final String mIsoDirection;

    /**
     * getName returns the SQL column text such as area_id, which differs from the constant's own
     * name() value AREA_ID, so use getName when building queries.
     */
    public enum ColumnName {
        ID("id"),
        AREA_ID("area_id"),
        PROP_ID("prop_id"),
        ISO_X("iso_x"),
        ISO_Y("iso_y"),
        ISO_DIRECTION("iso_direction");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public AreaProp() {
        mId = 0;
        mAreaId = 0;
        mPropId = 0;
        mIsoX = 0;
        mIsoY = 0;
        mIsoDirection = "";
    }

    public AreaProp(final int id, final int areaId, final int propId, final int isoX, final int isoY, final String isoDirection) {
        mId = id;
        mAreaId = areaId;
        mPropId = propId;
        mIsoX = isoX;
        mIsoY = isoY;
        mIsoDirection = isoDirection;
    }
}
