/*
 * Maps one row of the bonusbooster_bonus_type table to a plain object. The enum lists the columns
 * in the same order as PROJECTION, and fromCursor reads each value by the enum ordinal. A cursor
 * must therefore be queried with PROJECTION, or with columns in that same order, for the reads to
 * land on the right fields.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.rpgplus.common.Booster.DatabaseRow.BoosterTypeModel;

public final class BoosterType extends BoosterTypeModel {

    public static final String TABLE_NAME = "bonusbooster_bonus_type";

    /**
     * The order of the constants is the column index that fromCursor uses, so reordering them
     * shifts every read.
     */
    public static enum BoosterTypeColumn {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        ICON_NAME("icon_name"),
        IS_AVAILABLE("is_available");

        public final String columnName;

        BoosterTypeColumn(String $columnName) {
            columnName = $columnName;
        }
    }

    public int id;

    public String name = "";

    public String displayName = "";

    public String iconName = "";

    public boolean isAvailable;

    public static final String[] PROJECTION = {BoosterTypeColumn.ID.columnName, BoosterTypeColumn.NAME
            .columnName, BoosterTypeColumn.DISPLAY_NAME.columnName, BoosterTypeColumn.ICON_NAME.columnName, BoosterTypeColumn.IS_AVAILABLE
            .columnName};

    public static final BoosterType fromCursor(Cursor $cursor) {
        int id = $cursor.getInt(BoosterTypeColumn.ID.ordinal());
        String name = $cursor.getString(BoosterTypeColumn.NAME.ordinal());
        String displayName = $cursor.getString(BoosterTypeColumn.DISPLAY_NAME.ordinal());
        String iconName = $cursor.getString(BoosterTypeColumn.ICON_NAME.ordinal());
        // The flag is stored as an integer; any nonzero value means available.
        boolean isAvailable = $cursor.getInt(BoosterTypeColumn.IS_AVAILABLE.ordinal()) != 0;

        return new BoosterType(id, name, displayName, iconName, isAvailable);
    }

    public BoosterType(int $id, String $name, String $displayName, String $iconName, boolean
            $isAvailable) {
        super();
        id = $id;
        name = $name;
        displayName = $displayName;
        iconName = $iconName;
        isAvailable = $isAvailable;
    }

    /**
     * Leaves id 0, isAvailable false and the three strings empty.
     */
    public BoosterType() {
        super();
    }
}
