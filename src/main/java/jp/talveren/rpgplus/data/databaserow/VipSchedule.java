/*
 * Represents one vip_schedule row immutably, keeping datetime as the raw string from the cursor
 * and turning monthly_rotation into a boolean. newInstance indexes the Cursor by ColumnName
 * ordinal, so the cursor's columns must be in PROJECTION order.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipSchedule extends VipScheduleModel {
    public static final String TABLE_NAME = "vip_schedule";

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_schedule";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_schedule";

    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.DATETIME.getName(),
        ColumnName.MONTHLY_ROTATION.getName(),
    };

    public final int id;
    public final String datetime;
    public final boolean monthlyRotation;

    public enum ColumnName {
        ID("id"),
        DATETIME("datetime"),
        MONTHLY_ROTATION("monthly_rotation"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipSchedule newInstance(Cursor c) {
        // datetime is stored unparsed from getString; monthly_rotation is true for any nonzero
        // integer, such as 1, and false for 0.
        return new VipSchedule(
            c.getInt(ColumnName.ID.ordinal()),
            c.getString(ColumnName.DATETIME.ordinal()),
            c.getInt(ColumnName.MONTHLY_ROTATION.ordinal()) != 0);
    }

    /**
     * For an empty row, datetime is the empty string rather than null, and monthlyRotation is
     * false.
     */
    public VipSchedule() {
        id = 0;
        datetime = "";
        monthlyRotation = false;
    }

    public VipSchedule(
            int id,
            String datetime,
            boolean monthlyRotation)
    {
        this.id = id;
        this.datetime = datetime;
        this.monthlyRotation = monthlyRotation;
    }
}
