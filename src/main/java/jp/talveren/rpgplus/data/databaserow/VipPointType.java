/*
 * Holds one vip_point_type row: an int id, a string name and an availability flag, built from a
 * Cursor by column position or from explicit values. PROJECTION sends the column name is_avaiable
 * exactly as ColumnName spells it, so it must match the table's column.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipPointType extends VipPointTypeModel {
    public static final String TABLE_NAME = "vip_point_type";

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_point_type";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_point_type";

    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.IS_AVAIABLE.getName(),
    };

    public final int id;
    public final String name;
    public final boolean isAvaiable;

    public enum ColumnName {
        ID("id"),
        NAME("name"),
        IS_AVAIABLE("is_avaiable"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipPointType newInstance(Cursor c) {
        // The flag is true for any nonzero stored integer and false for 0.
        return new VipPointType(
            c.getInt(ColumnName.ID.ordinal()),
            c.getString(ColumnName.NAME.ordinal()),
            c.getInt(ColumnName.IS_AVAIABLE.ordinal()) != 0);
    }

    /**
     * For an empty row, name is the empty string rather than null, and the flag is false.
     */
    public VipPointType() {
        id = 0;
        name = "";
        isAvaiable = false;
    }

    public VipPointType(
            int id,
            String name,
            boolean isAvaiable)
    {
        this.id = id;
        this.name = name;
        this.isAvaiable = isAvaiable;
    }
}
