/*
 * Represents one vip_level row as an immutable value, built from a Cursor or from explicit
 * numbers. The two point columns are read with getLong and stored as long, while id and level stay
 * int. PROJECTION lists columns in ColumnName order, which newInstance relies on when it indexes
 * by ordinal.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipLevel extends VipLevelModel {
    public static final String TABLE_NAME = "vip_level";

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_level";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_level";

    /**
     * Keep in ColumnName order: REQUIRED_POINTS must be index 2 and CUTOFF_POINTS index 3.
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.LEVEL.getName(),
        ColumnName.REQUIRED_POINTS.getName(),
        ColumnName.CUTOFF_POINTS.getName(),
    };

    /**
     * These hide the VipLevelModel fields of the same names; only these are set by the
     * constructors.
     */
    public final int id;
    public final int level;
    public final long requiredPoints;
    public final long cutoffPoints;

    public enum ColumnName {
        ID("id"),
        LEVEL("level"),
        REQUIRED_POINTS("required_points"),
        CUTOFF_POINTS("cutoff_points"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipLevel newInstance(Cursor c) {
        return new VipLevel(
            c.getInt(ColumnName.ID.ordinal()),
            c.getInt(ColumnName.LEVEL.ordinal()),
            c.getLong(ColumnName.REQUIRED_POINTS.ordinal()),
            c.getLong(ColumnName.CUTOFF_POINTS.ordinal()));
    }

    public VipLevel() {
        id = 0;
        level = 0;
        requiredPoints = 0;
        cutoffPoints = 0;
    }

    public VipLevel(
            int id,
            int level,
            long requiredPoints,
            long cutoffPoints)
    {
        this.id = id;
        this.level = level;
        this.requiredPoints = requiredPoints;
        this.cutoffPoints = cutoffPoints;
    }
}
