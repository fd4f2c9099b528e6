/*
 * Holds one row of the vip_bonus table as an immutable value of six ints. newInstance builds it
 * from a Cursor that was queried with PROJECTION, and the two constructors give either an all-zero
 * row or explicit values. PROJECTION and newInstance both follow the ColumnName declaration order,
 * so the enum sets both the column names and their positions.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.content.ContentResolver;
import android.database.Cursor;

public final class VipBonus extends VipBonusModel {
    public static final String TABLE_NAME = "vip_bonus";

    /**
     * Resolves to vnd.android.cursor.dir/vip_bonus, the MIME type for a set of these rows;
     * CONTENT_ITEM_TYPE is the single-row type.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vip_bonus";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.vip_bonus";

    /**
     * Must list columns in ColumnName declaration order, because newInstance uses each constant's
     * ordinal as the cursor index.
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.TYPE_ID.getName(),
        ColumnName.LEVEL.getName(),
        ColumnName.ITEM_ID.getName(),
        ColumnName.LIMIT_COUNT.getName(),
        ColumnName.DURATION_MINUTES.getName(),
    };

    /**
     * These final fields hide the VipBonusModel fields of the same names; the constructors set
     * only these, so the inherited ones stay at zero.
     */
    public final int id;
    public final int typeId;
    public final int level;
    public final int itemId;
    public final int limitCount;
    public final int durationMinutes;

    public enum ColumnName {
        ID("id"),
        TYPE_ID("type_id"),
        LEVEL("level"),
        ITEM_ID("item_id"),
        LIMIT_COUNT("limit_count"),
        DURATION_MINUTES("duration_minutes"),
        ;
        public final String name;
        private ColumnName(String name) { this.name = name; }
        public String getName() { return name; }
    }

    // Columns are read by position, in PROJECTION order.
    public static final VipBonus newInstance(Cursor c) {
        // Example: DURATION_MINUTES has ordinal 5, so it is read from the sixth column, and
        // inserting or moving an enum constant shifts every later index.
        return new VipBonus(
            c.getInt(ColumnName.ID.ordinal()),
            c.getInt(ColumnName.TYPE_ID.ordinal()),
            c.getInt(ColumnName.LEVEL.ordinal()),
            c.getInt(ColumnName.ITEM_ID.ordinal()),
            c.getInt(ColumnName.LIMIT_COUNT.ordinal()),
            c.getInt(ColumnName.DURATION_MINUTES.ordinal()));
    }

    public VipBonus() {
        id = 0;
        typeId = 0;
        level = 0;
        itemId = 0;
        limitCount = 0;
        durationMinutes = 0;
    }

    public VipBonus(
            int id,
            int typeId,
            int level,
            int itemId,
            int limitCount,
            int durationMinutes)
    {
        this.id = id;
        this.typeId = typeId;
        this.level = level;
        this.itemId = itemId;
        this.limitCount = limitCount;
        this.durationMinutes = durationMinutes;
    }
}
