/*
 * Maps one vip_bonus_type row to an immutable object, reading id, name, reset type and
 * availability from a Cursor by column position. PROJECTION and newInstance both follow ColumnName
 * order, so a query made with PROJECTION yields the columns in the order newInstance expects.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipBonusType extends VipBonusTypeModel {
    public static final String TABLE_NAME = "vip_bonus_type";

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_bonus_type";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_bonus_type";

    /**
     * Keep in ColumnName order; NAME at ordinal 1 is read with getString and the other columns as
     * integers.
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.RESET_TYPE.getName(),
        ColumnName.IS_AVAILABLE.getName(),
    };

    public final int id;
    public final String name;
    public final int resetType;
    public final boolean isAvailable;

    public enum ColumnName {
        ID("id"),
        NAME("name"),
        RESET_TYPE("reset_type"),
        IS_AVAILABLE("is_available"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipBonusType newInstance(Cursor c) {
        // is_available becomes true for any nonzero stored value, such as 1 or 2, and false only
        // for 0.
        return new VipBonusType(
            c.getInt(ColumnName.ID.ordinal()),
            c.getString(ColumnName.NAME.ordinal()),
            c.getInt(ColumnName.RESET_TYPE.ordinal()),
            c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0);
    }

    /**
     * For an empty row, name is the empty string rather than null, and isAvailable is false.
     */
    public VipBonusType() {
        id = 0;
        name = "";
        resetType = 0;
        isAvailable = false;
    }

    public VipBonusType(
            int id,
            String name,
            int resetType,
            boolean isAvailable)
    {
        this.id = id;
        this.name = name;
        this.resetType = resetType;
        this.isAvailable = isAvailable;
    }
}
