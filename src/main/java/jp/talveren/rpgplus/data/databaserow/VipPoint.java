/*
 * Wraps one vip_point row immutably. newInstance reads id and type id as int and the required
 * number and points as long, indexing the Cursor by each ColumnName ordinal. The cursor must come
 * from a query that uses PROJECTION, whose order mirrors the enum.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipPoint extends VipPointModel {
    public static final String TABLE_NAME = "vip_point";

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_point";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_point";

    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.TYPE_ID.getName(),
        ColumnName.REQUIRED_NUM.getName(),
        ColumnName.POINTS.getName(),
    };

    /**
     * These hide VipPointModel's same-named fields, which the constructors leave at zero.
     */
    public final int id;
    public final int typeId;
    public final long requiredNum;
    public final long points;

    public enum ColumnName {
        ID("id"),
        TYPE_ID("type_id"),
        REQUIRED_NUM("required_num"),
        POINTS("points"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipPoint newInstance(Cursor c) {
        // Example: POINTS has ordinal 3, so getLong(3) reads the fourth projected column.
        return new VipPoint(
            c.getInt(ColumnName.ID.ordinal()),
            c.getInt(ColumnName.TYPE_ID.ordinal()),
            c.getLong(ColumnName.REQUIRED_NUM.ordinal()),
            c.getLong(ColumnName.POINTS.ordinal()));
    }

    /**
     * Gives an all-zero row.
     */
    public VipPoint() {
        id = 0;
        typeId = 0;
        requiredNum = 0;
        points = 0;
    }

    public VipPoint(
            int id,
            int typeId,
            long requiredNum,
            long points)
    {
        this.id = id;
        this.typeId = typeId;
        this.requiredNum = requiredNum;
        this.points = points;
    }
}
